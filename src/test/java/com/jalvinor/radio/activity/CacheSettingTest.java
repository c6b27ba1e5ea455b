/*
 * Robolectric tests of the cache dialog opened from SettingActivity's cache row. Picking an
 * auto-cache option must save a CacheProfile strategy, update the settings label, and decide
 * AppConfigService.canCache against the Wi-Fi state. Confirming on the clear tab must delete the
 * download cache folder. openCache and pick drive the dialog by clicks, and wifi sets what the
 * shadow ConnectivityManager reports.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CacheProfile;
import com.jalvinor.radio.service.DownLoadService;
import com.jalvinor.radio.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheSettingTest {
	/** Settings' cache row: the dialog opens on the clear tab. */
	private static Activity openCache(Activity settings) {
		settings.findViewById(R.id.layout_cache).performClick();
		// The click only queues an intent; follow builds the activity from it, and without that
		// step there would be no dialog screen to click on.
		Activity cache = Host.follow(settings);
		assertEquals(View.VISIBLE, cache.findViewById(R.id.clear_cache_view).getVisibility());
		return cache;
	}

	private static void pick(ActivityController<SettingActivity> settings, int option) {
		Activity cache = openCache(settings.get());
		cache.findViewById(R.id.auto_cache_title).performClick();
		assertEquals(View.VISIBLE, cache.findViewById(R.id.auto_cache_view).getVisibility());
		assertEquals(View.GONE, cache.findViewById(R.id.clear_cache_view).getVisibility());
		cache.findViewById(option).performClick();
		assertTrue(cache.isFinishing());
		// Pause then resume replays the return to settings, and the label assertions after pick
		// rely on the resume redrawing the label from the saved choice.
		settings.pause().resume();
	}

	/** The device's part: Wi-Fi connected or not. */
	private static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi entry is replaced, and the detailed and coarse states are kept in step,
		// both connected or both disconnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void autoCacheChoiceIsSavedShownInSettingsAndDecidesCaching() {
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		TextView label = settings.get().findViewById(R.id.cache_roule_label);
		// Wi-Fi is off while Wi-Fi only is chosen, so canCache is first false and turns true after
		// wifi(true). This shows the strategy is checked against the live network state.
		wifi(false);
		pick(settings, R.id.auto_cache_wifi_only);
		assertEquals("WIFI", label.getText().toString());
		assertEquals(CacheProfile.CACHE_WIFI_ONLY_, StorageUtil.getObject(CacheProfile.class).currentStrategy);
		assertFalse(AppConfigService.g().canCache());
		wifi(true);
		assertTrue(AppConfigService.g().canCache());

		pick(settings, R.id.auto_cache_off);
		assertEquals("OFF", label.getText().toString());
		assertEquals(settings.get().getResources().getColor(R.color.text_grey_9), label.getCurrentTextColor());
		assertEquals(CacheProfile.CACHE_OFF_, StorageUtil.getObject(CacheProfile.class).currentStrategy);
		assertFalse(AppConfigService.g().canCache());

		// Wi-Fi is off again, so the always option has to allow caching with no Wi-Fi.
		wifi(false);
		pick(settings, R.id.auto_cache_always);
		assertEquals("任何网络环境下", label.getText().toString());
		assertEquals(settings.get().getResources().getColor(R.color.text_yellow_db), label.getCurrentTextColor());
		assertTrue(AppConfigService.g().canCache());
	}

	@Test
	public void confirmOnTheClearTabDeletesTheDownloadFolder() throws Exception {
		// Plants a three-byte file in the download folder's audio directory so the folder exists
		// before the clear. The last assertion checks that the whole cacheDir is gone, not only
		// this file.
		File song = new File(DownLoadService.g().cacheDir + "/audio/101.wav");
		song.getParentFile().mkdirs();
		Files.write(song.toPath(), new byte[] { 1, 2, 3 });
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Activity cache = openCache(settings);
		cache.findViewById(R.id.clear_cache_confirm).performClick();
		assertTrue(cache.isFinishing());
		assertTrue(Host.toast("缓存清除成功"));
		assertFalse(new File(DownLoadService.g().cacheDir).exists());
	}
}
