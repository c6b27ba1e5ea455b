package com.jalvinor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvinor.radio.activity.RadioActivity;
import com.jalvinor.radio.activity.WelcomeActivity;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.service.MusicService;
import com.jalvinor.stub.YueServer;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part for runs and tests: the backend replacement, the clock, started screens, screenshots, shared steps. */
public final class Host {
	/** The screens a test opens, left (paused, stopped, destroyed) after it as a user leaving them would. */
	public static class Screens extends ExternalResource {
		private final List<ActivityController<?>> open = new ArrayList<>();

		public <T extends Activity> ActivityController<T> open(ActivityController<T> c) {
			open.add(c);
			return c;
		}

		public <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
			return open(Robolectric.buildActivity(cls, intent).setup());
		}

		@Override
		protected void after() {
			for (ActivityController<?> c : open)
				c.pause().stop().destroy();
		}
	}

	public static YueServer server;

	private Host() {
	}

	/** Starts the backend replacement once and points the app's address setting at it. */
	public static synchronized void backend() {
		if (server == null) {
			try {
				server = YueServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("yuevoice.server", server.url());
		}
	}

	/** The device's part of App's bindService: the system creates MusicService and hands its binder over. */
	public static MusicService bindMusicService(Application app) {
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				controller.get().onBind(new Intent(app, MusicService.class)));
		return controller.create().get();
	}

	/**
	 * Runs the main looper, its clock going along with the real one, and lets network threads answer,
	 * until the condition holds or 10 s pass.
	 */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idleFor(20);
			if (done.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Moves the app's clock on. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the screen the activity started last, as the device would, or null. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || next.getComponent() == null)
			return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the screen the activity starts next and checks that it is cls; returns its intent. */
	public static Intent next(Activity from, Class<?> cls) {
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Guest entry on Welcome, then the player it opens, once that plays the default radio's first program. */
	public static ActivityController<RadioActivity> player() {
		return player(1, "早间新闻");
	}

	/** The same with the guest's default radio in the backend set to radioId, whose first program is first. */
	public static ActivityController<RadioActivity> player(int radioId, String first) {
		LoginService.g().exit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.btn_login_later).performClick();
		Intent go = next(welcome, RadioActivity.class);
		assertTrue(LoginService.g().getToken().length() > 0);
		api("get_default_radio_update", "{\"Token\":\"" + LoginService.g().getToken() + "\",\"RadioId\":" + radioId + "}"); // earlier tests may have moved the guest to another radio
		ActivityController<RadioActivity> player = Robolectric.buildActivity(RadioActivity.class, go).setup();
		assertTrue(waitFor(() -> MusicService.g() != null && MusicService.g().isPlaying() && first.equals(text(player.get(), R.id.showname))));
		return player;
	}

	/** Taps the screen's Weibo button and gives Weibo's sign-in answer: uid signed in, or cancelled for null. */
	public static void weibo(Activity screen, int button, String uid) {
		screen.findViewById(button).performClick();
		shadowOf(screen).callOnActivityResult(SsoHandler.REQUEST_CODE_SSO_AUTH, uid == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				uid == null ? null : new Intent().putExtra("uid", uid).putExtra("access_token", "AT_" + uid).putExtra("expires_in", "3600"));
	}

	/** Calls the backend as another client of it would. */
	public static JSONObject api(String name, String param) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/yuevoice/" + name + "?param="
					+ URLEncoder.encode(param, "UTF-8")).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static boolean toast(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first-use guides (ue_* dialogs) still showing. */
	public static long guides() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.dialog_bg) != null
				&& d.findViewById(R.id.progress_text) == null).count();
	}

	/** Saves what the screen shows as target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
