/*
 * Passes each posted Runnable to ThreadManager's network-thread executor.
 */
package com.peltenia.base.thread;

/**
 * 内部用的线程池处理
 */
public class ZozoPoolThread {

    public void post(final Runnable task) {
        ThreadManager.executeOnNetWorkThread(task);
    }


}
