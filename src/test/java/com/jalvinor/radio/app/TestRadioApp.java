package com.jalvinor.radio.app;

import com.jalvinor.radio.Host;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's stand-in for the device: the backend replacement runs, MusicService is bindable before
 * RadioApp binds it, and MediaPlayer can play the backend's 3-second audio files; each test's app starts a fresh EventBus.
 */
public class TestRadioApp extends RadioApp {
	@Override
	public void onCreate() {
		Host.backend();
		fresh(EventBus.class, "defaultInstance");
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
