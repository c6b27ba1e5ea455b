package com.peltenia.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that tells which Callback it was built with (read by HandlerMonitor).
 */
public class BaseHandler extends Handler {
	private final Callback callback;

	public BaseHandler(Looper looper, Callback callback) {
		super(looper, callback);
		this.callback = callback;
	}

	public Callback getCallbackEx() {
		return callback;
	}
}
