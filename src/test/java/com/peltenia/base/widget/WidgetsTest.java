/*
 * Tests the custom image views and DampView, the pull-to-stretch scroll container of the WikiCard
 * layout. The touch helper sends a single-pointer event at x 50 and the given y. The drag test
 * sends down, move and up events and checks the image's height, the title's fade, and the spring
 * back.
 */
package com.peltenia.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.WikiCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	static void touch(View v, int action, float y) {
		// The arguments are downTime, eventTime, action, x, y and metaState.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
	}

	@Test
	public void imagesScaleToTheirWidthAndARatioSetsTheHeight() {
		// Top-crop scales the image to the view's width: a 100 px wide bitmap in a 200 px view
		// gives scale 2.
		ImageViewTopCrop top = new ImageViewTopCrop(RuntimeEnvironment.getApplication());
		top.setImageDrawable(new BitmapDrawable(top.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		top.layout(0, 0, 200, 300);
		float[] m = new float[9];
		top.getImageMatrix().getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0.001f);

		ImageViewEx ex = new ImageViewEx(RuntimeEnvironment.getApplication());
		// A ratio of 2 makes the height half the width, so an exact width of 400 measures 200 even
		// with an exact height of 800.
		ex.setWidthByHeight(2f);
		ex.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		assertEquals(200, ex.getMeasuredHeight());
	}

	@Test
	public void aPulledImageStretchesAtMostLenTheTitleFadesBackAndTheImageRestsAgain() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(new WikiCard(a));
		DampView damp = a.findViewById(R.id.scl_content);
		View image = a.findViewById(R.id.img_story_cover);
		FrameLayout title = new FrameLayout(a);
		damp.setLayoutTitle(title);
		// Idling lets layout run so the image has its resting height.
		Host.idleFor(20);
		int rest = image.getHeight();
		touch(damp, MotionEvent.ACTION_DOWN, 100);
		touch(damp, MotionEvent.ACTION_MOVE, 600); // the image's bottom follows 2/5 of the drag: 200 px
		Host.idleFor(20);
		touch(damp, MotionEvent.ACTION_MOVE, 1100); // 400 px: past LEN (300)
		Host.idleFor(20);
		// The second move would stretch past LEN and is not applied, so the height keeps the 200
		// px from the first move.
		assertEquals(rest + 200, image.getHeight());

		touch(damp, MotionEvent.ACTION_UP, 1100);
		Transformation fade = new Transformation();
		// Sampled at time 0, the title's fade starts at 1 - 200/255, about 0.22, a value tied to
		// the 200 px stretch.
		title.getAnimation().getTransformation(0, fade);
		assertEquals(1f - 200 / 255f, fade.getAlpha(), 0.01f);

		boolean[] touched = new boolean[1];
		image.setOnTouchListener((v, e) -> touched[0] = true);
		// A down event during the spring back still reaches the image's own touch listener.
		touch(damp, MotionEvent.ACTION_DOWN, 50); // while it springs back
		assertTrue(touched[0]);
		Host.idleFor(600);
		// After 600 ms and a scroll step, the image's layout height is back at rest.
		damp.computeScroll();
		assertEquals(rest, image.getLayoutParams().height);
	}

	@Test
	public void aGestureThatDidNotMoveTheContentLeavesNoPullDirectionToTheNext() {
		// Inflated without an activity, so setImageView, measure and layout are done here by hand.
		DampView damp = (DampView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_wikicard, null);
		damp.setImageView(damp.findViewById(R.id.img_story_cover));
		damp.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		damp.layout(0, 0, 320, 100);
		damp.scrollTo(0, 10000); // at the bottom only a pull up moves it; this drag goes down
		touch(damp, MotionEvent.ACTION_DOWN, 50);
		touch(damp, MotionEvent.ACTION_MOVE, 60);
		touch(damp, MotionEvent.ACTION_UP, 60);
		damp.scrollTo(0, 10); // in the middle neither pull moves it
		touch(damp, MotionEvent.ACTION_DOWN, 50);
		touch(damp, MotionEvent.ACTION_MOVE, 0);
		// The child is still at top 0. The first gesture moved nothing and set no pull direction,
		// so the second drag is not taken as a pull either.
		assertEquals(0, damp.getChildAt(0).getTop());
	}
}
