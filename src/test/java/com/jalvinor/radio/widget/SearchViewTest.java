/*
 * Drives the search bar on the channel list screen. A keyword of only spaces is refused with a
 * toast and starts nothing, the back-to-main button starts RadioActivity, and the back button
 * finishes the screen.
 */
package com.jalvinor.radio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.ChannelListActivity;
import com.jalvinor.radio.activity.RadioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {
	@Test
	public void aBlankKeywordIsRefusedAndTheBarLeadsBackToThePlayer() {
		ActivityController<ChannelListActivity> c = Robolectric.buildActivity(ChannelListActivity.class).setup();
		ChannelListActivity screen = c.get();
		((EditText) screen.findViewById(R.id.edit_keyword)).setText("   ");
		screen.findViewById(R.id.start_search_btn).performClick();
		// Idling lets anything the click posted run before the toast is read.
		Host.idleFor(100);
		assertEquals("请输入查询关键词", ShadowToast.getTextOfLatestToast());
		// Spaces alone count as no keyword, so no result screen was started.
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.btn_back_to_main_layout).performClick();
		assertEquals(RadioActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
		// Taking the finishing screen through pause, stop and destroy runs its teardown callbacks
		// before the test ends.
		c.pause().stop().destroy();
	}
}
