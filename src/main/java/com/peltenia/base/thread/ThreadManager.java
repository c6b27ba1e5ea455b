/*
 * Runs network tasks on one shared cached pool that reuses idle threads and creates new ones as
 * needed, each named Network_Pool.
 */
package com.peltenia.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadManager {

	private static final ExecutorService NETWORK = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "Network_Pool");
			// Daemon threads do not keep the JVM alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void executeOnNetWorkThread(Runnable task) {
		NETWORK.execute(task);
	}
}
