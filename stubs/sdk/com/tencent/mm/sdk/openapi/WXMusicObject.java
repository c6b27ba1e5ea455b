// Stand-in for the WeChat SDK (not served): a shared piece of music.
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
}
