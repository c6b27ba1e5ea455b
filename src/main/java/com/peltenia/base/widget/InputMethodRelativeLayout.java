package com.peltenia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports the soft keyboard: the layout shrinking means it came up, growing back means it went.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface onSizeChangedListenner {
		void onSizeChange(boolean shown, int w, int h);
	}

	private onSizeChangedListenner listener;

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(onSizeChangedListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh 0 is the first layout, not a keyboard change
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onSizeChange(h < oldh, w, h);
		}
	}
}
