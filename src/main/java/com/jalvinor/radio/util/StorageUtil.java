/*
 * Persists one object per class as JSON through LocalConfig's string storage, keyed by a fixed
 * prefix plus the class's full name, so saving again for the same class overwrites the earlier
 * value.
 */
package com.jalvinor.radio.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peltenia.base.persistence.LocalConfig;

public class StorageUtil extends LocalConfig {

	private static final String YUERADIO = "radio_user_info";

	public static <T> void saveObject(final Object object, final Class<T> c) {

		if (object != null && c != null) {
			putString(YUERADIO+c.getName(), JSON.toJSONString(object));
		}
	}


	@SuppressWarnings("unchecked")
	public static <T> T getObject(Class<T> c) {
		T object = null;
		if (c != null) {
			// Returns null when nothing is stored or parsing fails.
			String result = getString(YUERADIO+c.getName(), "");
			if (!TextUtils.isEmpty(result)) {

				try{

					object = JSON.parseObject(result, c);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}
		return object;
	}

}
