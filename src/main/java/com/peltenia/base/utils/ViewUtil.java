package com.peltenia.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewUtil {

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Grows the view's height from 0 to height (show) or shrinks it to 0 and then hides it (GONE).
	 * The height goes back to WRAP_CONTENT at the end.
	 */
	public static void animHideShowView(final View v, Animation.AnimationListener al, final int height,
			final boolean show, int durationMs) {
		if (show) {
			// 1, not 0: a view of height 0 would not run its animation
			v.getLayoutParams().height = 1;
			v.setVisibility(View.VISIBLE);
		}
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float t, Transformation tr) {
				if (t >= 1f) {
					v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					if (!show) {
						v.setVisibility(View.GONE);
					}
				} else {
					v.getLayoutParams().height = (int) (show ? height * t : height * (1 - t));
				}
				v.requestLayout();
			}
		};
		anim.setDuration(durationMs);
		anim.setAnimationListener(al);
		v.startAnimation(anim);
	}
}
