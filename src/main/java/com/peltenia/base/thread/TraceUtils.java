/*
 * Exposes a trace flag set to false, and traceBegin and traceEnd bodies are empty, so calls do
 * nothing.
 */
package com.peltenia.base.thread;

import java.lang.reflect.Method;

public class TraceUtils
{

    public static final boolean USE_TRACE = false;

    private static Method sMethodBegin = null;

    private static Method sMethodEnd = null;

    public static void traceBegin(String methodName)
    {
    }

    public static void traceEnd()
    {
    }
}
