package com.jalvinor.radio.app;

import android.os.Handler;
import android.os.Looper;

import com.jalvinor.radio.event.ExitAppEvent;
import com.peltenia.base.app.App;

import de.greenrobot.event.EventBus;

/**
 * The application. exit() closes the screens and stops the music; the next screen opened
 * afterwards goes back through the splash (isExit).
 */
public class RadioApp extends App {
	public static boolean isExit;
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static RadioApp getRadioApp() {
		return (RadioApp) getInstance();
	}

	public void exit() {
		isExit = true;
		EventBus.getDefault().post(new ExitAppEvent());
	}
}
