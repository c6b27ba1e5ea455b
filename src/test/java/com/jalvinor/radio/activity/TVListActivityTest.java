/*
 * Exercises the radio grid under Robolectric. Tapping a radio fetches its day's programs and may
 * show an ad for about three seconds before the player opens on that radio. The tvList helper
 * waits until all four cells and the ad data are loaded, so the taps that follow do not race the
 * network. Further tests cover tapping the ad, holding the jump while the screen is stopped, an
 * empty radio list, a reply without programs, and the one-time guide.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvinor.http.proto.Proto_get_day_programm;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.service.MusicService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class TVListActivityTest {
	@Rule
	public final Host.Screens screens = new Host.Screens();

	/**
	 * Four cells and hasAD must both be true, so the ad state is known before any radio is tapped.
	 */
	private ActivityController<TVListActivity> tvList(Intent intent) {
		ActivityController<TVListActivity> c = screens.open(TVListActivity.class, intent);
		GridView grid = c.get().findViewById(R.id.radio_list);
		assertTrue(Host.waitFor(() -> grid.getChildCount() == 4 && c.get().hasAD));
		return c;
	}

	private static View cell(Activity tv, int i, int id) {
		return ((GridView) tv.findViewById(R.id.radio_list)).getChildAt(i).findViewById(id);
	}

	private static String playing() {
		return MusicService.g().getCurrentProgramInfo().ProgramName;
	}

	@Test
	public void playerOpensTheRadioGridAndARadioWithAnAdPlaysAfterItsThreeSeconds() {
		ActivityController<RadioActivity> pc = Host.player();
		// Hands the already-built player controller to the rule, like the screens it opens itself.
		screens.open(pc);
		assertEquals(1, MusicService.g().getNewestProgramInfo().RadioId);
		pc.get().findViewById(R.id.nav_btn_left).performClick();
		TVListActivity tv = tvList(Host.next(pc.get(), TVListActivity.class)).get();
		String[] names = { "资讯台", "音乐台", "交通台", "文艺台" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) cell(tv, i, R.id.radio_name)).getText().toString());
			// The mask is visible only on the first cell, the radio whose program is playing
			// (RadioId 1 above).
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, cell(tv, i, R.id.mask).getVisibility());
		}
		ImageView icon = (ImageView) cell(tv, 0, R.id.radio_icon);
		assertTrue(Host.waitFor(() -> icon.getDrawable() != null));

		cell(tv, 1, R.id.radio_icon).performClick();
		ImageView ad = tv.findViewById(R.id.loading_pic);
		assertTrue(Host.waitFor(() -> ad.getVisibility() == View.VISIBLE));
		// Time is measured from the moment the ad appears, not from the tap.
		long shown = SystemClock.uptimeMillis();
		assertTrue(Host.waitFor(() -> ad.getDrawable() != null));
		Host.next(tv, RadioActivity.class);
		// At least 2980 ms must pass before the player opens, close to the three-second ad with a
		// little slack.
		assertTrue(SystemClock.uptimeMillis() - shown >= 2980);
		// The grid closes itself once the player is started.
		assertTrue(tv.isFinishing());
		assertEquals("流行音乐榜", playing());
	}

	@Test
	public void tappingTheAdOpensItsPageAndTheJumpFollowsOnReturn() {
		ActivityController<TVListActivity> c = tvList(null);
		TVListActivity tv = c.get();
		cell(tv, 1, R.id.radio_icon).performClick();
		View ad = tv.findViewById(R.id.loading_pic);
		assertTrue(Host.waitFor(() -> ad.getVisibility() == View.VISIBLE));
		ad.performClick();
		Intent page = shadowOf(tv).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().endsWith("/public/ad/2"));
		// While the grid is stopped, the jump to the player is held; even 5000 ms of idle time
		// starts nothing.
		c.pause().stop();
		Host.idleFor(5000);
		assertNull(shadowOf(tv).getNextStartedActivity());
		// On return, the held jump runs within 200 ms and opens the player on the tapped radio.
		c.restart().resume();
		Host.idleFor(200);
		Host.next(tv, RadioActivity.class);
		assertEquals("流行音乐榜", playing());
	}

	@Test
	public void anEmptyRadioListHidesTheSpinnerAndADayReplyWithoutListStaysPut() {
		// Empties the fake server's radio map to get an empty list, keeping a copy so the finally
		// block can restore it for other tests.
		Map<Integer, JSONObject> radios = ReflectionHelpers.getField(Host.server, "radios");
		Map<Integer, JSONObject> all = new LinkedHashMap<>(radios);
		radios.clear();
		TVListActivity tv = screens.open(TVListActivity.class, null).get();
		try {
			Dialog loading = ReflectionHelpers.getField(tv, "loading");
			assertTrue(Host.waitFor(() -> !loading.isShowing()));
		} finally {
			radios.putAll(all);
		}
		// A reply with code 0 and no program list, for radio 1, must start no activity.
		tv.jumpToRadioActivity(new Proto_get_day_programm.Proto_get_day_programm_cb(), 1); // {"Code":0}
		assertNull(shadowOf(tv).getNextStartedActivity());
	}

	@Test
	public void theGuideShowsOnceAndARadioWithoutAdPlaysAtOnce() {
		// Marks the grid as opened for the first time, so the guide should show once. The second
		// open below must leave the count at 1.
		CommonService.g().setFirstTVlist(true);
		TVListActivity tv = tvList(null).get();
		assertEquals(1, Host.guides());
		tvList(null);
		assertEquals(1, Host.guides());

		long t0 = SystemClock.uptimeMillis();
		// The third radio has no ad, so the player opens in under three seconds and the ad image
		// stays hidden.
		cell(tv, 2, R.id.radio_icon).performClick();
		Host.next(tv, RadioActivity.class);
		assertTrue(SystemClock.uptimeMillis() - t0 < 3000);
		assertEquals(View.GONE, tv.findViewById(R.id.loading_pic).getVisibility());
		assertEquals("早高峰路况", playing());
		// The tapped radio's name is stored in CommonService.RADIO_NAME.
		assertEquals("交通台", CommonService.RADIO_NAME);
	}
}
