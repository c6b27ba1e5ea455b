package com.peltenia.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.peltenia.base.app.App;

public class ToastUtil {

	/**
	 * Safe from any thread: the toast is shown on the main looper with the App context.
	 */
	public static void showToast(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
