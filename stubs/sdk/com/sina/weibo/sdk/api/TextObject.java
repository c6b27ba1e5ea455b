// Stand-in for the Weibo SDK (not served): a text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
