// Stand-in for the Weibo SDK (not served): a shared message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
