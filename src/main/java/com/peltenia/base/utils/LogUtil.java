/*
 * Writes each message both to the Android log and, as one timestamped tab-separated line, to a
 * text file under FileUtil.AITING, and also times labelled code spans. The five level methods
 * share one path: stringify the content, send it to Log, then append it to LOG_FILE. The overloads
 * taking a flag or exception forward to those level methods when DEBUG is set. startTimes holds
 * the label-to-start state that startTime writes and endTime reads.
 */
package com.peltenia.base.utils;

import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

public class LogUtil {
	public final static String APP_NAME = "JIDIAO";
	public final static String Version = "1.0";
	/**
	 * 是否调试版本
	 */
	public final static boolean isDebugVersion = true;
	public final static String TAG = "com.peltenia.mobile";
	public final static String TAGHTTP = "com.peltenia.http";

	public final static String SELECT_PHOTO_TRACE = "SELECT_PHOTO_TRACE";

	public final static String BEIWO_TAG = "BEI_WO_TAG";

	public final static String LOG_FILE = FileUtil.AITING + "log.txt";

	/**
	 * As a Hashtable it rejects a null label; calling startTime again with the same label
	 * overwrites the earlier start, and entries are never removed.
	 */
	private static Map<String, Long> startTimes = new Hashtable<String, Long>();

	public static void e(String tag, Object content) {

		// String.valueOf turns null content into the text "null" instead of throwing.
		String message = String.valueOf(content);

		Log.e(tag, message);
		// The file line is the millisecond timestamp, the level letter between spaces, the tag and
		// the message, joined by tabs.
		FileUtil.appendTextFile(
				LOG_FILE,
				DateUtil.getDateString(DateUtil.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss.SSS")
						+ "\t E \t" + tag + "\t" + String.valueOf(message));
	}

	public static void i(String tag, Object content) {
		String message = String.valueOf(content);
		Log.i(tag, message);
		FileUtil.appendTextFile(
				LOG_FILE,
				DateUtil.getDateString(DateUtil.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss.SSS")
						+ "\t I \t" + tag + "\t" + String.valueOf(message));
	}

	public static void d(String tag, Object content) {
		String message = String.valueOf(content);
		Log.d(tag, message);
		FileUtil.appendTextFile(
				LOG_FILE,
				DateUtil.getDateString(DateUtil.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss.SSS")
						+ "\t D \t" + tag + "\t" + String.valueOf(message));
	}

	public static void v(String tag, Object content) {
		String message = String.valueOf(content);
		Log.v(tag, message);
		FileUtil.appendTextFile(
				LOG_FILE,
				DateUtil.getDateString(DateUtil.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss.SSS")
						+ "\t V \t" + tag + "\t" + String.valueOf(message));
	}

	public static void w(String tag, Object content) {
		String message = String.valueOf(content);
		Log.w(tag, message);
		FileUtil.appendTextFile(
				LOG_FILE,
				DateUtil.getDateString(DateUtil.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss.SSS")
						+ "\t W \t" + tag + "\t" + String.valueOf(message));
	}

	/*************** 时间统计 ***************/
	public static void startTime(String label) {
		startTimes.put(label, DateUtil.currentTimeMillis());
	}

	public static void endTime(String tag, String label) {
		// Unboxing throws NullPointerException when the label was never passed to startTime; the
		// elapsed time goes only to Log.d, not to LOG_FILE.
		long startTime = startTimes.get(label);
		long now = DateUtil.currentTimeMillis();
		Log.d(tag, label + "\t所花时间 " + (now - startTime) + "ms");
	}

	public static final boolean DEBUG = true;

	public static final boolean TESTSERVER = false;

	public static final boolean AD_TENCENT_GDT = false;
	public static final boolean AD = true;
	public static final int CLR = 1;

	public static boolean isColorLevel() {
		return DEBUG;
	}

	/**
	 * The flag is not read; because DEBUG is the constant true, these overloads always forward to
	 * the two-argument form.
	 */
	public static void d(String TAG, int flag, String str) {
		if (DEBUG) {
			d(TAG, str);
		}
	}

	public static void i(String TAG, int flag, String str) {
		if (DEBUG) {
			i(TAG, str);
		}
	}

	public static void e(String TAG, int flag, String str) {
		if (DEBUG) {
			e(TAG, str);
		}
	}

	public static void d(String TAG, int flag, String str, Exception exception) {
		if (DEBUG) {
			d(TAG, flag, str);
		}
	}

	public static void e(String TAG, int flag, String str, Exception exception) {
		if (DEBUG) {
			e(TAG, flag, str);
		}
	}

	public static void e(String TAG, String message, Exception e) {
		if (DEBUG) {
			// The exception message is appended with no separator, and a null message shows as
			// "null".
			e(TAG, message + e.getMessage());
		}

	}

	public static void onTest(String message) {

		if (DEBUG) {
			d("wtf", message);
		}
	}
}
