package com.jalvinor.radio.app;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.activity.RadioActivity;
import com.jalvinor.radio.business.CommonService;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's stand-in for the device: the backend replacement runs, MusicService is bindable before
 * RadioApp binds it, and MediaPlayer can play the backend's 3-second audio files; each test's app starts
 * a fresh EventBus and the app's statics as a new process has them.
 */
public class TestRadioApp extends RadioApp {
	@Override
	public void onCreate() {
		Host.backend();
		fresh(EventBus.class, "defaultInstance");
		// The app's own statics as a new process has them.
		isExit = false;
		RadioActivity.canGetDefault = true;
		CommonService.RADIO_NAME = "资讯台";
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Host.bindMusicService(this);
		super.onCreate();
	}

	/** Each test's app starts with no subscribers left from the screens of earlier tests. */
	private static void fresh(Class<?> c, String field) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
