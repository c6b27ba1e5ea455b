// Stand-in for the WeChat SDK (not served): the sign-in request and its answer.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return WXAPIFactory.TYPE_SENDAUTH;
		}
	}

	/** token is the OAuth code in this SDK. */
	public static class Resp extends BaseResp {
		public String token;
	}
}
