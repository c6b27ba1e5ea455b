/*
 * Network image view that can size itself from a width-to-height ratio, given by XML attributes or
 * by setWidthByHeight, deriving one side from the other in onMeasure. After each layout it gives
 * itself a default placeholder background if it has none. It ignores null, recycled or zero-width
 * bitmaps. A null drawable, including the one set on detach, re-applies the current drawable
 * instead of clearing it.
 */
package com.peltenia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.NetworkImageView;
import com.peltenia.base.R;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ResUtil;

public class ImageViewEx extends NetworkImageView {

	/**
	 * Width divided by height; 0 turns ratio sizing off.
	 */
	private float widthbyheight = 0;

	/**
	 * Selects the side to derive: 0 keeps the width and derives the height, 1 keeps the height and
	 * derives the width, and -1 turns ratio sizing off. Any other value measures to the raw spec
	 * sizes.
	 */
	private int referTo = -1;

	private int screenWidth = 0;

	public ImageViewEx(Context context) {
		super(context);
		// With no attributes to read, a ratio set through setWidthByHeight derives the height from the width.
		referTo = 0;
		init(context);
	}

	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ImageViewEx);
		widthbyheight = a.getFloat(R.styleable.ImageViewEx_widthbyheight, 0);
		// In XML the referto attribute defaults to -1, so a view that sets only widthbyheight
		// still measures normally.
		referTo = a.getInt(R.styleable.ImageViewEx_referto, -1);
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Non-positive ratios are ignored. requestLayout reruns onMeasure with the new ratio; this has
	 * an effect only if referTo is not -1.
	 */
	public void setWidthByHeight(float ratio) {
		if (ratio > 0) {
			LogUtil.onTest("setWidthByHeight:" + ratio);
			widthbyheight = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		setDefaultBg(width, 0);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Passing null here goes through the override below, which keeps the current drawable.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null) {
			Drawable previousDrawable = getDrawable();
			super.setImageDrawable(previousDrawable);// 为了拽住原来的drawable
		} else {
			super.setImageDrawable(drawable);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// An unusable bitmap is dropped silently and the previous image stays.
		if (bm == null || bm.isRecycled() || bm.getWidth() <= 0) {
			return;
		}
		super.setImageBitmap(bm);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 如果宽高比是0就说明不需要根据宽高比自动适应，就直接调用super
		if (widthbyheight == 0 || referTo == -1) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int wr = 0;
		int hr = 0;
		// Only the size part of each spec is used; the mode is not checked. Example: with referTo
		// 0, width 720 and ratio 1.5, hr = 480; with referTo 1, height 400 and ratio 1.5, wr =
		// 600. The int cast truncates.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		wr = widthSize;
		hr = heightSize;
		if (referTo == 0) {
			hr = (int) (widthSize / widthbyheight);
		} else if (referTo == 1) {
			wr = (int) (heightSize * widthbyheight);
		}
		setMeasuredDimension(wr, hr);
	}

	private void setDefaultBg(int width, int height) {
		// Runs on every layout but does nothing once a background is set.
		if (getBackground() == null) {
			if (screenWidth == 0) {
				ResUtil.setImageBackground(this,
						R.drawable.default_image_bg_small);
			} else {
				float ratio = width / (float) screenWidth;
				if (ratio < 0.6) {
					ResUtil.setImageBackground(this,
							R.drawable.default_image_bg_small);
				} else {
					ResUtil.setImageBackground(this,
							R.drawable.default_image_bg_small);
				}
			}
		}
	}

}
