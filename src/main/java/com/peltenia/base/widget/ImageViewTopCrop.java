/*
 * Image view that scales its drawable by a matrix so that the drawable's width fills the view's
 * width, with the scale anchored at the top-left corner. Height scales by the same factor, so the
 * top of the image stays and anything past the bottom of the view is cut off.
 */
package com.peltenia.base.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度缩放图片，把上部保留，下部截掉
 *
 */
public class ImageViewTopCrop extends ImageView {

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // With no drawable there is nothing to scale, so only the frame is applied.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();
        // Example: a view 1080 wide and a drawable 540 wide give a factor of 2.0 on both axes.
        float scaleFactor = (r - l) / (float) getDrawable().getIntrinsicWidth();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        // setFrame runs whenever the bounds change, so the matrix is recomputed before the new
        // frame is applied.
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
