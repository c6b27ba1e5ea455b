package com.peltenia.base.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvinor.radio.activity.RadioActivity;

/**
 * Wraps the player screen's content: a left fling plays the next program, a right fling the
 * previous one. Touches still reach the screen's own views.
 */
public class GuestureView extends FrameLayout {
	private final GestureDetector detector;

	public GuestureView(final RadioActivity activity) {
		super(activity);
		detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				if (velocityX < 0) {
					activity.nextSong();
				} else {
					activity.beforeSong();
				}
				return true;
			}
		});
		ViewGroup root = activity.findViewById(android.R.id.content);
		View screen = root.getChildAt(0);
		root.removeView(screen);
		addView(screen);
		root.addView(this);
	}

	/** Sees every touch a child handles, unless the child claims it (e.g. a seek bar drag). */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return false;
	}

	/** Touches no child handles; the down was already seen above. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			detector.onTouchEvent(ev);
		}
		return true;
	}
}
