/*
 * Checks the live-broadcast side of the player: RadioActivity's live button and icon, and
 * LiveActivity's texts, buttons, flower grid and video playback. All of it runs against the live
 * records kept by the test backend in Host.server. Tests pause and resume the player to make it
 * fetch the live status from GetLiveInfoService again after a backend change. surfaceCreated calls
 * the surface holder callbacks by hand, and the playback test gets the screen's MediaPlayer
 * through ShadowMediaPlayer's create listener. Tests that change shared state put it back in
 * finally blocks.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	/**
	 * The drawable resource the live button's image was created from; it tells the live icon from
	 * the not-live icon.
	 */
	static int liveIcon(Activity player) {
		return shadowOf(((ImageView) player.findViewById(R.id.layout_live_btn_img)).getDrawable()).getCreatedFromResId();
	}

	static LiveActivity openLive(Activity player) {
		player.findViewById(R.id.layout_live_btn).performClick();
		return (LiveActivity) Host.follow(player);
	}

	/** The backend's live 1, to take it off air. */
	static JSONObject serverLive() {
		// Reads the backend's private map of live records by field name; key 1 is the live these
		// tests use.
		Map<Integer, JSONObject> lives = ReflectionHelpers.getField(Host.server, "lives");
		return lives.get(1);
	}

	/** The device's part: the window creates the live screen's surface. */
	static void surfaceCreated(LiveActivity live) {
		SurfaceView surface = live.findViewById(R.id.surface);
		// Calls every callback registered on the fake holder, as the window would when the surface
		// appears.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(surface.getHolder());
	}

	@Test
	public void liveStatusIsFetchedOnEveryResume() {
		ActivityController<RadioActivity> c = Host.player();
		assertTrue(Host.waitFor(() -> liveIcon(c.get()) == R.drawable.selector_radio_ic_live));
		assertEquals("悦电台直播间", GetLiveInfoService.g().LiveName);
		// The backend's status field, spelt LiveSatae, set to 1 takes live 1 off air. The finally
		// block puts back 0 so later tests find it on air.
		serverLive().put("LiveSatae", 1);
		try {
			// Pausing and resuming makes the player fetch the status again.
			c.pause().resume();
			assertTrue(Host.waitFor(() -> liveIcon(c.get()) == R.drawable.selector_radio_ic_live_no));
			LiveActivity live = openLive(c.get());
			assertEquals("直播将在 20:00 开始", Host.text(live, R.id.live_name));
			assertEquals(View.INVISIBLE, live.findViewById(R.id.anchor_name).getVisibility());
			for (int id : new int[] { R.id.layout_give_btn, R.id.layout_share_btn, R.id.layout_comment_btn }) {
				// Reset before each tap so the check reads the toast from this button.
				ShadowToast.reset();
				live.findViewById(id).performClick();
				assertEquals("当前没有直播", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			serverLive().put("LiveSatae", 0);
		}
	}

	@Test
	public void liveScreenPlaysTheLiveStream() {
		List<MediaPlayer> created = new ArrayList<>();
		// Records every MediaPlayer created from now on, so the one the live screen makes can be
		// picked out.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(mp));
		try {
			ActivityController<RadioActivity> c = Host.player();
			assertTrue(Host.waitFor(() -> GetLiveInfoService.g().isNowLive()));
			LiveActivity live = openLive(c.get());
			assertFalse(MusicService.g().isPlaying());
			assertEquals("悦电台直播间", Host.text(live, R.id.live_name));
			assertEquals("李明", Host.text(live, R.id.anchor_name));
			int flowers = GetLiveInfoService.g().FlowCount;
			assertEquals("赠花（" + flowers + "）", Host.text(live, R.id.flow_count_label));
			// The grid has one cell per flower giver plus one more for the count.
			assertEquals(GetLiveInfoService.g().FlowUser.size() + 1, ((GridView) live.findViewById(R.id.flower_users)).getAdapter().getCount());

			// The device's part: the window creates the surface, the stream reports its picture size.
			created.clear();
			surfaceCreated(live);
			View spinner = live.findViewById(R.id.progressbar);
			assertEquals(View.VISIBLE, spinner.getVisibility());
			assertEquals(1, created.size());
			MediaPlayer mp = created.get(0);
			// The new player's source is the live address from GetLiveInfoService.
			assertEquals(DataSource.toDataSource(GetLiveInfoService.g().LiveUrl), shadowOf(mp).getDataSource());
			Host.idleFor(100);
			// Delivers a 640 by 360 picture size through the listener the screen set, read from
			// MediaPlayer's private field.
			MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener");
			size.onVideoSizeChanged(mp, 640, 360);
			assertTrue(mp.isPlaying());
			Host.idleFor(2000);
			assertEquals(View.GONE, spinner.getVisibility());

			View playPause = live.findViewById(R.id.play_pause_btn);
			// Tapping the picture area shows the play/pause button, which hides again after 1600
			// ms.
			live.findViewById(R.id.layout_surface).performClick();
			assertEquals(View.VISIBLE, playPause.getVisibility());
			playPause.performClick();
			assertFalse(mp.isPlaying());
			playPause.performClick();
			assertTrue(mp.isPlaying());
			Host.idleFor(1600);
			assertEquals(View.GONE, playPause.getVisibility());

			View picture = live.findViewById(R.id.show_image);
			assertEquals(View.INVISIBLE, picture.getVisibility());
			// The switch button brings up the image view, which starts invisible.
			live.findViewById(R.id.switch_btn).performClick();
			assertEquals(View.VISIBLE, picture.getVisibility());

			// The stream stops moving: the spinner shows, and after 20 s the live counts as over.
			Host.idleFor(5000);
			assertEquals(View.VISIBLE, spinner.getVisibility());
			Host.idleFor(20000);
			assertEquals("当前直播已结束", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, spinner.getVisibility());
		} finally {
			// Removes the create listener so later tests are not recorded.
			ShadowMediaPlayer.setCreateListener(null);
		}
	}

	@Test
	public void aLiveAddressThePlayerCannotOpenLeavesTheScreenUp() {
		ActivityController<RadioActivity> c = Host.player();
		assertTrue(Host.waitFor(() -> GetLiveInfoService.g().isNowLive()));
		// Makes setting this address as a data source throw IOException; the screen must stay open
		// rather than finish.
		ShadowMediaPlayer.addException(DataSource.toDataSource(GetLiveInfoService.g().LiveUrl), new IOException("unsupported"));
		LiveActivity live = openLive(c.get());
		surfaceCreated(live);
		assertFalse(live.isFinishing());
	}

	@Test
	public void givingAFlowerCountsItOrAsksForLogin() {
		ActivityController<RadioActivity> c = Host.player();
		assertTrue(Host.waitFor(() -> GetLiveInfoService.g().isNowLive()));
		int before = GetLiveInfoService.g().FlowCount;
		LiveActivity live = openLive(c.get());
		live.findViewById(R.id.layout_give_btn).performClick();
		assertTrue(Host.toast("成功献花"));
		// Pause and resume fetch the new flower count.
		c.pause().resume();
		assertTrue(Host.waitFor(() -> GetLiveInfoService.g().FlowCount == before + 1));
		// The giver joins the shared list that the open screen's grid shows: the count cell moves to the end.
		GridView grid = live.findViewById(R.id.flower_users);
		// Index of the last cell. It equals the number of givers, so the count cell comes after
		// every giver.
		int last = grid.getAdapter().getCount() - 1;
		assertEquals(GetLiveInfoService.g().FlowUser.size(), last);
		// The count cell shows the number of givers: with 3 givers there are 4 cells, last is 3,
		// and the text is 3.
		assertEquals("" + last, ((TextView) grid.getAdapter().getView(last, null, grid).findViewById(R.id.flow_count)).getText().toString());
		// Building the last giver's cell must not throw.
		grid.getAdapter().getView(last - 1, null, grid);

		// Once logged out, a tap on the give button opens the login screen instead.
		LoginService.g().exit();
		live.findViewById(R.id.layout_give_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}
}
