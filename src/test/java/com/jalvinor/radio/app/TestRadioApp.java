package com.jalvinor.radio.app;

import com.jalvinor.radio.Host;

/** Robolectric's stand-in for the device: MusicService is bindable before RadioApp binds it. */
public class TestRadioApp extends RadioApp {
	@Override
	public void onCreate() {
		Host.bindMusicService(this);
		super.onCreate();
	}
}
