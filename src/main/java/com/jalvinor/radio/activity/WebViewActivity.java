/*
 * Shows a web page from the starting intent and lets the user share it through Weibo, WeChat or
 * the clipboard. handleData reads the title, url and content extras, and a card with a non-empty
 * jumpURL replaces all three. It then sets the title and a share button and loads the url with
 * JavaScript on. The content value decides which fixed text prefix the shares use: "anchor"
 * selects one, and any other non-empty value selects the card one. While the page is open, play
 * events pause the music service, and onDestroy resumes it.
 */
package com.jalvinor.radio.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.CardInfo;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.service.MusicService;
import com.jalvinor.radio.widget.ShareView;
import com.peltenia.base.app.App;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.StringUtil;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 网页浏览界面
 * 
 */

public class WebViewActivity extends CustomTitleActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	private static final String TAG = "DisclaimerActivity";

	private WebView mWebView;
	private TextView mTxtNetError;
	private ImageView btn_more_test;// 右上角
	private RelativeLayout btn_web_share;
	private RelativeLayout comment_layout, btn_like_layout;
	private RelativeLayout bottom_layout;
	// 微博
	private IWeiboShareAPI mWeiboShareAPI = null;
	private TextView textview_like, count_comment;
	CardInfo cardInfo;
	boolean canlike = true;
	/**
	 * Counts .apk hand-offs. It is reset in onResume, so at most one .apk link goes to the system
	 * per resume.
	 */
	private int countNumber = 0;
	boolean isShowMenu = false;
	/**
	 * Filled from the intent in handleData. content also picks the share text prefix through
	 * isAnchor and isCard.
	 */
	String url, title, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		LogUtil.w(TAG, "create more activity");
		setContentView(R.layout.activity_disclaimer);
		findViews();
		init();
		handleData();
		registerWEIBO(savedInstanceState);
	}

	private void findViews() {

	}

	// 注册微博
	private void registerWEIBO(Bundle savedInstanceState) {
		// The Weibo API must be registered before sendRequest or handleWeiboResponse is used.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
		// 失败返回 false，不调用上述回调
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		countNumber = 0;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replies from the Weibo client arrive as a new intent and are passed on to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() {
		mWebView = findViewById(R.id.web_disclaimer);
		
		// 禁用了硬件加速做个记录
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mTxtNetError = findViewById(R.id.txt_net_error);
	}

	/**
	 * A missing intent leaves every field null, so no title, no share button and no page load.
	 */
	private void handleData() {
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
			content = intent.getStringExtra("content");
			cardInfo = intent.getParcelableExtra("cardinfo");
			// A card counts only when its jumpURL is non-empty. It then replaces url, title and
			// content, even if the card's title or content is null.
			if (cardInfo != null && !TextUtils.isEmpty(cardInfo.jumpURL)) {
				url = cardInfo.jumpURL;
				title = cardInfo.title;
				content = cardInfo.content;
			}
			if (!StringUtil.isEmpty(title)) {
				setpPaddingTitle(title, null);
			}
			if (!StringUtil.isEmpty(content)) {
				// The share button appears only when content is non-empty, which is also the only
				// case where isAnchor or isCard can be true.
				setpRightText("分享", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openShare();

					}
				});
			}
			if (!StringUtil.isEmpty(url)) {
				try {
					mWebView.clearCache(true);
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
							super.onReceivedError(view, errorCode, description,
									failingUrl);
							// On any load error the web view is hidden and the network error text
							// is shown instead.
							mWebView.setVisibility(View.GONE);
							mTxtNetError.setVisibility(View.VISIBLE);
						}

						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
							// Paired with onPageFinished, and with finish and onStop, which also
							// hide the dialog.
							showLoading("加载中...");
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							cancelLoadIngDialog();
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							boolean result = true;

							if ((url == null) || "".equals(url)) {
								result = true;
							} else {
								// apk 链接交给系统处理
								if (url.substring(url.length() - 4).equals(
										".apk")
										&& countNumber == 0) {
									countNumber++;
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(intent);
								}
								result = super.shouldOverrideUrlLoading(view,
										url);
							}
							return result;

						}

					});
					mWebView.loadUrl(url);
				} catch (Exception e) {
					
				}
			}
		}
	}

	protected ShareView mShareDialog;

	/**
	 * Sharing needs the music service to have a current programme, and that programme's column
	 * name must not equal the given literal; otherwise it shows a toast and stops.
	 */
	private void openShare() {
		ProgramInfo info = App.getInstance().getMusicService()
				.getCurrentProgramInfo();
		if (info == null) {
			ToastUtil.showToast("当前没有播放的音乐");
			return;
		}
		if (info.ColumnName.equals("报时")) {
			ToastUtil.showToast("当前节目无法分享");
			return;
		}
		// A new sheet is made only when none is showing, so repeated taps do not stack sheets.
		if (mShareDialog == null || !mShareDialog.isShowing()) {
			final ShareView actionSheet = ShareView.create(getThisActivity());
			actionSheet.setOnButtonClickListener(new ShareView.OnButtonClickListener() {

				@Override
				public void OnClick(View mClickedView, int position) {
					// Positions 0 to 3 map to Weibo, WeChat chat, WeChat timeline and copy. The
					// sheet is closed after any tap, including other positions.
					switch (position) {
					case 0:
						/* 发送新浪微博 */
						reqMsg(null);
						break;
					case 1:
						/* 发送到微信 */
						sendToWx(false);
						break;
					case 2:
						/* 发送到朋友圈 */
						sendToWx(true);
						break;
					case 3:
						/* 复制 */
						copyShare();
						break;
					}
					actionSheet.superDismiss();
				}
			});
			actionSheet.show();
			mShareDialog = actionSheet;
		}

	}

	// 微博分享
	public void reqMsg(Bitmap bitmap) {
		ImageObject imageobj = new ImageObject();
		if (bitmap != null)
			imageobj.setImageObject(bitmap);
		WeiboMultiMessage multmess = new WeiboMultiMessage();
		TextObject textobj = new TextObject();
		if (isAnchor())
			textobj.text = "\u60a6\u7535\u53f0\u3010\u60a6\u4e3b\u64ad\u3011"
					+ title + url;
		if (isCard())
			textobj.text = "\u60a6\u7535\u53f0\u3010\u60a6\u5c0f\u62a5\u3011"
					+ title + url;
		multmess.textObject = textobj;
		SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
		multRequest.multiMessage = multmess;
		multRequest.transaction = String.valueOf(System.currentTimeMillis());
		mWeiboShareAPI.sendRequest(this, multRequest);

	}

	// 微信分享
	private void sendToWx(boolean isPYQ) {
		// Shares the url as a web page, with title as the description and the launcher icon as the
		// thumbnail. isPYQ picks the timeline scene over the one-to-one chat scene.
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpageObject;
		if (isAnchor())
			msg.title = "\u60a6\u7535\u53f0\u3010\u60a6\u4e3b\u64ad\u3011";
		if (isCard())
			msg.title = "\u60a6\u7535\u53f0\u3010\u60a6\u5c0f\u62a5\u3011";
		msg.description = title;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (isPYQ)
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		else
			req.scene = SendMessageToWX.Req.WXSceneSession;
		LoginService.g().getAPI(this).sendReq(req);
	}

	/**
	 * Joins type and the current milliseconds, for example "webpage" followed by the millisecond
	 * digits; a null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 复制链接
	private void copyShare() {
		// Copies prefix plus title plus url. When content is empty, neither branch matches and
		// only a toast is shown.
		if (isAnchor()) {
			String text = "\u60a6\u7535\u53f0\u3010\u60a6\u4e3b\u64ad\u3011" + title + url;
			ClipboardManager cmb = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			ToastUtil.showToast("复制成功快去分享吧");
		} else if (isCard()) {
			String text = "\u60a6\u7535\u53f0\u3010\u60a6\u5c0f\u62a5\u3011" + title + url;
			ClipboardManager cmb = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			ToastUtil.showToast("复制成功快去分享吧");
		} else {
			ToastUtil.showToast("当前没有内容可以分享");
		}
	}

	/**
	 * Exactly one of isAnchor and isCard is true when content is non-empty, and neither is true
	 * when it is empty.
	 */
	private boolean isAnchor() {
		if (!StringUtil.isEmpty(content) && content.equals("anchor"))
			return true;
		return false;
	}

	private boolean isCard() {
		if (!StringUtil.isEmpty(content) && !content.equals("anchor"))
			return true;
		return false;
	}

	private void cancelLoadIngDialog() {
		hideLoading();
	}

	@Override
	public void finish() {
		// Hiding the dialog on finish and on onStop keeps a loading dialog from outliving the
		// page.
		cancelLoadIngDialog();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the web view, then asks the music service to resume what play events paused while
		// this page was open.
		this.mWebView.destroy();
		MusicService.g().tryResume();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Play events pause playback, so audio does not overlap the page.
	 */
	public void onEventMainThread(UpdateTimeEvent ev){
		if(ev != null && ev.isPlay){
			MusicService.g().tryPause();
		}
	}

	@Override
	protected void onStop() {
		cancelLoadIngDialog();
		super.onStop();
	}

	@Override
	protected void initActionNavBar() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Logs each key action, then leaves handling to the default dispatch.
		LogUtil.onTest("event:" + event.getAction());
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	protected void onMenuItemClicked(MenuItem menuItem) {

		if (menuItem != null) {
			switch (menuItem.getItemId()) {

			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 shows a success toast, 1 a cancel toast, and 2 the SDK's own error message. Any
		// other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			ToastUtil.showToast("分享成功");
			break;
		case 1:
			ToastUtil.showToast("取消分享");
			break;
		case 2:
			ToastUtil.showToast(baseResp.errMsg);
			break;
		}
	}
}
