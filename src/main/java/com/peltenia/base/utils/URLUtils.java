/*
 * Builds an absolute image URL from a relative path, using the yuevoice.server system property
 * when it is set; null or empty input gives "".
 */
package com.peltenia.base.utils;

import android.text.TextUtils;

public class URLUtils {

	public static String getYueImageUrl(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		// Checking for a leading slash keeps exactly one slash after /yuevoice.
		if (url.startsWith("/"))
			url = System.getProperty("yuevoice.server", "http://203.0.113.10") + "/yuevoice" + url;
		else
			url = System.getProperty("yuevoice.server", "http://203.0.113.10") + "/yuevoice/" + url;
		return url;
	}
}
