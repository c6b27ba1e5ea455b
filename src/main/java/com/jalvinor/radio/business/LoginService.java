/*
 * Tracks who is signed in and runs the third-party sign-ins. The instance from g() loads the
 * stored UserInfo and guest token once, and setUserInfo, setToken and exit then update both memory
 * and storage. getToken gives a member's Token when isLogin() holds, otherwise the guest token.
 * For WeChat, doWxLogin sends the auth request and doWeixinLogin trades the returned code on the
 * network thread for user info, posting WXLoginEvent. For Weibo, doWBLogin starts SSO,
 * handleCallback must pass on the activity result, and a CommonEvent reports success or failure.
 */
package com.jalvinor.radio.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvinor.http.proto.WXAPI;
import com.jalvinor.http.proto.weixin_access_token_cb;
import com.jalvinor.http.proto.weixin_user_info_cb;
import com.jalvinor.radio.entity.UserInfo;
import com.jalvinor.radio.event.WXLoginEvent;
import com.jalvinor.radio.service.DownLoadService;
import com.jalvinor.radio.util.StorageUtil;
import com.jalvinor.radio.util.UploadImageUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.URLUtils;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.WeiboConstants;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URL;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The login: a member's UserInfo (with its Token) or a guest's token alone, both kept through
 * StorageUtil. isLogin() is true only for a member.
 */
public class LoginService {
	public static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WX_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	private static final String KEY_GUEST_TOKEN = "radio_guest_token";
	private static LoginService loginService;

	public UserInfo userInfo;
	/**
	 * Uid from the last successful Weibo authorization; it is kept only in memory and cleared by
	 * exit.
	 */
	public String weiboID;
	private String guestToken;
	private IWXAPI api;
	private SsoHandler ssoHandler;

	private LoginService() {
		userInfo = StorageUtil.getObject(UserInfo.class);
		guestToken = StorageUtil.getString(KEY_GUEST_TOKEN, "");
	}

	public static LoginService g() {
		if (loginService != null) {
			return loginService;
		} else {
			synchronized (LoginService.class) {
				if (loginService == null) {
					loginService = new LoginService();
				}
				return loginService;
			}
		}
	}

	/**
	 * A held UserInfo with an empty Token is not a login.
	 */
	public boolean isLogin() {
		return userInfo != null && !TextUtils.isEmpty(userInfo.Token);
	}

	/**
	 * Never null: a member's non-empty Token, otherwise the guest token, with "" standing in for
	 * null.
	 */
	public String getToken() {
		if (isLogin()) {
			return userInfo.Token;
		}
		return guestToken == null ? "" : guestToken;
	}

	public void setToken(String token) {
		guestToken = token;
		StorageUtil.putString(KEY_GUEST_TOKEN, token);
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
		StorageUtil.saveObject(info, UserInfo.class);
	}

	/** A server reply for a third-party account: keeps the account's own name, sex and head where the reply has none. */
	public void setUserInfoWeibo(UserInfo info) {
		// Only when a member is already held: an empty reply Name brings back the held Name
		// together with the held Sex, even if the reply had a Sex; an empty Head brings back the
		// held Head.
		if (userInfo != null) {
			if (TextUtils.isEmpty(info.Name)) {
				info.Name = userInfo.Name;
				info.Sex = userInfo.Sex;
			}
			if (TextUtils.isEmpty(info.Head)) info.Head = userInfo.Head;
		}
		setUserInfo(info);
	}

	/**
	 * The UserInfo built here has no Token set, so this alone does not make isLogin() true. WeChat
	 * sex 2 becomes 1 (女 in getSex); any other value becomes 0.
	 */
	public void setUserInfoWX(weixin_user_info_cb wx) {
		UserInfo info = new UserInfo();
		info.Name = wx.nickname;
		info.Head = wx.headimgurl;
		info.Sex = wx.sex == 2 ? 1 : 0;
		setUserInfo(info);
	}

	public void clearUserInfo() {
		userInfo = null;
		StorageUtil.saveObject(new UserInfo(), UserInfo.class);
	}

	/**
	 * Clears the member, the guest token (set to "", not null), the Weibo uid and the saved Weibo
	 * token.
	 */
	public void exit() {
		clearUserInfo();
		setToken("");
		weiboID = null;
		AccessTokenKeeper.clear(App.getInstance());
	}

	/**
	 * When nobody is held, the getters read an empty UserInfo, so they return its default field
	 * values instead of throwing.
	 */
	private UserInfo user() {
		return userInfo != null ? userInfo : new UserInfo();
	}

	public String getUserName() {
		return user().Name;
	}

	/** Full URL: a third-party head as it is, a server path under the image address. */
	public String getUserHead() {
		String head = user().Head;
		// A head starting with "http" is returned as it is; a server path, or null, goes through
		// URLUtils.getYueImageUrl.
		return head != null && head.startsWith("http") ? head : URLUtils.getYueImageUrl(head);
	}

	public String getSex() {
		// 1 is 女; any other value, 0 included, is 男.
		return user().Sex == 1 ? "女" : "男";
	}

	public String getPhoneNum() {
		return user().Mobile;
	}

	/** "MM-dd" */
	public String getBirth() {
		return user().Birthday;
	}

	public String getUnit() {
		return user().Unit;
	}

	public String getJob() {
		return user().Job;
	}

	/** Puts a third-party head (a full URL) on the server as the member's head. */
	public void uploadAvatar() {
		final String head = user().Head;
		if (!isLogin() || head == null || !head.startsWith("http")) {
			return;
		}
		// The token is read on the calling thread, so the upload uses the token current at call
		// time.
		final String token = getToken();
		// The download and the blocking upload run on the image upload thread, through avatar.jpg
		// in the cache directory; any failure is only printed.
		ZozoHandlerThreadFactory.getImageUploadThread().post(new Runnable() {
			@Override
			public void run() {
				try {
					File f = new File(App.getInstance().getCacheDir(), "avatar.jpg");
					DownLoadService.saveBytesToFile(DownLoadService.getBytesFromStream(new URL(head).openStream()), f.getPath());
					UploadImageUtil.uploadFile(f, token);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Built once from the application context, so the cached API holds no reference to the first
	 * caller's activity.
	 */
	public IWXAPI getAPI(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
		}
		return api;
	}

	public void regToWX(Context context) {
		getAPI(context).registerApp(WX_APP_ID);
	}

	public static void doWxLogin(Activity act) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "radio_wx_login";
		g().getAPI(act).sendReq(req);
	}

	/** Trades WeChat's code for its user info and posts WXLoginEvent. */
	public void doWeixinLogin(final String code) {
		// Two requests run in sequence: the access token reply must carry access_token, which is
		// then used with openid to fetch the user info. Each path, including each failure, posts
		// exactly one WXLoginEvent, and a null user-info body counts as failure.
		ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {
			@Override
			public void run() {
				final WXAPI wx = CommonService.g().getWXAPI();
				wx.getToken(WX_APP_ID, WX_APP_SECRET, code, "authorization_code", new Callback<weixin_access_token_cb>() {
					@Override
					public void success(weixin_access_token_cb t, Response response) {
						if (t == null || TextUtils.isEmpty(t.access_token)) {
							EventBus.getDefault().post(new WXLoginEvent(false, null));
							return;
						}
						wx.getUserInfo(t.access_token, t.openid, new Callback<weixin_user_info_cb>() {
							@Override
							public void success(weixin_user_info_cb info, Response response) {
								EventBus.getDefault().post(new WXLoginEvent(info != null, info));
							}

							@Override
							public void failure(RetrofitError error) {
								EventBus.getDefault().post(new WXLoginEvent(false, null));
							}
						});
					}

					@Override
					public void failure(RetrofitError error) {
						EventBus.getDefault().post(new WXLoginEvent(false, null));
					}
				});
			}
		});
	}

	public static void doWBLogin(Activity act) {
		AuthInfo authInfo = new AuthInfo(act, WeiboConstants.APP_KEY, WeiboConstants.REDIRECT_URL, WeiboConstants.SCOPE);
		// The handler is kept on the instance because handleCallback must later pass it the
		// activity result; a new login replaces it.
		g().ssoHandler = new SsoHandler(act, authInfo);
		g().ssoHandler.authorize(g().new WeiboLoginListener());
	}

	/** Weibo's SSO answer, from onActivityResult. */
	public void handleCallback(int requestCode, int resultCode, Intent data) {
		// Ignored when no Weibo login has been started.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private class WeiboLoginListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// A bundle that gives no token is handled like a cancel, so the failure event is
			// posted.
			Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
			if (token == null) {
				onCancel();
				return;
			}
			// The uid is set and the token saved before the success event is posted, so listeners
			// can already read weiboID.
			weiboID = token.getUid();
			AccessTokenKeeper.writeAccessToken(App.getInstance(), token);
			EventBus.getDefault().post(new CommonEvent(CommonEvent.TYPE_WEIBO_LOGIN));
		}

		@Override
		public void onCancel() {
			EventBus.getDefault().post(new CommonEvent(CommonEvent.TYPE_WEIBO_LOGIN_FAIL));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			onCancel();
		}
	}
}
