package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.UserInfo;
import com.jalvinor.radio.service.MusicService;
import com.sina.weibo.AccessTokenKeeper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Settings shows who is logged in, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final List<Activity> opened = new ArrayList<>();

	@BeforeClass
	public static void backend() throws Exception {
		Host.backend();
	}

	@After
	public void close() {
		for (Activity a : opened)
			EventBus.getDefault().unregister(a);
	}

	private <T extends Activity> T open(Class<T> cls) {
		T a = Robolectric.buildActivity(cls).setup().get();
		opened.add(a);
		return a;
	}

	private static String component(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsShowTheMemberOrNotLoggedIn() {
		LoginService.g().exit();
		Activity out = open(SettingActivity.class);
		assertEquals("未登录", ((TextView) out.findViewById(R.id.user_name)).getText().toString());
		assertEquals(View.GONE, out.findViewById(R.id.textview_exit_btn).getVisibility());
		assertEquals(View.INVISIBLE, out.findViewById(R.id.btn_edit_profile).getVisibility());
		out.findViewById(R.id.user_head).performClick();
		assertEquals(WelcomeActivity.class.getName(), component(out));

		UserInfo member = new UserInfo();
		member.Token = "T_settings";
		member.Name = "小悦";
		member.Head = "/head/1_1.png";
		LoginService.g().setUserInfo(member);
		Activity in = open(SettingActivity.class);
		assertEquals("小悦", ((TextView) in.findViewById(R.id.user_name)).getText().toString());
		assertEquals(Host.server.url() + "/yuevoice/head/1_1.png", ((NetworkImageView) in.findViewById(R.id.user_head)).getImageURL());
		assertEquals(View.VISIBLE, in.findViewById(R.id.textview_exit_btn).getVisibility());
		LoginService.g().exit();
	}

	@Test
	public void logoutStopsTheMusicAndOpensWelcome() {
		LoginService.g().exit();
		Activity welcome = open(WelcomeActivity.class);
		welcome.findViewById(R.id.btn_wb_login).performClick();
		shadowOf(welcome).callOnActivityResult(32973, Activity.RESULT_OK,
				new Intent().putExtra("uid", "wb_settings").putExtra("access_token", "AT").putExtra("expires_in", "3600"));
		assertTrue(Host.waitFor(() -> LoginService.g().isLogin()));
		Activity player = open(RadioActivity.class);
		assertTrue(Host.waitFor(() -> MusicService.g() != null && MusicService.g().isPlaying()));

		Activity settings = open(SettingActivity.class);
		settings.findViewById(R.id.textview_exit_btn).performClick();
		assertFalse(LoginService.g().isLogin());
		assertEquals("", LoginService.g().getToken());
		assertEquals("", AccessTokenKeeper.readAccessToken(settings).getToken());
		assertFalse(MusicService.g().isPlaying());
		assertTrue(player.isFinishing());
		assertTrue(settings.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), component(settings));
	}
}
