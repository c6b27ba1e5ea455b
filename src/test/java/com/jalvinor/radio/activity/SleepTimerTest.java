/*
 * Tests the sleep timer chosen from settings, using Robolectric's clock to pass whole minutes. One
 * test lets ten minutes run out and checks the label's countdown, the app exit, the stopped music
 * and the reset timer. The other turns the timer off after a minute and checks that nothing
 * closes. The timer value lives in the AppConfigService singleton, so it is reset after each test.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CacheProfile;
import com.jalvinor.radio.service.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
	@After
	public void reopen() {
		AppConfigService.g().timeToShutDown = -1;
		AppConfigService.g().startCount();
	}

	/** Settings' timer row, then one of the dialog's choices. */
	private static void choose(Activity settings, int option) {
		settings.findViewById(R.id.layout_shutdown).performClick();
		Activity timer = Host.follow(settings);
		timer.findViewById(option).performClick();
		assertTrue(timer.isFinishing());
	}

	/**
	 * Advances the clock one minute per step, so each minute's update runs in order.
	 */
	private static void minutes(int n) {
		for (int i = 0; i < n; i++)
			Host.idleFor(60000);
	}

	@Test
	public void tenMinutesCountDownInSettingsThenTheAppCloses() {
		AppConfigService.g().saveCacheStrategy(CacheProfile.CACHE_OFF_);
		Activity player = Host.player().get();
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		choose(settings, R.id.ten_mins);
		assertEquals(10, AppConfigService.g().timeToShutDown);
		TextView label = settings.findViewById(R.id.time_to_shut_down);
		// Ten minutes chosen: after 1 minute the label reads 9, and after 9 minutes in all it
		// reads 1, with nothing closed yet. The tenth minute ends it.
		minutes(1);
		assertEquals("9分钟后自动关闭", label.getText().toString());
		minutes(8);
		assertEquals("1分钟后自动关闭", label.getText().toString());
		assertFalse(RadioApp.isExit || settings.isFinishing());
		minutes(1);
		assertTrue(RadioApp.isExit);
		assertTrue(settings.isFinishing() && player.isFinishing());
		assertFalse(MusicService.g().isPlaying());
		assertEquals(-1, AppConfigService.g().timeToShutDown);
	}

	@Test
	public void offStopsTheCountAndTheAppStaysOpen() {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		Activity settings = controller.get();
		choose(settings, R.id.twenty_mins);
		minutes(1);
		// The dialog's exit choice turns the timer off.
		choose(settings, R.id.btn_exit);
		// Pausing and resuming makes settings redraw its label from the current timer value.
		controller.pause().resume();
		assertEquals("OFF", Host.text(settings, R.id.time_to_shut_down));
		// Three more minutes pass to show that no countdown keeps running after the timer is off.
		minutes(3);
		assertEquals(-1, AppConfigService.g().timeToShutDown);
		assertFalse(RadioApp.isExit);
		assertFalse(settings.isFinishing());
	}
}
