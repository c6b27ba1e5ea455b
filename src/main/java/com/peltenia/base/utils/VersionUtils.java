package com.peltenia.base.utils;

import android.os.Build;

public class VersionUtils {

	/**
	 * True when the device runs Jelly Bean or any later Android version.
	 */
	public static boolean isJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
