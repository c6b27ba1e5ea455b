package com.peltenia.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A looper thread; priority is an android.os.Process priority. It is started by the first post.
 */
public class ZozoBaseThread extends HandlerThread {
	private Handler handler;

	public ZozoBaseThread(String name, int priority) {
		super(name, priority);
	}

	/** Starts the thread only if it never ran, so calling it again is harmless. */
	@Override
	public synchronized void start() {
		if (getState() == State.NEW) {
			super.start();
		}
	}

	public synchronized void post(Runnable task) {
		start();
		if (handler == null) {
			handler = new Handler(getLooper());
		}
		handler.post(task);
	}
}
