/*
 * Checks the splash screen: it shows the ad image, finishes after about three seconds, and opens
 * Welcome with no stored user or the player with one.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	/**
	 * Waits for the ad image to hold a loaded bitmap, lets 3000 ms pass, and returns the intent of
	 * the screen the splash started.
	 */
	static Intent splash() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		ImageView ad = logo.findViewById(R.id.loading_pic);
		assertTrue("the splash ad image", Host.waitFor(() -> ad.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ad.getDrawable()).getBitmap() != null));
		Host.idleFor(3000);
		assertTrue(logo.isFinishing());
		return shadowOf(logo).getNextStartedActivity();
	}

	@Test
	public void splashShowsTheAdThenOpensWelcomeOrThePlayer() {
		LoginService.g().clearUserInfo();
		assertEquals(WelcomeActivity.class.getName(), splash().getComponent().getClassName());

		// A member from the backend's get_login answer is stored, so the splash sees a logged-in
		// user.
		UserInfo member = Host.api("get_login", "{\"Type\":1,\"OpenId\":\"splash\"}").getJSONArray("Response").getObject(0, UserInfo.class);
		LoginService.g().setUserInfo(member);
		try {
			Intent next = splash();
			assertEquals(RadioActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			// Clears the stored member even if the check fails.
			LoginService.g().clearUserInfo();
		}
	}
}
