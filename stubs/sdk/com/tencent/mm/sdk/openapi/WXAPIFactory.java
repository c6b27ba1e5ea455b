// Stand-in for the WeChat SDK (not served): records requests; answers come only as an intent read by handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static final int TYPE_SENDAUTH = 1;
	public static final int TYPE_SENDMESSAGE = 2;
	/** Intent extras of an answer: the command type (1 sign-in, 2 share, other: a request from WeChat), errCode, the sign-in token. */
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_TOKEN = "_wxapi_sendauth_resp_token";

	/** The last request sent to WeChat. */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp;
				if (type == TYPE_SENDAUTH) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.token = intent.getStringExtra(EXTRA_TOKEN);
					resp = auth;
				} else if (type == TYPE_SENDMESSAGE) {
					resp = new SendMessageToWX.Resp();
				} else {
					handler.onReq(new BaseReq() {
						@Override
						public int getType() {
							return type;
						}
					});
					return true;
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
