/*
 * Builds a small CustomTitleActivity subclass to check the base title bar. The bar shows a centre
 * title, a right text action, and a right image action that setpRightImage shows and hides. Its
 * left back button finishes the screen.
 */
package com.peltenia.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltenia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTitleActivityTest {
	/** A screen built from the base layouts: custom_title as its bar, custom_dialog_temp as its content. */
	public static class TitleScreen extends CustomTitleActivity {
		/**
		 * Counts clicks from both right actions: the text adds 1 and the image adds 10, so 11
		 * shows that each fired exactly once.
		 */
		int rightClicks;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.custom_dialog_temp);
		}

		@Override
		protected void initActionNavBar() {
			setTitle("我的收藏", null);
			setpRightText("编辑", v -> rightClicks++);
			// With a null padding title, nav_text_padding_left stays gone.
			setpPaddingTitle(null, null);
		}
	}

	@Test
	public void titleBarShowsTitleRightActionsAndGoesBack() {
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		TextView title = screen.findViewById(R.id.nav_text_title_center);
		assertEquals("我的收藏", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertNotNull(screen.findViewById(R.id.dialogRoot));
		assertEquals(View.GONE, screen.findViewById(R.id.nav_text_padding_left).getVisibility());

		TextView right = screen.findViewById(R.id.nav_text_right);
		assertEquals("编辑", right.getText().toString());
		right.performClick();
		assertEquals(1, screen.rightClicks);

		View image = screen.findViewById(R.id.nav_img_btn_right);
		assertEquals(View.GONE, image.getVisibility());
		// Setting a drawable and a listener makes the hidden image button clickable.
		screen.setpRightImage(R.drawable.default_image_bg_small, v -> screen.rightClicks += 10);
		image.performClick();
		assertEquals(11, screen.rightClicks);
		// Resource 0 with no listener hides the image button again.
		screen.setpRightImage(0, null);
		assertEquals(View.GONE, image.getVisibility());

		View back = screen.findViewById(R.id.nav_btn_left);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The left button is visible by default and finishes the screen.
		back.performClick();
		assertTrue(screen.isFinishing());
	}
}
