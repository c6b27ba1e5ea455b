/*
 * Runs the three login paths against the test backend in Host.server. These are a phone number
 * with an SMS code on LoginActivity, WeChat through WXEntryActivity, and Weibo through Host.weibo
 * from either Welcome or Login. Each test starts logged out. A successful login ends with the
 * asking screen finishing and the profile editor opening. WeChat's reply is replayed by building
 * WXEntryActivity with an intent from wxAnswer, after checking the request Welcome sent.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.wxapi.WXEntryActivity;
import com.sina.weibo.AccessTokenKeeper;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone, WeChat and Weibo login from the Welcome and Login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Before
	public void loggedOut() {
		LoginService.g().exit();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** WeChat's answer: it starts WXEntryActivity with the result of the request. */
	private static Intent wxAnswer(int errCode, String code) {
		// Packs the SENDAUTH type, the error code and the code into extras under WXAPIFactory's
		// keys; code is null for the refusals.
		return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, WXAPIFactory.TYPE_SENDAUTH)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, errCode).putExtra(WXAPIFactory.EXTRA_TOKEN, code);
	}

	@Test
	public void phoneLoginSendsACodeCountsDownAndLogsInWithIt() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.btn_phone_login).performClick();
		Activity login = Host.follow(welcome);
		TextView getVf = login.findViewById(R.id.get_vf_btn);
		type(login, R.id.edit_phone, "13800000001");
		getVf.performClick();
		assertTrue(Host.toast("验证码已发送"));
		// The countdown starts at 60 seconds, and the button is disabled while it runs.
		assertEquals("60秒后重新获取", getVf.getText().toString());
		assertFalse(getVf.isEnabled());
		Host.idleFor(30000);
		assertTrue(getVf.getText().toString().endsWith("秒后重新获取"));
		assertFalse(getVf.isEnabled());
		// 30 s plus 31 s passes the 60 s countdown, so the button is back to its first text and
		// enabled.
		Host.idleFor(31000);
		assertEquals("获取验证码", getVf.getText().toString());
		assertTrue(getVf.isEnabled());
		ShadowToast.reset();
		getVf.performClick();
		getVf.performClick(); // again before the first answer
		// Both taps are answered, each with a toast.
		assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() == 2));
		// Reads the two-digit seconds left, for example 59 from 59秒后重新获取; this needs at least 10
		// seconds left.
		int shown = Integer.parseInt(getVf.getText().toString().substring(0, 2));
		Host.idleFor(1000);
		assertEquals((shown - 1) + "秒后重新获取", getVf.getText().toString()); // one second a second

		// The code the backend last sent by SMS.
		type(login, R.id.edit_verify_code, Host.server.lastSmsCode());
		login.findViewById(R.id.mLoginBtn).performClick();
		assertTrue(Host.waitFor(() -> login.isFinishing()));
		assertTrue(LoginService.g().isLogin());
		assertEquals("13800000001", LoginService.g().getPhoneNum());
		// A new phone login goes on to the profile editor.
		assertTrue(Host.follow(login) instanceof EditProfileActivity);
	}

	@Test
	public void phoneLoginRefusesEmptyFieldsAndAWrongCode() {
		// Built directly, without Welcome. Each step below fills one more field and gets the next
		// refusal.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.get_vf_btn).performClick();
		assertTrue(Host.toast("请先输入手机号"));
		login.findViewById(R.id.mLoginBtn).performClick();
		assertTrue(Host.toast("请输入手机号"));
		type(login, R.id.edit_phone, "13800000002");
		login.findViewById(R.id.mLoginBtn).performClick();
		assertTrue(Host.toast("请输入验证码"));
		type(login, R.id.edit_verify_code, "wrong");
		login.findViewById(R.id.mLoginBtn).performClick();
		// A wrong code fails, leaves the user logged out and opens nothing.
		assertTrue(Host.toast("登录失败"));
		assertFalse(LoginService.g().isLogin());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void weChatLoginGoesThroughWXEntryAndOpensTheProfileWithTheWeChatAccount() {
		ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
		first.get().findViewById(R.id.btn_wx_login).performClick();
		// Welcome's request asks WeChat for the user-info scope.
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);

		first.pause().stop().destroy(); // the Welcome that WXEntry starts with FLAG_ACTIVITY_CLEAR_TOP replaces it
		// Only created, not resumed: the entry screen handles the answer in create and finishes at
		// once.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wxAnswer(BaseResp.ErrCode.ERR_OK, "CODE_1")).create().get();
		assertTrue(entry.isFinishing());
		Activity welcome = Host.follow(entry);
		assertTrue(Host.waitFor(() -> welcome.isFinishing()));
		assertTrue(LoginService.g().isLogin());
		Activity edit = Host.follow(welcome);
		assertTrue(edit instanceof EditProfileActivity);
		// The editor is filled from the WeChat account's profile on the backend.
		assertEquals("微信悦友", Host.text(edit, R.id.edit_name));
		assertEquals("女", Host.text(edit, R.id.sex_spinner));
	}

	@Test
	public void aRefusedWeChatAuthorisationShowsItsText() {
		Activity denied = Robolectric.buildActivity(WXEntryActivity.class, wxAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup().get();
		// Each refusal code shows its own string resource as a toast, and nothing logs in.
		assertEquals(denied.getString(R.string.errcode_deny), ShadowToast.getTextOfLatestToast());
		assertTrue(denied.isFinishing());
		Robolectric.buildActivity(WXEntryActivity.class, wxAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
		assertEquals(denied.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(LoginService.g().isLogin());
	}

	@Test
	public void weiboLoginKeepsTheTokenAndOpensTheProfile() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Host.weibo(welcome, R.id.btn_wb_login, "wb_1001");
		// The Weibo id becomes the service's weiboID, and the token is kept as AT_ followed by the
		// id.
		assertEquals("wb_1001", LoginService.g().weiboID);
		assertEquals("AT_wb_1001", AccessTokenKeeper.readAccessToken(welcome).getToken());
		assertTrue(Host.waitFor(() -> welcome.isFinishing()));
		assertTrue(LoginService.g().isLogin());
		assertTrue(Host.follow(welcome) instanceof EditProfileActivity);
	}

	@Test
	public void aCancelledWeiboLoginStaysOutAndOnlyTheScreenThatAskedAnswersTheNextOne() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A null id cancels the Weibo login, so nothing logs in and Welcome starts nothing.
		Host.weibo(welcome, R.id.btn_wb_login, null);
		assertFalse(LoginService.g().isLogin());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		welcome.findViewById(R.id.btn_phone_login).performClick();
		Activity login = Host.follow(welcome);
		Host.weibo(login, R.id.weibo_login_btn, "wb_1002");
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // Login's "登录中..." only; Welcome below stays still
		assertTrue(Host.waitFor(() -> login.isFinishing()));
		assertTrue(LoginService.g().isLogin());
		assertTrue(Host.follow(login) instanceof EditProfileActivity);
		// Welcome, still below, did not react to the Login screen's Weibo answer.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
