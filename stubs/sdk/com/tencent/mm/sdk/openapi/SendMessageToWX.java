// Stand-in for the WeChat SDK (not served): the share request and its answer.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return WXAPIFactory.TYPE_SENDMESSAGE;
		}
	}

	public static class Resp extends BaseResp {
	}
}
