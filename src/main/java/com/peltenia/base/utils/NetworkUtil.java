/*
 * Reports whether Wi-Fi is connected by asking the App's ConnectivityManager; missing Wi-Fi info
 * counts as not connected.
 */
package com.peltenia.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltenia.base.app.App;

public class NetworkUtil {

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
