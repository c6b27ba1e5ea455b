/*
 * Covers the share sheet on the player and live screens under Robolectric. The share helper taps a
 * share button, checks that a ShareView dialog is showing, taps one of its choices, and expects
 * the sheet to close. The WeChat and Weibo SDK classes record the last request they were handed in
 * static fields. The tests read those fields, and they also feed back result intents to check the
 * toasts shown for success, cancel and failure. Because these fields are static, they are cleared
 * before each test and again inside a test before a further request is expected.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.service.MusicService;
import com.jalvinor.radio.widget.ShareView;
import com.jalvinor.radio.wxapi.WXEntryActivity;
import com.peltenia.base.utils.URLUtils;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Clears the recorded WeChat and Weibo requests so that a wait cannot pass on a request left
	 * over from an earlier test.
	 */
	@Before
	public void forget() {
		WXAPIFactory.lastReq = null;
		WeiboShareSDK.lastRequest = null;
		WeiboShareSDK.requests = 0;
	}

	/** Taps the share button, then the sheet's choice; the sheet closes. */
	static void share(Activity screen, int shareButton, int choice) {
		screen.findViewById(shareButton).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The latest dialog must be the share sheet and already showing before a choice is tapped.
		assertTrue(sheet instanceof ShareView && sheet.isShowing());
		sheet.findViewById(choice).performClick();
		assertFalse(sheet.isShowing());
	}

	static SendMessageToWX.Req wxReq() {
		// Waits until a WeChat request has been recorded, because it can be sent after the tap
		// returns.
		assertTrue(Host.waitFor(() -> WXAPIFactory.lastReq != null));
		return (SendMessageToWX.Req) WXAPIFactory.lastReq;
	}

	static String clip() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	static String weiboText() {
		return WeiboShareSDK.lastRequest.multiMessage.textObject.text;
	}

	/**
	 * Delivers a Weibo result to the screen as a new intent carrying an error code and message,
	 * runs the posted tasks, and returns the latest toast. For example, code 0 gives the success
	 * toast, 1 gives the cancel toast, and 2 shows the error message passed in the extra.
	 */
	static String toastAfterWeibo(ActivityController<?> c, int code) {
		c.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, code).putExtra(WeiboShareSDK.EXTRA_ERRMSG, "发送失败"));
		Host.idleFor(0);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void playerSharesThePlayingProgram() {
		ActivityController<RadioActivity> c = Host.player();
		RadioActivity player = c.get();
		ProgramInfo info = MusicService.g().getCurrentProgramInfo();
		// The expected shared text wraps the program's share page URL; the Weibo and copy choices
		// must both produce it.
		String text = "我正在听《早间新闻》,来自全国首家企业（私人）定制电台！你也来听听吧。点击" + URLUtils.getYueImageUrl(info.ProgramShare) + "收听";

		share(player, R.id.layout_share_btn, R.id.share_wx_friend);
		SendMessageToWX.Req req = wxReq();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("【悦电台】-资讯台", req.message.title);
		assertEquals("早间新闻", req.message.description);
		assertTrue(req.message.thumbData.length > 0);
		// The music URL is the share page URL, then "#wechat_music_url=", then the program's
		// stream URL.
		assertEquals(URLUtils.getYueImageUrl(info.ProgramShare) + "#wechat_music_url=" + URLUtils.getYueImageUrl(info.ProgramUrl),
				((WXMusicObject) req.message.mediaObject).musicUrl);
		// WXEntryActivity receives the WeChat response. ERR_OK should toast success and
		// ERR_USER_CANCEL should toast cancel.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, WXAPIFactory.TYPE_SENDMESSAGE)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK)).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, WXAPIFactory.TYPE_SENDMESSAGE)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

		// Cleared so that wxReq waits for the moments request and not the friend request already
		// recorded.
		WXAPIFactory.lastReq = null;
		share(player, R.id.layout_share_btn, R.id.share_wx_moments);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, wxReq().scene);

		share(player, R.id.layout_share_btn, R.id.share_weibo);
		assertEquals(text, weiboText());
		// Exactly one Weibo request is sent for one tap.
		assertEquals(1, WeiboShareSDK.requests);
		assertEquals("分享成功", toastAfterWeibo(c, 0));
		assertEquals("取消分享", toastAfterWeibo(c, 1));
		assertEquals("发送失败", toastAfterWeibo(c, 2));

		share(player, R.id.layout_share_btn, R.id.share_copy);
		assertEquals(text, clip());
		assertTrue(Host.toast("复制成功快去分享吧"));

		WXAPIFactory.lastReq = null;
		// Cancel must send nothing; the 100 ms idle gives any posted send a chance to run before
		// checking.
		share(player, R.id.layout_share_btn, R.id.share_cancel);
		Host.idleFor(100);
		assertNull(WXAPIFactory.lastReq);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aProgramImageAlreadyOfThumbnailSizeIsSentToo() {
		RadioActivity player = Host.player().get();
		String image = MusicService.g().getCurrentProgramInfo().ProgramImage;
		// Puts a 150 by 150 PNG in the fake server's file map under the program image path, so the
		// sheet loads an image already at thumbnail size. The finally block removes it so other
		// tests see the server unchanged.
		Map<String, byte[]> files = ReflectionHelpers.getField(Host.server, "files");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		files.put(image, png.toByteArray());
		try {
			share(player, R.id.layout_share_btn, R.id.share_wx_friend);
			assertTrue(wxReq().message.thumbData.length > 0);
		} finally {
			files.remove(image);
		}
	}

	@Test
	public void onlyAPlayingProgramOtherThanTheTimeSignalIsShared() {
		// With canGetDefault off, the player opens with nothing playing. The flag is restored at
		// once so later player opens get their default program again.
		RadioActivity.canGetDefault = false;
		RadioActivity player = Robolectric.buildActivity(RadioActivity.class).setup().get();
		RadioActivity.canGetDefault = true;
		player.findViewById(R.id.layout_share_btn).performClick();
		assertTrue(Host.toast("当前没有播放的音乐"));

		player = Host.player().get();
		// Skips ahead to the time-signal program, whose column the share button must refuse.
		MusicService.g().next();
		assertEquals("报时", MusicService.g().getCurrentProgramInfo().ColumnName);
		// Resetting the dialog record makes the null check below prove that this tap opened no
		// sheet.
		ShadowDialog.reset();
		player.findViewById(R.id.layout_share_btn).performClick();
		assertTrue(Host.toast("当前节目无法分享"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void liveScreenSharesTheProgramToo() {
		ActivityController<RadioActivity> c = Host.player();
		ProgramInfo info = MusicService.g().getCurrentProgramInfo();
		// The live button is only useful while a live show is on, so this waits for the live state
		// first.
		assertTrue(Host.waitFor(() -> GetLiveInfoService.g().isNowLive()));
		c.get().findViewById(R.id.layout_live_btn).performClick();
		ActivityController<LiveActivity> lc = Robolectric.buildActivity(LiveActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup();

		share(lc.get(), R.id.layout_share_btn, R.id.share_wx_friend);
		SendMessageToWX.Req req = wxReq();
		// The live screen shares the stream URL alone, without the share page prefix the player
		// uses.
		assertEquals(URLUtils.getYueImageUrl(info.ProgramUrl), ((WXMusicObject) req.message.mediaObject).musicUrl);
		assertEquals("早间新闻", req.message.title);
		assertEquals("李明", req.message.description);

		share(lc.get(), R.id.layout_share_btn, R.id.share_weibo);
		assertTrue(weiboText().startsWith("我正在听《早间新闻》"));
		assertEquals("分享成功", toastAfterWeibo(lc, 0));
	}
}
