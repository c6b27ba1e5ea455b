/*
 * Checks the settings screen in two states under Robolectric. Logged out, it shows the
 * not-logged-in name, hides the exit and edit controls, and a tap on the head opens the welcome
 * screen. Logged in, it shows the member's name and head image. Logging out clears both stored
 * tokens, stops playback, finishes the open screens and returns to welcome. Login state lives in
 * the LoginService singleton, so each test calls exit first to start from a known state.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.UserInfo;
import com.jalvinor.radio.service.MusicService;
import com.sina.weibo.AccessTokenKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings shows who is logged in, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Pops the next activity the screen started from Robolectric's queue and returns its class
	 * name, so each started intent can be checked only once.
	 */
	private static String component(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsShowTheMemberOrNotLoggedIn() {
		LoginService.g().exit();
		Activity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("未登录", Host.text(out, R.id.user_name));
		assertEquals(View.GONE, out.findViewById(R.id.textview_exit_btn).getVisibility());
		// INVISIBLE rather than GONE, so the edit button keeps its space in the layout while
		// logged out.
		assertEquals(View.INVISIBLE, out.findViewById(R.id.btn_edit_profile).getVisibility());
		out.findViewById(R.id.user_head).performClick();
		assertEquals(WelcomeActivity.class.getName(), component(out));

		UserInfo member = new UserInfo();
		member.Token = "T_settings";
		member.Name = "小悦";
		member.Head = "/head/1_1.png";
		LoginService.g().setUserInfo(member);
		Activity in = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("小悦", Host.text(in, R.id.user_name));
		// The relative head path is appended to the server URL after a /yuevoice prefix.
		assertEquals(Host.server.url() + "/yuevoice/head/1_1.png", ((NetworkImageView) in.findViewById(R.id.user_head)).getImageURL());
		assertEquals(View.VISIBLE, in.findViewById(R.id.textview_exit_btn).getVisibility());
		// Logs out again so the member set here does not carry into other tests through the
		// singleton.
		LoginService.g().exit();
	}

	@Test
	public void logoutStopsTheMusicAndOpensWelcome() {
		LoginService.g().exit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Logs in through the welcome screen's Weibo button, so that the logout has a stored Weibo
		// token to clear.
		Host.weibo(welcome, R.id.btn_wb_login, "wb_settings");
		assertTrue(Host.waitFor(() -> LoginService.g().isLogin()));
		Activity player = Robolectric.buildActivity(RadioActivity.class).setup().get();
		// MusicService.g() may still be null right after the player opens, so it is checked before
		// isPlaying.
		assertTrue(Host.waitFor(() -> MusicService.g() != null && MusicService.g().isPlaying()));

		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.textview_exit_btn).performClick();
		assertFalse(LoginService.g().isLogin());
		// Logout leaves both the app token and the stored Weibo token as empty strings.
		assertEquals("", LoginService.g().getToken());
		assertEquals("", AccessTokenKeeper.readAccessToken(settings).getToken());
		assertFalse(MusicService.g().isPlaying());
		// The player finishes as well as settings, so no screen from the session stays open under
		// welcome.
		assertTrue(player.isFinishing());
		assertTrue(settings.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), component(settings));
	}
}
