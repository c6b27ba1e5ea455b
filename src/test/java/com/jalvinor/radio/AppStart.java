package com.jalvinor.radio;

import android.app.Activity;
import android.widget.ImageView;

import com.jalvinor.radio.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the backend replacement, then the app as a device runs it, from the manifest's
 * application and launcher; it lets the splash run and saves a screenshot of each screen it reaches.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
		ImageView ad = screen.findViewById(R.id.loading_pic);
		Host.waitFor(() -> ad.getDrawable() != null);
		show(screen, 1);
		Host.idleFor(3000);
		Activity next = Host.follow(screen);
		if (next != null) {
			Host.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			show(next, 2);
		}
	}

	private static void show(Activity screen, int n) throws Exception {
		String name = screen.getClass().getSimpleName();
		System.out.println("screen: " + name + " -> " + Host.screenshot(screen, n + "-" + name));
	}
}
