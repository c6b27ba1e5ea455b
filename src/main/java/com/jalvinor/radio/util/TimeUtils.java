package com.jalvinor.radio.util;

import java.util.Locale;

public class TimeUtils {

	/** ms as "mm:ss"; minutes go past 59. */
	public static String getFormatTime(int ms) {
		int s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
