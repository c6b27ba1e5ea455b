/*
 * Login choice screen offering WeChat, Weibo, phone and guest entry. WeChat and Weibo go in two
 * stages: LoginService runs the platform authorization and reports back through EventBus events,
 * then the activity posts a userLogin request with the returned id through CommonService's radio
 * API and opens EditProfileActivity on success. Guest entry posts a userLogin with the app UUID
 * and opens RadioActivity whatever the outcome. Events arrive between register in onCreate and
 * unregister in onDestroy, and onActivityResult hands platform results to LoginService.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_login;
import com.jalvinor.http.proto.Proto_get_login.Proto_get_login_cb;
import com.jalvinor.radio.R;
import com.jalvinor.radio.app.BaseRadioActivity;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.event.RadioEvent;
import com.jalvinor.radio.event.WXLoginEvent;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WelcomeActivity extends BaseRadioActivity {

	TextView btn_wx_login;
	TextView btn_wb_login;
	TextView btn_login_later;
	TextView btn_phone_login;
	/**
	 * Set when the Weibo button is tapped, so only a Weibo login started here reacts to the later
	 * TYPE_WEIBO_LOGIN event; cleared when that event or its failure arrives.
	 */
	boolean wbLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registration lasts until onDestroy; the onEventMainThread handlers below run on the UI
		// thread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_login);
		LoginService.g().regToWX(this);
		parseIntent();
		findViews();
	}
	
	/**
	 * A launch with the extra from equal to weixin shows the authorizing spinner; any other or
	 * absent value shows nothing.
	 */
	private void parseIntent() {
		Intent it = this.getIntent();
		if (it != null) {
			String from = it.getStringExtra("from");
			if (!TextUtils.isEmpty(from)) {
				if (from.equals("weixin")) {
					showLoading("授权中...");
				}
			}
		}
	}
	
	private void findViews() {
		btn_wx_login  = findViewById(R.id.btn_wx_login);
		btn_wx_login.setOnClickListener(this);
		
		btn_wb_login = findViewById(R.id.btn_wb_login);
		btn_wb_login.setOnClickListener(this);
		
		btn_login_later = findViewById(R.id.btn_login_later);
		btn_phone_login = findViewById(R.id.btn_phone_login);
		btn_phone_login.setOnClickListener(this);
		
		// setFlags replaces the paint's whole flag set, so anti-aliasing has to be turned on after
		// it, not before.
		btn_login_later.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_login_later.getPaint().setAntiAlias(true);//抗锯齿
		btn_login_later.setText("暂不登录>");
		btn_login_later.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_wx_login:
			LoginService.doWxLogin(this);
			break;
		case R.id.btn_wb_login:
			wbLogin = true;
			LoginService.doWBLogin(this);
			break;
		case R.id.btn_phone_login:
			jumpToPhoneLogin();
			break;
		case R.id.btn_login_later:
			guestIntoMain();
			break;
		}
	}
	
	/**
	 * Clears any loading indicator each time the screen comes to the front, including after
	 * returning from an authorization or phone-login screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hideLoading();
	}
	/**
	 * Guest entry: canGetDefault is raised before the request and again in both callbacks, and
	 * RadioActivity opens on success and on network failure alike, so a failed request only means
	 * no token is stored. The request carries code 0 and the app's UUID.
	 */
	private void guestIntoMain() {
		showLoading("加载中...");
		RadioActivity.canGetDefault = true;
		Proto_get_login request = new Proto_get_login(0, App.getInstance().getUUID());
		CommonService.g().getRadioAPI().userLogin(JSON.toJSONString(request), 
				new Callback<Proto_get_login_cb>() {
					@Override
					public void success(Proto_get_login_cb cb,Response response) {
						if (cb != null) {
							// A null or empty Response list throws here; the catch keeps that from
							// stopping the move to RadioActivity.
							try {
								LoginService.g().setToken(cb.Response.get(0).Token);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						RadioActivity.canGetDefault = true;
						startActivity(new Intent(WelcomeActivity.this.getThisActivity(), RadioActivity.class));
						ActivityUtil.setExitToLeft(WelcomeActivity.this.getThisActivity());
						finish();
					};
					@Override
					public void failure(RetrofitError error) {
						RadioActivity.canGetDefault = true;
						startActivity(new Intent(WelcomeActivity.this.getThisActivity(), RadioActivity.class));
						ActivityUtil.setExitToLeft(WelcomeActivity.this.getThisActivity());
						finish();
					};
		});
	}
	private void jumpToPhoneLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		ActivityUtil.setExitToLeft(this);
	}
	
	/***
	 * 第三方授权登陆
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed on to LoginService.
		LoginService.g().handleCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Server login for an id from WeChat authorization, sent with code 1. An empty id fails at
	 * once and clears stored user info. On a successful reply the first Response entry, if any, is
	 * stored before moving to profile editing; an unsuccessful reply shows a toast but keeps user
	 * info, while a network failure clears it without a toast.
	 */
	protected void doWEIXINLogin(String id) {
		if (TextUtils.isEmpty(id)) {
			ToastUtil.showToast("登录失败");
			LoginService.g().clearUserInfo();
			hideLoading();
		} else {
			Proto_get_login request = new Proto_get_login(1, id);
			CommonService.g().getRadioAPI().userLogin(JSON.toJSONString(request), 
					new Callback<Proto_get_login_cb>() {
						@Override
						public void success(Proto_get_login_cb cb,Response response) {
							if (cb != null && cb.isSuc()) {
								if (cb.Response != null && cb.Response.size() > 0) {
									LoginService.g().setUserInfoWeibo(cb.Response.get(0));
								}
								jumpToEditProfile();
							} else {
								hideLoading();
								ToastUtil.showToast("登录失败");
							}
						};
						@Override
						public void failure(RetrofitError error) {
							hideLoading();
							LoginService.g().clearUserInfo();
						};
			});
		}
	}
	
	
	
	/**
	 * Same flow as doWEIXINLogin, with code 2 for the Weibo id.
	 */
	protected void doWeiboLogin(String id) {
		if (TextUtils.isEmpty(id)) {
			ToastUtil.showToast("登录失败");
			LoginService.g().clearUserInfo();
			hideLoading();
		} else {
			Proto_get_login request = new Proto_get_login(2, id);
			CommonService.g().getRadioAPI().userLogin(JSON.toJSONString(request), 
					new Callback<Proto_get_login_cb>() {
						@Override
						public void success(Proto_get_login_cb cb,Response response) {
							if (cb != null && cb.isSuc()) {
								if (cb.Response != null && cb.Response.size() > 0) {
									LoginService.g().setUserInfoWeibo(cb.Response.get(0));
								}
								jumpToEditProfile();
							} else {
								hideLoading();
								ToastUtil.showToast("登录失败");
							}
						};
						@Override
						public void failure(RetrofitError error) {
							hideLoading();
							LoginService.g().clearUserInfo();
						};
			});
		}
	}
	
	/**
	 * Finishes this screen after opening the profile editor, so back does not return to login.
	 */
	private void jumpToEditProfile() {
		startActivity(new Intent(this, EditProfileActivity.class));
		ActivityUtil.setExitToUp(this);
		finish();
	}
	
	/**
	 * Closes this screen when another part of the app reports entering main or logging in.
	 */
	public void onEventMainThread(RadioEvent event) {
		if (event.type == RadioEvent._INTO_MAIN || event.type == RadioEvent._LOGIN) {
			finish();
		}
	}
	/**
	 * On success the WeChat user info is stored before the server login that uses its unionid; on
	 * failure the spinner is hidden and a toast shown.
	 */
	public void onEventMainThread(WXLoginEvent event) {
		if (event.isSuc) {
			showLoading("登陆中");
			LoginService.g().setUserInfoWX(event.userinfo);
			doWEIXINLogin(event.userinfo.unionid);
		} else {
			hideLoading();
			ToastUtil.showToast("微信授权失败");
		}
	}
	
	public void onEventMainThread(CommonEvent ev) {
		// TYPE_WEIBO_LOGIN starts the Weibo server login using the id held by LoginService, when this
		// screen started it (LoginActivity above handles its own). TYPE_WEIBO_LOGIN_FAIL only hides
		// the spinner.
		if(ev.type == CommonEvent.TYPE_WEIBO_LOGIN && wbLogin) {
			wbLogin = false;
			showLoading("登录中...");
			doWeiboLogin(LoginService.g().weiboID);
		} else if (ev.type == CommonEvent.TYPE_WEIBO_LOGIN_FAIL) {
			wbLogin = false;
			hideLoading();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
