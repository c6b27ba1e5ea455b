// Stand-in for the Weibo SDK (not served): keeps the listener; the answer comes only through onActivityResult.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	/** Request code of the answer; RESULT_OK with the token extras (see Oauth2AccessToken) completes, RESULT_CANCELED cancels, an "error" extra fails. */
	public static final int REQUEST_CODE_SSO_AUTH = 32973;
	public static final String EXTRA_ERROR = "error";

	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener == null || requestCode != REQUEST_CODE_SSO_AUTH) {
			return;
		}
		String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
		if (error != null) {
			listener.onWeiboException(new WeiboException(error));
		} else if (resultCode == Activity.RESULT_OK && data != null) {
			listener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
	}
}
