/*
 * Network image view that can size itself from a width-to-height ratio read only from XML
 * attributes, deriving one side from the other in onMeasure. When the height is derived, it never
 * drops below the height the parent offered. It shares ImageViewEx's handling of the default
 * background, rejected bitmaps and null drawables.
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
import com.peltenia.base.utils.ResUtil;

public class ImageViewResize extends NetworkImageView {

	private float widthbyheight = 0;

	/**
	 * The one-argument constructor leaves this at -1, so ratio sizing needs both XML attributes.
	 */
	private int referTo = -1;

	private int screenWidth = 0;

	public ImageViewResize(Context context) {
		super(context);
		init(context);
	}

	public ImageViewResize(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the ImageViewEx attribute set, so the same widthbyheight and referto attributes
		// apply here.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ImageViewEx);
		widthbyheight = a.getFloat(R.styleable.ImageViewEx_widthbyheight, 0);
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

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		setDefaultBg(width, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The null passed here is turned into a re-apply of the current drawable by
		// setImageDrawable, so detaching keeps the image.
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
		// Null, recycled or zero-width bitmaps are ignored and the previous image stays.
		if (bm == null || bm.isRecycled() || bm.getWidth() <= 0) {
			return;
		}
		super.setImageBitmap(bm);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 如果宽高比是0就说明不需要根据宽高比自动适应，就直接调用super
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthbyheight == 0 || referTo == -1) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int wr = 0;
		int hr = 0;
		wr = widthSize;
		hr = heightSize;
		if (referTo == 0) {
            // Example: width 600 and ratio 2 give 300, but if the spec height is 400 then 400 is
            // kept, so the derived height is a lower bound, not an exact size.
            hr = (int) (widthSize / widthbyheight);
            if(heightSize > hr)
                hr = heightSize;
		} else if (referTo == 1) {
			// The derived width has no such floor and can be smaller than the width the parent
			// offered.
			wr = (int) (heightSize * widthbyheight);
		}
		setMeasuredDimension(wr, hr);
	}

	private void setDefaultBg(int width, int height) {
		// Applies the placeholder only while no background is set.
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
