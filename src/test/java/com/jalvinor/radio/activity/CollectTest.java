/*
 * Robolectric tests of collecting programs against the backend replacement. The player's heart
 * collects and cancels the playing program, refuses repeats, uncollectable programs and signed-out
 * users, and the collection screen plays and deletes items. login creates a fresh phone user and
 * stores it in LoginService, and player opens RadioActivity. Results are checked both on screen
 * and by asking the backend directly through Host.api.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.UserInfo;
import com.jalvinor.radio.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
	/** Phone login of a new user, kept the way the app's login screen keeps it; returns the token. */
	static String login() {
		// Builds a number from the nanosecond clock: "1" followed by nanoTime mod 10^10. For
		// example, nanoTime 123456789012345 gives "16789012345", so each call usually logs in as a
		// user the backend has not seen.
		String mobile = "1" + (System.nanoTime() % 10000000000L);
		Host.api("get_vf", "{\"Mobile\":\"" + mobile + "\"}");
		// The verification code is read back from the backend replacement's record of the SMS that
		// the get_vf call just triggered.
		JSONObject r = Host.api("get_login", "{\"Type\":3,\"Mobile\":\"" + mobile + "\",\"Vf\":\"" + Host.server.lastSmsCode() + "\"}");
		LoginService.g().setUserInfo(r.getJSONArray("Response").getObject(0, UserInfo.class));
		return LoginService.g().getToken();
	}

	/** The player once it shows the playing program. */
	static RadioActivity player() {
		// Set to true before setup, so the value is in place when the activity's startup code
		// runs.
		RadioActivity.canGetDefault = true;
		RadioActivity player = Robolectric.buildActivity(RadioActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> Host.text(player, R.id.showname).length() > 0));
		return player;
	}

	private static int heart(Activity player) {
		// Tells the liked and not-liked icons apart by the drawable resource the heart image was
		// created from.
		return shadowOf(((android.widget.ImageView) player.findViewById(R.id.layout_favor_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void heartCollectsThePlayingProgramAndASecondTapCancels() {
		String token = login();
		RadioActivity player = player();
		assertEquals(R.drawable.selector_radio_ic_like, heart(player));
		player.findViewById(R.id.layout_favor).performClick();
		assertTrue(Host.toast("收藏成功"));
		assertEquals(R.drawable.selector_radio_ic_like_already, heart(player));
		// Asks the backend directly, as another client would, whether the collect was stored: the
		// first collected item must be program 101.
		assertEquals(101, Host.api("get_collect_program", "{\"Token\":\"" + token + "\"}").getJSONArray("Response").getJSONObject(0).getIntValue("ProgramId"));
		player.findViewById(R.id.layout_favor).performClick();
		assertTrue(Host.toast("已经取消收藏"));
		assertEquals(R.drawable.selector_radio_ic_like, heart(player));
		assertTrue(Host.api("get_collect_program", "{\"Token\":\"" + token + "\"}").getJSONArray("Response").isEmpty());
	}

	@Test
	public void heartWorksWhileTheFirstProgramStillBuffers() {
		login();
		// Every media source now reports a 3000 ms duration and a 60000 ms preparation delay, so
		// the first program is still preparing when the heart is tapped.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 60000));
		RadioActivity player = Robolectric.buildActivity(RadioActivity.class).setup().get();
		// Waits only until the current program is known, not until it plays, so both taps happen
		// while it buffers.
		assertTrue(Host.waitFor(() -> MusicService.g().getCurrentProgramInfo() != null));
		player.findViewById(R.id.layout_favor).performClick();
		assertTrue(Host.toast("收藏成功"));
		assertEquals(R.drawable.selector_radio_ic_like_already, heart(player));
		player.findViewById(R.id.layout_favor).performClick();
		assertTrue(Host.toast("已经取消收藏"));
		assertEquals(R.drawable.selector_radio_ic_like, heart(player));
	}

	@Test
	public void heartRefusesWhatItCannotCollect() {
		String token = login();
		RadioActivity player = player();
		// Collects program 101 on the backend without going through the player, so the heart's own
		// tap must be refused as a repeat.
		Host.api("get_collect", "{\"Token\":\"" + token + "\",\"ProgramId\":101}");
		player.findViewById(R.id.layout_favor).performClick();
		assertTrue(Host.toast("已经收藏过了"));
		// Steps to the next program, whose column name is checked, to reach one the heart must
		// refuse to collect.
		MusicService.g().next();
		assertEquals("报时", MusicService.g().getCurrentProgramInfo().ColumnName);
		player.findViewById(R.id.layout_favor).performClick();
		assertTrue(Host.toast("当前节目无法收藏"));
		// After sign-out, both the heart and the settings collection row must start LoginActivity
		// instead of acting.
		LoginService.g().exit();
		player.findViewById(R.id.layout_favor).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		player.findViewById(R.id.nav_img_btn_right).performClick();
		Activity settings = Host.follow(player);
		settings.findViewById(R.id.layout_collection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myCollectionPlaysAnItemAndALongPressDeletesIt() {
		String token = login();
		RadioActivity player = player();
		Host.api("get_collect", "{\"Token\":\"" + token + "\",\"ProgramId\":103}");
		Host.api("get_collect", "{\"Token\":\"" + token + "\",\"ProgramId\":201}");
		player.findViewById(R.id.nav_img_btn_right).performClick();
		Activity settings = Host.follow(player);
		settings.findViewById(R.id.layout_collection).performClick();
		Activity collection = Host.follow(settings);
		ListView list = collection.findViewById(R.id.collection_list);
		assertTrue(Host.waitFor(() -> list.getCount() == 2));
		// Programs 103 and then 201 were collected, and tapping item 1 must play 103, so the list
		// shows the newer collect first.
		shadowOf(list).performItemClick(1);
		assertEquals(103, MusicService.g().getCurrentProgramInfo().ProgramId);
		// Deletes the top row twice, each time confirming the dialog and waiting until the count
		// drops to left. The value is copied into n because the lambda needs an effectively final
		// variable.
		for (int left = 1; left >= 0; left--) {
			list.getChildAt(0).performLongClick();
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("是否删除这条收藏", shadowOf(ask).getTitle().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final int n = left;
			assertTrue(Host.waitFor(() -> list.getCount() == n));
		}
		assertTrue(Host.toast("没有收藏"));
		assertTrue(Host.api("get_collect_program", "{\"Token\":\"" + token + "\"}").getJSONArray("Response").isEmpty());
	}
}
