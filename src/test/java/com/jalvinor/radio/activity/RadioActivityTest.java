package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.service.MusicService;
import com.peltenia.base.app.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {
	@BeforeClass
	public static void backend() throws Exception {
		Host.backend();
	}

	/** Asks the backend replacement directly, as a second client. */
	static JSONObject api(String name, String param) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Host.server.url() + "/yuevoice/" + name + "?param=" + URLEncoder.encode(param, "UTF-8")).openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	static int listenTimes(int program) throws Exception {
		for (Object o : api("get_day_programm", "{\"RadioId\":" + program / 100 + "}").getJSONArray("Response"))
			if (((JSONObject) o).getIntValue("ProgramId") == program)
				return ((JSONObject) o).getIntValue("ListenTimes");
		return -1;
	}

	/** Guest entry on Welcome, then the player it opens, once it plays the first program. */
	static ActivityController<RadioActivity> player() {
		LoginService.g().clearUserInfo();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.btn_login_later).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null));
		ActivityController<RadioActivity> player = Robolectric.buildActivity(RadioActivity.class).setup();
		assertTrue(Host.waitFor(() -> MusicService.g().isPlaying() && "早间新闻".equals(text(player.get(), R.id.showname))));
		return player;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void fling(Activity a, float dx) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		float x = root.getWidth() / 2f, y = root.getHeight() / 3f;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
		Host.waitFor(() -> true);
	}

	static long guides() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(com.peltenia.base.R.id.progress_text) == null).count();
	}

	@Test
	public void thePlayerPlaysTheDefaultRadioAndShowsWhatPlays() throws Exception {
		CommonService.g().setFirstRadio(true);
		int listened = listenTimes(101);
		ActivityController<RadioActivity> controller = player();
		RadioActivity p = controller.get();
		assertEquals(1, guides());
		controller.pause().resume();
		assertEquals(1, guides());

		Host.idleFor(1000);
		assertEquals("00:03", text(p, R.id.mediacontroller_time_current));
		SeekBar bar = p.findViewById(R.id.mediacontroller_seekbar);
		assertEquals(3000, bar.getMax());
		assertTrue(bar.getProgress() >= 1000);
		assertEquals(String.format("-00:%02d", (3000 - bar.getProgress()) / 1000), text(p, R.id.mediacontroller_time_total));
		assertEquals("主播:李明", text(p, R.id.anchor_name));
		assertEquals("收听:" + listened, text(p, R.id.listen_times));
		assertEquals("资讯台", text(p, R.id.nav_text_title_center));
		assertTrue(Host.waitFor(() -> {
			try {
				return listenTimes(101) > listened;
			} catch (Exception e) {
				return false;
			}
		}));

		java.util.List<ProgramInfo> music = api("get_day_programm", "{\"RadioId\":2}").getJSONArray("Response").toJavaList(ProgramInfo.class);
		try {
			MusicService.g().play(music, 0);
			assertTrue(Host.waitFor(() -> "流行音乐榜".equals(text(p, R.id.showname))));
			assertEquals("音乐台", text(p, R.id.nav_text_title_center));
			String token = "{\"Token\":\"" + LoginService.g().getToken() + "\"}";
			assertTrue(Host.waitFor(() -> {
				try {
					return api("get_default_radio", token).getJSONObject("Response").getIntValue("RadioId") == 2;
				} catch (Exception e) {
					return false;
				}
			}));
		} finally {
			api("get_default_radio_update", "{\"Token\":\"" + LoginService.g().getToken() + "\",\"RadioId\":1}");
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void playPauseSeekFlingAndTheNextProgramWhenOneEnds() {
		ActivityController<RadioActivity> controller = player();
		RadioActivity p = controller.get();
		View button = p.findViewById(R.id.play_pause_btn);
		button.performClick();
		assertFalse(MusicService.g().isPlaying());
		assertEquals(R.drawable.selector_radio_ic_play, icon(p, R.id.play_pause_btn));
		button.performClick();
		assertTrue(MusicService.g().isPlaying());
		assertEquals(R.drawable.selector_radio_ic_pause, icon(p, R.id.play_pause_btn));

		SeekBar bar = p.findViewById(R.id.mediacontroller_seekbar);
		bar.setProgress(2500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Host.idleFor(700);
		assertTrue(Host.waitFor(() -> "整点报时".equals(text(p, R.id.showname)) && MusicService.g().isPlaying()));

		fling(p, 300);
		assertTrue(Host.waitFor(() -> "早间新闻".equals(text(p, R.id.showname))));
		fling(p, 300);
		assertEquals("没有上一首了", ShadowToast.getTextOfLatestToast());
		fling(p, -300);
		assertTrue(Host.waitFor(() -> "整点报时".equals(text(p, R.id.showname))));
		controller.pause().stop().destroy();
	}

	@Test
	public void backTwiceWithinThreeSecondsStopsTheMusicAndClosesTheScreens() {
		ActivityController<RadioActivity> controller = player();
		RadioActivity p = controller.get();
		p.findViewById(R.id.nav_img_btn_right).performClick();
		Activity settings = Host.follow(p);
		try {
			p.onBackPressed();
			Host.waitFor(() -> true);
			assertEquals("再按一次将退出悦音乐", ShadowToast.getTextOfLatestToast());
			assertFalse(p.isFinishing());
			p.onBackPressed();
			assertTrue(p.isFinishing());
			assertTrue(settings.isFinishing());
			assertFalse(MusicService.g().isPlaying());
		} finally {
			RadioApp.isExit = false;
		}
	}

	@Test
	public void playWithNothingLoadedIsRefused() {
		RadioActivity.canGetDefault = false;
		assertTrue(Host.waitFor(() -> App.getInstance().getMusicService() != null));
		RadioActivity p = Robolectric.buildActivity(RadioActivity.class).setup().get();
		p.findViewById(R.id.play_pause_btn).performClick();
		Host.waitFor(() -> true);
		assertEquals("播放地址无效", ShadowToast.getTextOfLatestToast());
		assertFalse(MusicService.g().isPlaying());
	}
}
