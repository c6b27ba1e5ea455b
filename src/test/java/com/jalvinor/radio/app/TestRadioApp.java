package com.jalvinor.radio.app;

import com.jalvinor.radio.Host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's stand-in for the device: MusicService is bindable before RadioApp binds it, and
 * MediaPlayer can play the backend's 3-second audio files.
 */
public class TestRadioApp extends RadioApp {
	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Host.bindMusicService(this);
		super.onCreate();
	}
}
