package com.peltenia.base.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.peltenia.base.R;

public class ActivityUtil {

	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void startActivityUrlView(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** The new screen comes in from the right, the old one leaves to the left. */
	public static void setExitToLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}

	/** After finish/back: the screen below comes in from the left, the closing one leaves to the right. */
	public static void setBackExitToRight(Activity activity) {
		activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
	}

	/** The new screen comes up from the bottom. */
	public static void setExitToUp(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}

	/** The closing screen slides down. */
	public static void setExitToDown(Activity activity) {
		activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}
}
