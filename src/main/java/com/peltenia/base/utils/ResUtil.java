/*
 * Sets a view's background from a drawable resource id.
 */
package com.peltenia.base.utils;

import android.view.View;

public class ResUtil {

	public static void setImageBackground(View view, int drawableRes) {
		view.setBackgroundResource(drawableRes);
	}
}
