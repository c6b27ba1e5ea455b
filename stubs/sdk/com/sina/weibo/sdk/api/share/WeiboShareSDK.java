// Stand-in for the Weibo SDK (not served): records share requests; the answer comes only as an intent read by handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
	/** Intent extras of a share answer (onNewIntent): errCode (int) and errMsg. */
	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERRMSG = "_weibo_resp_errstr";

	/** The last share request. */
	public static SendMultiMessageToWeiboRequest lastRequest;
	/** How many share requests were sent. */
	public static int requests;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				lastRequest = request;
				requests++;
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
				lastRequest = request;
				requests++;
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				resp.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
				response.onResponse(resp);
				return true;
			}
		};
	}
}
