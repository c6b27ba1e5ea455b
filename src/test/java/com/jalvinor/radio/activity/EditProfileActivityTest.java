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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The member profile: filling, saving, the extra details and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
	private final List<Activity> opened = new ArrayList<>();
	private static int accounts;

	@BeforeClass
	public static void backend() throws Exception {
		Host.backend();
	}

	@After
	public void close() {
		for (Activity a : opened)
			EventBus.getDefault().unregister(a);
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		opened.add(a);
		return a;
	}

	private Activity follow(Activity from) {
		Activity a = Host.follow(from);
		opened.add(a);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps a SpinnerTextView and picks the choice at pos. */
	private static void pick(Activity a, int id, int pos) {
		a.findViewById(id).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, pos, pos);
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Logs a new Weibo account in from Welcome; returns the profile screen the login opens. */
	private Activity weiboLogin() {
		LoginService.g().exit();
		Activity welcome = open(WelcomeActivity.class, null);
		welcome.findViewById(R.id.btn_wb_login).performClick();
		shadowOf(welcome).callOnActivityResult(32973, Activity.RESULT_OK, new Intent()
				.putExtra("uid", "wb_edit_" + ++accounts).putExtra("access_token", "AT").putExtra("expires_in", "3600"));
		assertTrue(Host.waitFor(() -> welcome.isFinishing()));
		return follow(welcome);
	}

	private Activity editFromSettings() {
		Activity settings = open(SettingActivity.class, null);
		settings.findViewById(R.id.btn_edit_profile).performClick();
		Activity edit = follow(settings);
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // "正在更新用户资料..."
		return edit;
	}

	@Test
	public void editFromSettingsSavesEveryFieldAndReturnsToSettings() {
		weiboLogin();
		Activity edit = editFromSettings();
		type(edit, R.id.edit_name, "小悦");
		pick(edit, R.id.sex_spinner, 1);
		type(edit, R.id.edit_phone, "13900000000");
		edit.findViewById(R.id.more_info_btn).performClick();
		Activity more = follow(edit);
		pick(more, R.id.month_spinner, 4);
		pick(more, R.id.day_spinner, 19);
		type(more, R.id.edit_job, "编辑");
		type(more, R.id.edit_unit, "电台");
		more.findViewById(R.id.btn_confirm).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
				shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
		edit.findViewById(R.id.btn_comfirm).performClick();
		assertTrue(Host.waitFor(() -> edit.isFinishing()));
		assertNull(shadowOf(edit).getNextStartedActivity());

		// A phone that kept only the token gets the profile back from get_mebmer_sync.
		UserInfo tokenOnly = new UserInfo();
		tokenOnly.Token = LoginService.g().getToken();
		LoginService.g().setUserInfo(tokenOnly);
		Activity again = editFromSettings();
		assertEquals("小悦", text(again, R.id.edit_name));
		assertEquals("女", text(again, R.id.sex_spinner));
		assertEquals("13900000000", text(again, R.id.edit_phone));
		assertEquals("05-20", LoginService.g().getBirth());
		assertEquals("编辑", LoginService.g().getJob());
		assertEquals("电台", LoginService.g().getUnit());
	}

	@Test
	public void afterALoginTheSavedProfileOpensThePlayerAndAnEmptyNameIsRefused() {
		Activity edit = weiboLogin();
		edit.findViewById(R.id.btn_comfirm).performClick();
		assertTrue(Host.waitFor(() -> "名称不能为空哦~".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(edit.isFinishing());
		type(edit, R.id.edit_name, "新悦友");
		edit.findViewById(R.id.btn_comfirm).performClick();
		assertTrue(Host.waitFor(() -> edit.isFinishing()));
		assertEquals(RadioActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertEquals("新悦友", LoginService.g().getUserName());
	}

	@Test
	public void aPickedOrTakenPictureBecomesTheHead() throws Exception {
		weiboLogin();
		Activity edit = editFromSettings();
		NetworkImageView head = edit.findViewById(R.id.hint_avator_findfriend);
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		for (String source : new String[] { "从相册选择", "拍照" }) {
			head.performClick();
			find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source).performClick();
			Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
			File file = new File(edit.getCacheDir(), "picked.png");
			Uri taken = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (taken != null)
				file = new File(taken.getPath());
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			String before = LoginService.g().getUserHead();
			ShadowToast.reset();
			shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, taken != null ? null : new Intent().setData(Uri.fromFile(file)));
			assertTrue(Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
			assertTrue(Host.waitFor(() -> !LoginService.g().getUserHead().equals(before)));
			assertTrue(LoginService.g().getUserHead().startsWith(Host.server.url() + "/yuevoice/head/"));
			assertTrue(Host.waitFor(() -> LoginService.g().getUserHead().equals(head.getImageURL())));
		}
	}

	@Test
	public void theBirthdayDayFollowsAStoredBirthdayMonth() {
		UserInfo stored = new UserInfo();
		stored.Birthday = "01-31";
		LoginService.g().setUserInfo(stored);
		Activity more = open(EditProfileMoreActivity.class, null);
		assertEquals("01", text(more, R.id.month_spinner));
		pick(more, R.id.month_spinner, 3);
		assertEquals("30", text(more, R.id.day_spinner));
		more.findViewById(R.id.btn_confirm).performClick();
		assertEquals("04-30", shadowOf(more).getResultIntent().getStringExtra(EditProfileMoreActivity.KEY_BIRETH));
		LoginService.g().exit();
	}
}
