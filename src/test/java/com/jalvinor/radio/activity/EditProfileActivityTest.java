/*
 * Drives the profile editor end to end through Robolectric against the test backend in
 * Host.server. A fresh Weibo account logs in from Welcome, and the editor is reached either
 * straight from that login or from Settings. Field edits, the extra-details screen and avatar
 * uploads are then checked against what LoginService holds afterwards. Where a test uses both
 * weiboLogin and editFromSettings, the login runs first, so Settings edits the account that login
 * left in LoginService. Results of child screens are handed back by hand with receiveResult.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The member profile: filling, saving, the extra details and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
	/**
	 * Counts the Weibo accounts made so far. The prefix increment in weiboLogin makes the first id
	 * wb_edit_1 and the next wb_edit_2, so no test reuses an account while the field keeps its
	 * value.
	 */
	private static int accounts;

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps a SpinnerTextView and picks the choice at pos. */
	private static void pick(Activity a, int id, int pos) {
		// The tap opens the choice dialog. The item click passes no row view and uses pos as both
		// the position and the id.
		a.findViewById(id).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, pos, pos);
	}

	/**
	 * Depth-first search from v for the first TextView whose text equals text. contentEquals
	 * compares against any CharSequence, so styled text matches too. Returns null when nothing in
	 * the tree matches.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return (TextView) v;
		// The instanceof check in the loop condition ends the loop at once for a view that is not
		// a group, so a leaf is only checked by the test above.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			// The first match found in an earlier child wins, and later siblings are not searched.
			if (t != null)
				return t;
		}
		return null;
	}

	/** Logs a new Weibo account in from Welcome; returns the profile screen the login opens. */
	private static Activity weiboLogin() {
		// Logs out first so the login starts from a logged-out state whatever an earlier test left
		// behind.
		LoginService.g().exit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Host.weibo(welcome, R.id.btn_wb_login, "wb_edit_" + ++accounts);
		// Welcome finishes once the login is through; only then has it started the screen that
		// follow reads.
		assertTrue(Host.waitFor(() -> welcome.isFinishing()));
		return Host.follow(welcome);
	}

	/**
	 * Opens Settings, taps its edit-profile button and follows to the editor it starts.
	 */
	private static Activity editFromSettings() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.btn_edit_profile).performClick();
		Activity edit = Host.follow(settings);
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // "正在更新用户资料..."
		return edit;
	}

	@Test
	public void editFromSettingsSavesEveryFieldAndReturnsToSettings() {
		weiboLogin();
		Activity edit = editFromSettings();
		type(edit, R.id.edit_name, "小悦");
		// Choice 1 of the sex spinner; the later check reads it back as 女.
		pick(edit, R.id.sex_spinner, 1);
		type(edit, R.id.edit_phone, "13900000000");
		edit.findViewById(R.id.more_info_btn).performClick();
		Activity more = Host.follow(edit);
		// Index 4 is the fifth month and index 19 the twentieth day, so the saved birthday is
		// 05-20, as checked below.
		pick(more, R.id.month_spinner, 4);
		pick(more, R.id.day_spinner, 19);
		type(more, R.id.edit_job, "编辑");
		type(more, R.id.edit_unit, "电台");
		more.findViewById(R.id.btn_confirm).performClick();
		// Hands the extra-details screen's result code and intent back to the editor, under the
		// intent the editor started it with.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
				shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
		edit.findViewById(R.id.btn_comfirm).performClick();
		assertTrue(Host.waitFor(() -> edit.isFinishing()));
		// Opened from Settings, a save finishes the editor and starts no further screen.
		assertNull(shadowOf(edit).getNextStartedActivity());

		// A phone that kept only the token gets the profile back from get_mebmer_sync.
		UserInfo tokenOnly = new UserInfo();
		tokenOnly.Token = LoginService.g().getToken();
		// Leaves LoginService with a token and no profile fields, so the values below can only
		// come back from the backend.
		LoginService.g().setUserInfo(tokenOnly);
		Activity again = editFromSettings();
		assertEquals("小悦", Host.text(again, R.id.edit_name));
		assertEquals("女", Host.text(again, R.id.sex_spinner));
		assertEquals("13900000000", Host.text(again, R.id.edit_phone));
		// The extra details are not on the editor's screen, so they are read from LoginService.
		assertEquals("05-20", LoginService.g().getBirth());
		assertEquals("编辑", LoginService.g().getJob());
		assertEquals("电台", LoginService.g().getUnit());
	}

	@Test
	public void afterALoginTheSavedProfileOpensThePlayerAndAnEmptyNameIsRefused() {
		// The editor a new login opens has an empty name here.
		Activity edit = weiboLogin();
		// Saving with the name empty shows the refusal toast and keeps the screen open.
		edit.findViewById(R.id.btn_comfirm).performClick();
		assertTrue(Host.toast("名称不能为空哦~"));
		assertFalse(edit.isFinishing());
		type(edit, R.id.edit_name, "新悦友");
		edit.findViewById(R.id.btn_comfirm).performClick();
		assertTrue(Host.waitFor(() -> edit.isFinishing()));
		// After a login, a save goes on to the player.
		assertEquals(RadioActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertEquals("新悦友", LoginService.g().getUserName());
	}

	@Test
	public void aPickedOrTakenPictureBecomesTheHead() throws Exception {
		weiboLogin();
		Activity edit = editFromSettings();
		// The avatar view. Tapping it offers the two sources as labelled items in a dialog, which
		// find searches.
		NetworkImageView head = edit.findViewById(R.id.hint_avator_findfriend);
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		// Runs the same check once for the gallery and once for the camera.
		for (String source : new String[] { "从相册选择", "拍照" }) {
			head.performClick();
			find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source).performClick();
			Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
			File file = new File(edit.getCacheDir(), "picked.png");
			// Only the camera request names a file through EXTRA_OUTPUT. For the gallery, taken is
			// null and the picture goes to the cache file instead.
			Uri taken = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (taken != null)
				file = new File(taken.getPath());
			// A real 16 by 16 PNG is written so the upload has a file to read.
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Kept so the wait below sees the head address change; the second round starts with
			// the first round's address.
			String before = LoginService.g().getUserHead();
			// Clears toasts so the success toast checked next comes from this round.
			ShadowToast.reset();
			// The camera answers with no data, since the picture is already at the address it was
			// given. The gallery answers with the picked file's uri.
			shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, taken != null ? null : new Intent().setData(Uri.fromFile(file)));
			assertTrue(Host.toast("上传成功"));
			assertTrue(Host.waitFor(() -> !LoginService.g().getUserHead().equals(before)));
			// The new head is stored as an address on the test server under /yuevoice/head/.
			assertTrue(LoginService.g().getUserHead().startsWith(Host.server.url() + "/yuevoice/head/"));
			// The avatar view ends up loading that same address.
			assertTrue(Host.waitFor(() -> LoginService.g().getUserHead().equals(head.getImageURL())));
		}
	}

	@Test
	public void aPickWithoutAFileUploadsNothingAndLeavesTheScreenFree() {
		weiboLogin();
		Activity edit = editFromSettings();
		// A cursor with the DATA column and no rows, so the content uri resolves to no file path.
		RoboCursor noRow = new RoboCursor();
		noRow.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		noRow.setResults(new Object[0][]);
		Uri gone = Uri.parse("content://gallery/images/9");
		shadowOf(edit.getContentResolver()).setCursor(gone, noRow);
		// Two picks that give no file: a content uri whose query returns no row, and a file uri to
		// a file that was never written.
		for (Uri picked : new Uri[] { gone, Uri.fromFile(new File(edit.getCacheDir(), "gone.png")) }) {
			edit.findViewById(R.id.hint_avator_findfriend).performClick();
			find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
			shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
			// No dialog is left showing, so nothing holds the screen after a pick with no file.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// The editor closes the empty cursor it got for the content uri.
		assertTrue(noRow.getCloseWasCalled());
	}

	@Test
	public void theBirthdayDayFollowsAStoredBirthdayMonth() {
		// Only Birthday is set, so no login is needed for the extra-details screen to read it.
		UserInfo stored = new UserInfo();
		stored.Birthday = "01-31";
		LoginService.g().setUserInfo(stored);
		Activity more = Robolectric.buildActivity(EditProfileMoreActivity.class).setup().get();
		assertEquals("01", Host.text(more, R.id.month_spinner));
		// Index 3 is April, which has 30 days, so the stored day 31 becomes 30.
		pick(more, R.id.month_spinner, 3);
		assertEquals("30", Host.text(more, R.id.day_spinner));
		// Back on January the day stays 30; it is not restored to 31.
		pick(more, R.id.month_spinner, 0);
		assertEquals("30", Host.text(more, R.id.day_spinner));
		pick(more, R.id.month_spinner, 3);
		more.findViewById(R.id.btn_confirm).performClick();
		// Confirming returns the birthday as month-day with two digits each, here 04-30.
		assertEquals("04-30", shadowOf(more).getResultIntent().getStringExtra(EditProfileMoreActivity.KEY_BIRETH));
		// Clears the stored profile so later tests start logged out.
		LoginService.g().exit();
	}
}
