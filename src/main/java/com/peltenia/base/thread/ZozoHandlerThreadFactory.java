/*
 * Keeps one ZozoBaseThread per name in a static map, created on first request with an Android
 * priority chosen from the name. It also holds one shared ZozoPoolThread for network work. Lookups
 * are synchronized on the class, so map reads and inserts are serialized, and the convenience
 * getters pass fixed names to getHandlerThread(String).
 */
package com.peltenia.base.thread;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class ZozoHandlerThreadFactory {

    public static final String TAG = "QzoneThread";
    public static final String RealTimeThread = "RealTime_HandlerThread";
    public static final String NetworkThread = "Network_HandlerThread";
    public static final String BackGroundThread = "BackGround_HandlerThread";
    public static final String BusinessThread = "Business_HandlerThread";
    public static final String UplaodThread = "UplaodThread_HandlerThread";
    public static final String DatabaseThread = "Database_HandlerThread";


    /**
     * Keys are exact name strings, while getPriority compares names ignoring case.
     */
    private static Map<String, ZozoBaseThread> mHandlerThreadMap = new HashMap<String, ZozoBaseThread>();


    /**
     * Created when the class loads; getNetworkThread returns this same instance every time.
     */
    static ZozoPoolThread netWorkPool = new ZozoPoolThread();

    /**
     * Case-insensitive match: "business_handlerthread" still matches BusinessThread. Background
     * gets THREAD_PRIORITY_BACKGROUND, real-time gets THREAD_PRIORITY_FOREGROUND, and network,
     * business and any other name get THREAD_PRIORITY_DEFAULT.
     */
    private static int getPriority(String name) {
        int priority = Process.THREAD_PRIORITY_DEFAULT;
        if (BackGroundThread.equalsIgnoreCase(name)) {
            priority = Process.THREAD_PRIORITY_BACKGROUND;
        } else if (NetworkThread.equalsIgnoreCase(name)) {
            priority = Process.THREAD_PRIORITY_DEFAULT;
        } else if (RealTimeThread.equalsIgnoreCase(name)) {
            priority = Process.THREAD_PRIORITY_FOREGROUND;
        } else if (BusinessThread.equalsIgnoreCase(name)) {
            priority = Process.THREAD_PRIORITY_DEFAULT;
        }
        return priority;
    }

    /**
     * This method does not call start() when it creates the thread. start() is called only on a
     * later lookup that finds the thread not alive. isDaemon sets daemon only when the thread is
     * first created.
     */
    public static synchronized ZozoBaseThread getHandlerThread(String name, boolean isDaemon) {
        ZozoBaseThread handlerThread = mHandlerThreadMap.get(name);
        if (handlerThread == null) {
            handlerThread = new ZozoBaseThread(name, getPriority(name));
            handlerThread.setDaemon(isDaemon);
            mHandlerThreadMap.put(name, handlerThread);
        } else {
            // A thread that is found but not alive has start() called on it here.
            if (!handlerThread.isAlive()) {
                handlerThread.start();
            }
        }
        return handlerThread;
    }

    /**
     * Behaves like the two-argument overload, but this code never sets the daemon flag.
     */
    public static synchronized ZozoBaseThread getHandlerThread(String name) {
        ZozoBaseThread handlerThread = mHandlerThreadMap.get(name);
        if (handlerThread == null) {
            handlerThread = new ZozoBaseThread(name, getPriority(name));
            mHandlerThreadMap.put(name, handlerThread);
        } else {
            if (!handlerThread.isAlive()) {
                handlerThread.start();
            }
        }
        return handlerThread;
    }

    public static ZozoPoolThread getNetworkThread() {
        return netWorkPool;
    }

    public static ZozoBaseThread getBusinessThread() {
        return getHandlerThread(BusinessThread);
    }

    public static ZozoBaseThread getDataBaseThread() {
        return getHandlerThread(BusinessThread);
    }

    public static ZozoBaseThread getImageUploadThread() {
        return getHandlerThread(UplaodThread);
    }


}
