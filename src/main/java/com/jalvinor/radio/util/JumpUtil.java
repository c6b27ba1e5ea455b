package com.jalvinor.radio.util;

import com.jalvinor.radio.event.RadioEvent;
import com.jalvinor.radio.event.RadioTypes;

import de.greenrobot.event.EventBus;

public class JumpUtil {

	/** Tells the login screens the main page is open, so they close. */
	public static void jumpToMain() {
		EventBus.getDefault().post(new RadioEvent(RadioTypes._INTO_MAIN));
	}
}
