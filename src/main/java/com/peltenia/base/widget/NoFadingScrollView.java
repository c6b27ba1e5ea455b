/*
 * Scroll view that draws its top and bottom fading edges at full strength whenever it has a child,
 * whatever the scroll position.
 */
package com.peltenia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 有子View时上下渐变强度固定为最大值
 * 
 *
 */
public class NoFadingScrollView extends ScrollView{
	public NoFadingScrollView(Context context) {
		super(context);
	}

	public NoFadingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoFadingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		// ScrollView normally scales this by the distance left to scroll; returning 1 keeps the
		// fade even at the very top or bottom.
		if (getChildCount() == 0) {
			return 0.0f;
		}
		return 1f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		if (getChildCount() == 0) {
			return 0.0f;
		}
		return 1f;
	}
}
