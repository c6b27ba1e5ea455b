/*
 * Exercises the player screen and MusicService against the test backend: the default radio,
 * what-is-playing texts, listen counts, play and pause, seeking, swiping between programs, double
 * back to quit, playback errors and releasing the player. Host.player gives a controller for a
 * set-up RadioActivity, and most tests destroy it at the end. Program ids carry the radio id in
 * their hundreds, so listenTimes asks for the day programs of program/100. Shared state, such as
 * the backend's default radio, is put back in finally blocks.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CacheProfile;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.service.DownLoadService;
import com.jalvinor.radio.service.MusicService;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {
	static int listenTimes(int program) {
		// The radio id is the program id's hundreds, so 101 asks for radio 1. A result of -1 means
		// the program is not in that day's list.
		for (Object o : Host.api("get_day_programm", "{\"RadioId\":" + program / 100 + "}").getJSONArray("Response"))
			if (((JSONObject) o).getIntValue("ProgramId") == program)
				return ((JSONObject) o).getIntValue("ListenTimes");
		return -1;
	}

	static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Synthesises a horizontal swipe. It presses at half width and a third of the height, makes
	 * five moves of dx/5 each 10 ms apart, and lifts at dx after 60 ms; the 20 ms idle then lets
	 * the screen react. A positive dx moves right, which goes back a program.
	 */
	static void fling(Activity a, float dx) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		float x = root.getWidth() / 2f, y = root.getHeight() / 3f;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
		Host.idleFor(20);
	}

	@Test
	public void thePlayerPlaysTheDefaultRadioAndShowsWhatPlays() {
		// Set so the first-radio guide shows; it must show once and not again after a resume.
		CommonService.g().setFirstRadio(true);
		int listened = listenTimes(101);
		ActivityController<RadioActivity> controller = Host.player();
		RadioActivity p = controller.get();
		assertEquals(1, Host.guides());
		controller.pause().resume();
		assertEquals(1, Host.guides());

		Host.idleFor(1000);
		assertEquals("00:03", Host.text(p, R.id.mediacontroller_time_current));
		SeekBar bar = p.findViewById(R.id.mediacontroller_seekbar);
		assertEquals(3000, bar.getMax());
		assertTrue(bar.getProgress() >= 1000);
		// The remaining time is the whole seconds left of 3000 ms; with progress 1200 it reads
		// -00:01.
		assertEquals(String.format("-00:%02d", (3000 - bar.getProgress()) / 1000), Host.text(p, R.id.mediacontroller_time_total));
		assertEquals("主播:李明", Host.text(p, R.id.anchor_name));
		assertEquals("收听:" + listened, Host.text(p, R.id.listen_times));
		assertEquals("资讯台", Host.text(p, R.id.nav_text_title_center));
		// Playing counts a listen on the backend.
		assertTrue(Host.waitFor(() -> listenTimes(101) > listened));

		java.util.List<ProgramInfo> music = Host.api("get_day_programm", "{\"RadioId\":2}").getJSONArray("Response").toJavaList(ProgramInfo.class);
		try {
			// Switching to radio 2's list changes the title, and the backend comes to store 2 as
			// the default radio.
			MusicService.g().play(music, 0);
			assertTrue(Host.waitFor(() -> "流行音乐榜".equals(Host.text(p, R.id.showname))));
			assertEquals("音乐台", Host.text(p, R.id.nav_text_title_center));
			String token = "{\"Token\":\"" + LoginService.g().getToken() + "\"}";
			assertTrue(Host.waitFor(() -> Host.api("get_default_radio", token).getJSONObject("Response").getIntValue("RadioId") == 2));
		} finally {
			// Puts the default radio back to 1 for later tests.
			Host.api("get_default_radio_update", "{\"Token\":\"" + LoginService.g().getToken() + "\",\"RadioId\":1}");
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void theTitleStillNamesTheGuestsDefaultRadioWhenAScreenOverThePlayerCloses() {
		// Opened on radio 2's program; the title must still name radio 2 after the screen resumes.
		ActivityController<RadioActivity> controller = Host.player(2, "流行音乐榜");
		assertEquals("音乐台", Host.text(controller.get(), R.id.nav_text_title_center));
		controller.pause().resume();
		assertEquals("音乐台", Host.text(controller.get(), R.id.nav_text_title_center));
		controller.pause().stop().destroy();
	}

	@Test
	public void playPauseSeekFlingAndTheNextProgramWhenOneEnds() {
		ActivityController<RadioActivity> controller = Host.player();
		RadioActivity p = controller.get();
		View button = p.findViewById(R.id.play_pause_btn);
		button.performClick();
		assertFalse(MusicService.g().isPlaying());
		// The button's icon shows play while paused and pause while playing.
		assertEquals(R.drawable.selector_radio_ic_play, icon(p, R.id.play_pause_btn));
		button.performClick();
		assertTrue(MusicService.g().isPlaying());
		assertEquals(R.drawable.selector_radio_ic_pause, icon(p, R.id.play_pause_btn));

		SeekBar bar = p.findViewById(R.id.mediacontroller_seekbar);
		// Seeks to 2500 of 3000 and ends the drag as a user would. With under a second left, the
		// program runs out and the next one plays.
		bar.setProgress(2500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Host.idleFor(700);
		assertTrue(Host.waitFor(() -> "整点报时".equals(Host.text(p, R.id.showname)) && MusicService.g().isPlaying()));

		fling(p, 300);
		assertTrue(Host.waitFor(() -> "早间新闻".equals(Host.text(p, R.id.showname))));
		// Already on the first program, a second swipe right only shows a toast.
		fling(p, 300);
		assertEquals("没有上一首了", ShadowToast.getTextOfLatestToast());
		fling(p, -300);
		assertTrue(Host.waitFor(() -> "整点报时".equals(Host.text(p, R.id.showname))));
		controller.pause().stop().destroy();
	}

	@Test
	public void backTwiceWithinThreeSecondsStopsTheMusicAndClosesTheScreens() {
		AppConfigService.g().saveCacheStrategy(CacheProfile.CACHE_OFF_); // nothing is cached: the relaunch below asks for the same address
		ActivityController<RadioActivity> controller = Host.player();
		RadioActivity p = controller.get();
		p.findViewById(R.id.nav_img_btn_right).performClick();
		Activity settings = Host.follow(p);
		// The first back only warns; idling 20 ms lets the toast show.
		p.onBackPressed();
		Host.idleFor(20);
		assertEquals("再按一次将退出悦音乐", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		p.onBackPressed();
		// The second back within three seconds finishes the player and the settings screen above
		// it, and stops the music.
		assertTrue(p.isFinishing());
		assertTrue(settings.isFinishing());
		assertFalse(MusicService.g().isPlaying());

		// Opened again from the launcher, the player plays the same program once more.
		Robolectric.buildActivity(LogoActivity.class).setup();
		Host.player().pause().stop().destroy();
	}

	@Test
	public void aPlaybackErrorReplaysTheProgramAndASourceThatCannotBeSetIsReported() {
		ActivityController<RadioActivity> controller = Host.player();
		MediaPlayer mp = ReflectionHelpers.getField(MusicService.g(), "mMediaPlayer");
		// An unknown playback error makes the service play the same program again.
		shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(Host.waitFor(() -> MusicService.g().isPlaying()));
		assertEquals("早间新闻", Host.text(controller.get(), R.id.showname));

		FileUtil.delDirectory(DownLoadService.g().cacheDir); // program 2 comes from the backend, not from an earlier test's cache
		// Setting the next program's audio address throws, so the service reports a failure and
		// stops.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Host.server.url() + "/yuevoice/audio/102.wav"), new IOException("unreachable"));
		MusicService.g().next();
		assertTrue(Host.toast("播放失败"));
		assertFalse(MusicService.g().isPlaying());
		controller.pause().stop().destroy();
	}

	@Test
	public void aDestroyedServiceReleasesItsPlayer() {
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
		MediaPlayer mp = ReflectionHelpers.getField(service.get(), "mMediaPlayer");
		service.destroy();
		// Destroying the service leaves its player in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void playWithNothingLoadedIsRefused() {
		// With canGetDefault false, the screen loads nothing to play.
		RadioActivity.canGetDefault = false;
		// Waits until the app has its MusicService before building the screen.
		assertTrue(Host.waitFor(() -> App.getInstance().getMusicService() != null));
		RadioActivity p = Robolectric.buildActivity(RadioActivity.class).setup().get();
		p.findViewById(R.id.play_pause_btn).performClick();
		Host.idleFor(20);
		assertEquals("播放地址无效", ShadowToast.getTextOfLatestToast());
		assertFalse(MusicService.g().isPlaying());
	}
}
