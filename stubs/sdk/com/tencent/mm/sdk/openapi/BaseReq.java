// Stand-in for the WeChat SDK (not served): a request to or from WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
