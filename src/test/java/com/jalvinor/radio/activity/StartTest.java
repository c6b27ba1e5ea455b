package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.service.MusicService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void backend() throws Exception {
		Host.backend();
	}

	@Test
	public void guestEntryOpensThePlayerWhichPlaysTheDefaultRadio() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.btn_login_later).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing()));
		assertTrue(LoginService.g().getToken().length() > 0);
		RadioActivity player = Robolectric.buildActivity(RadioActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> MusicService.g() != null && MusicService.g().isPlaying()));
		TextView name = player.findViewById(R.id.showname);
		assertTrue(Host.waitFor(() -> "早间新闻".equals(name.getText().toString())));
	}
}
