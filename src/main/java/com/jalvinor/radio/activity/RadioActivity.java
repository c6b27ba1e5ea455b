/*
 * Runs the main radio player screen. It asks the server for the user's default radio and that
 * day's programme list, hands the list to the music service to play, and then redraws itself from
 * events. EventBus delivers UpdateTimeEvent (time, seek bar, play state, current programme),
 * BufferEvent (buffer bar) and CommonEvent (exit) on the main thread between registration in
 * onCreate and unregistration in onDestroy. lastProgramID and lastRadioID remember what was last
 * drawn, so labels, listen counting and the default-radio update run once per change rather than
 * on every tick. Favouriting and every share path read the current programme from the music
 * service and refuse when there is none or its column name is "报时".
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.jalvinor.http.proto.Proto_get_collect;
import com.jalvinor.http.proto.Proto_get_collect.Proto_get_collect_cb;
import com.jalvinor.http.proto.Proto_get_collect_cancel;
import com.jalvinor.http.proto.Proto_get_collect_cancel.Proto_get_collect_cancel_cb;
import com.jalvinor.http.proto.Proto_get_day_programm;
import com.jalvinor.http.proto.Proto_get_day_programm.Proto_get_day_programm_cb;
import com.jalvinor.http.proto.Proto_get_default_radio;
import com.jalvinor.http.proto.Proto_get_default_radio.Proto_get_default_radio_cb;
import com.jalvinor.http.proto.Proto_get_default_radio_update;
import com.jalvinor.http.proto.Proto_get_default_radio_update.Proto_get_default_radio_update_cb;
import com.jalvinor.http.proto.Proto_get_live;
import com.jalvinor.http.proto.Proto_get_live.Proto_get_live_cb;
import com.jalvinor.http.proto.Proto_get_programm_listen;
import com.jalvinor.http.proto.Proto_get_programm_listen.Proto_get_programm_listen_cb;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.RadioListAdapter;
import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.event.BufferEvent;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.service.MusicService;
import com.jalvinor.radio.util.CommonUtil;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.jalvinor.radio.util.TimeUtils;
import com.jalvinor.radio.widget.ShareView;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;
import com.peltenia.base.utils.URLUtils;
import com.peltenia.base.widget.AlwaysMarqueeTextView;
import com.peltenia.base.widget.GuestureView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also receives Weibo share results through IWeiboHandler.Response; they arrive in onResponse, fed
 * either from registerWEIBO or from onNewIntent.
 */
public class RadioActivity extends CustomTitleActivity implements
		OnClickListener, IWeiboHandler.Response {

	/**
	 * Fetched from App in initData and fetched again through MusicService.g() by playPause while
	 * still null; every use of this field checks for null first.
	 */
	MusicService mMusicService;

	NetworkImageView programBG;

	ImageView layout_favor_img;
	ImageView layout_live_btn_img;

	GuestureView guestureView;

	/**
	 * Last programme handed in by an UpdateTimeEvent; the favourite and share paths read the
	 * service's current programme instead of this field.
	 */
	ProgramInfo currentProgramInfo;

	private IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * Last share sheet shown; openShare uses it only to avoid opening a second sheet while this
	 * one is still showing.
	 */
	protected ShareView mShareDialog;
	private Uri uri;

	// ------start---------
	// 以下变量皆为节目名字等显示
	// 本地文件标签
	TextView localLabel;
	// 节目名字
	AlwaysMarqueeTextView programName;
	// 主播名字
	TextView anchorName;
	// 收听人数
	TextView listenTimes;
	// -----end-----------

	private ImageLoader mImageLoader;
	/**
	 * Extra key and value that jumpToLive passes to LiveActivity.
	 */
	private final static String MEDIA = "media";
	private final static int STREAM_VIDEO = 5;
	/**
	 * Edge length in pixels of the square thumbnail attached to WeChat shares.
	 */
	private static final int THUMB_SIZE = 150;

	// 用于判断是否获取默认播放列表
	public static boolean canGetDefault = true;

	// top bar override methods
	@Override
	protected void initActionNavBar() {
		// This fixed title is replaced by the radio name once updateProgramInfo or onResume sets
		// it.
		setTitle("资讯台", null);
		setpRightImage(R.drawable.selector_radio_ic_detail,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The right bar button opens settings with the left-exit transition.
						startActivity(new Intent(RadioActivity.this,
								SettingActivity.class));
						ActivityUtil.setExitToLeft(RadioActivity.this);
					}
				});

		setLeftImage(R.drawable.selector_radio_ic_program,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						RadioActivityUtil.onTopLeftClick(RadioActivity.this);
					}
				});
	}

	// activity override methods
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_radio);

		// register event
		EventBus.getDefault().register(this);

		// findViews must run first, because attachSeekBarListener and updateProgramInfo use the
		// views it assigns.
		findViews();

		initData();

		attachSeekBarListener();

		// Only while the static flag is true does a new screen start the default-radio then
		// day-list request chain; otherwise the screen waits for the service's events.
		if (canGetDefault) {
			doGetDefaultPlayList();
		}

		LogUtil.onTest("on create");

		// The saved state is passed on so registerWEIBO can tell a re-created activity from a
		// fresh one.
		registerWEIBO(arg0);

	}

	@Override
	public void finish() {
		super.finish();
		LogUtil.onTest("Finished");
	}

	/**
	 * -1 means nothing has been drawn yet, so the first programme whose ID differs from -1 counts
	 * as a change.
	 */
	private int lastRadioID = -1;
	private int lastProgramID = -1;

	// 注册微博SDK
	private void registerWEIBO(Bundle savedInstanceState) {

		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		// 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
		mWeiboShareAPI.registerApp();

		// Only a re-created activity (non-null saved state) handles the launching intent here; a
		// Weibo result delivered to a running instance comes through onNewIntent instead.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

	}

	/**
	 * EventBus calls this on the main thread for each UpdateTimeEvent; it refreshes the time and
	 * seek bar, then the programme details.
	 */
	public void onEventMainThread(UpdateTimeEvent ev) {

		if (ev != null) {
			updateSeekBar(ev);
			updateProgramInfo(ev.programInfo);
		}

	}

	/**
	 * A CommonEvent of TYPE_EXIT closes this screen; other types are ignored.
	 */
	public void onEventMainThread(CommonEvent ev) {
		if (ev != null && ev.type == CommonEvent.TYPE_EXIT) {
			finish();
		}
	}

	/**
	 * Runs on every time update, so the cheap parts (background image URL, local label) are
	 * refreshed each time while the rest waits for a programme ID change. Example: events for
	 * programmes 7, 7, 8 send listen requests for 7 and 8 only. The radio check sits inside the
	 * programme check, so a radio switch is only noticed when the programme ID changes too.
	 */
	private void updateProgramInfo(ProgramInfo programInfo) {

		if (programInfo != null) {

			currentProgramInfo = programInfo;

			// The image loader is fetched lazily from the application the first time a programme
			// arrives.
			if (mImageLoader == null) {
				mImageLoader = RadioApp.getRadioApp().getImageLoader();
			}
			// 更新ICON
			programBG.setImageUrl(
					URLUtils.getYueImageUrl(programInfo.ProgramImage),
					mImageLoader);

			boolean isLocal = programInfo.islocal;
			if (isLocal) {
				// 是本地的，清空缓冲进度
				mediacontroller_seekbar.setSecondaryProgress(0);
				localLabel.setVisibility(View.VISIBLE);
			} else {
				localLabel.setVisibility(View.INVISIBLE);
			}

			// 只有当节目ID改变的时候，才去更新节目信息和收藏图标
			if (lastProgramID != programInfo.ProgramId) {

				// Recorded before the network call, so a later event for the same programme does
				// not repeat the listen request.
				lastProgramID = programInfo.ProgramId;

				Log.e("wtf", "program ID is " + lastProgramID);

				// 调听次数
				doGetProgramListen(lastProgramID);

				// ------start-------
				// 以下设置节目名字等

				// 更新当前播放的radioID
				RadioListAdapter.currentRadioID = programInfo.RadioId;

				// 节目名字
				if (programInfo.ProgramName.isEmpty()) {
					programName.setVisibility(View.INVISIBLE);
				} else {
					programName.setVisibility(View.VISIBLE);
					programName.setText(programInfo.ProgramName);
				}
				// 让字体滚动。配合layout里面字段使用
				programName.setSelected(true);

				// 主播名字
				if (programInfo.Compere.isEmpty()) {
					anchorName.setVisibility(View.INVISIBLE);
				} else {
					anchorName.setVisibility(View.VISIBLE);
					anchorName.setText("主播:" + programInfo.Compere);
				}

				// 收听人数
				if (programInfo.ListenTimes == 0) {
					// A zero count hides the label rather than showing 收听:0.
					listenTimes.setVisibility(View.INVISIBLE);
				} else {
					listenTimes.setVisibility(View.VISIBLE);
					listenTimes.setText("收听:" + programInfo.ListenTimes);
				}
				// -----end-------

				// 以下设置是否收藏
				if (programInfo.isCollect == 1) {
					// isCollect 1 shows the filled icon; any other value shows the empty one.
					layout_favor_img
							.setImageResource(R.drawable.selector_radio_ic_like_already);
				} else {
					layout_favor_img
							.setImageResource(R.drawable.selector_radio_ic_like);
				}

				// On a radio change the new radio ID is reported to the server as the default
				// radio, and the title follows.
				if (lastRadioID != programInfo.RadioId) {
					lastRadioID = programInfo.RadioId;

					doUpdateDeafultRadio(lastRadioID);

					// 更新标题
					if (!TextUtils.isEmpty(programInfo.RadioName)) {
						// Stored in CommonService so onResume can restore this title; an empty
						// name keeps the previous title.
						CommonService.RADIO_NAME = programInfo.RadioName;
						setTitle(programInfo.RadioName, null);
					}
				}

			}

		}

	}

	// 只更新相关图标
	private void updateCollectState() {

		// Reads the service's current programme rather than currentProgramInfo. collect and
		// doCancelCollect call it after flipping isCollect, so the icon reflects the change
		// without waiting for a new programme ID.
		if (App.getInstance().getMusicService().getCurrentProgramInfo() != null) {
			ProgramInfo programInfo = App.getInstance().getMusicService()
					.getCurrentProgramInfo();

			if (programInfo.isCollect == 1) {
				layout_favor_img
						.setImageResource(R.drawable.selector_radio_ic_like_already);
			} else {
				layout_favor_img
						.setImageResource(R.drawable.selector_radio_ic_like);
			}
		}
	}

	// 缓存更新
	public void onEventMainThread(BufferEvent ev) {

		// Buffer progress is a percentage scaled to the seek bar's max, which updateSeekBar sets
		// to the total time. Example: max 3600 and percent 25 give 3600 / 100.0 * 25 = 900.
		// Dividing by 100.0 keeps the fraction that integer division would drop when max is below
		// 100.
		if (ev != null && mediacontroller_seekbar != null) {
			if (ev.isLocal) {
				mediacontroller_seekbar.setSecondaryProgress(0);
			} else {
				int secondProgress = (int) (mediacontroller_seekbar.getMax()
						/ 100.0 * ev.percent);

				mediacontroller_seekbar.setSecondaryProgress(secondProgress);
			}
		}
	}

	/**
	 * The left label shows the total length and the right label the remaining time with a leading
	 * minus. Seek bar max and progress use the event's own units, so a drag's progress can go
	 * straight to seekTo.
	 */
	private void updateSeekBar(UpdateTimeEvent ev) {

		// 时间
		if (mediacontroller_time_left != null) {
			// 左边直接显示总时间
			String totalTime = TimeUtils.getFormatTime(ev.totalTime);
			mediacontroller_time_left.setText(totalTime);

		}

		// Fewer than 10 units left shows 00:00. Example: total 300 and now 295 leave 5, so 00:00;
		// now 200 leaves 100, shown as a minus sign followed by the formatted 100.
		if (mediacontroller_time_right != null) {
			// 右边显示还剩多久走完
			if ((ev.totalTime - ev.nowTime) < 10) {
				mediacontroller_time_right.setText("00:00");
			} else {
				String restTime = "-"
						+ TimeUtils.getFormatTime((ev.totalTime - ev.nowTime));
				mediacontroller_time_right.setText(restTime);
			}
		}
		// 更新SEEKBAR
		if (mediacontroller_seekbar != null) {
			mediacontroller_seekbar.setMax(ev.totalTime);
			mediacontroller_seekbar.setProgress(ev.nowTime);
		}

		// 更新播放暂停按键状态
		updatePlayPause(ev.isPlay);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.onTest("onDestory");
		// Pairs with the register in onCreate; without it EventBus would keep this finished
		// activity as a subscriber.
		EventBus.getDefault().unregister(this);

	}

	/**
	 * May store null if the application has no service yet; each user of the field null-checks it.
	 */
	private void initData() {
		// get music service
		mMusicService = App.getInstance().getMusicService();

	}

	/**
	 * Playback itself is started by the service.
	 */
	private void attachSeekBarListener() {

		// seek bar listener
		if (mediacontroller_seekbar != null) {
			// Seeks only when the finger is lifted, so dragging does not issue a seek for every
			// step. Calling this again, as doGetDayPlayList does, replaces the previous listener
			// rather than adding another.
			mediacontroller_seekbar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							if (mMusicService != null) {
								mMusicService.seekTo(seekBar.getProgress());
							}
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

						}
					});
		}

	}

	/**
	 * First link of the startup chain. It asks for the user's default radio with the login token,
	 * then requests that radio's programmes for the day. A successful reply with no Response body
	 * stops silently; a failed reply only shows a toast.
	 */
	private void doGetDefaultPlayList() {

		Proto_get_default_radio request = new Proto_get_default_radio(
				LoginService.g().getToken());
		CommonService
				.g()
				.getRadioAPI()
				.getDefaultRadio(JSON.toJSONString(request),
						new Callback<Proto_get_default_radio_cb>() {

							@Override
							public void success(
									Proto_get_default_radio_cb cb,
									Response arg1) {
								if (cb != null && cb.isSuc()) {
									if (cb.Response != null) {
										doGetDayPlayList(cb.Response.RadioId);
									}
								} else {
									ToastUtil.showToast("获取数据失败");
								}

							}

							@Override
							public void failure(RetrofitError arg0) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}
						});

	}

	// 下一首
	public void nextSong() {
		// Both skip methods do nothing while the service is still null.
		if (mMusicService != null) {
			mMusicService.next();
		}
	}

	// 上一首
	public void beforeSong() {
		if (mMusicService != null) {
			mMusicService.last();
		}
	}

	// 获取一天的播放列表
	private void doGetDayPlayList(int radioID) {

		// The loading indicator shown here is hidden in both callbacks. Only a non-empty list
		// starts playback, and it always starts at index 0; an empty or missing list leaves
		// playback as it was.
		Proto_get_day_programm request = new Proto_get_day_programm(
				LoginService.g().getToken(), radioID);
		showLoading("获取中...");
		CommonService
				.g()
				.getRadioAPI()
				.getDayProgram(JSON.toJSONString(request),
						new Callback<Proto_get_day_programm_cb>() {

							@Override
							public void success(
									Proto_get_day_programm_cb cb,
									Response arg1) {
								hideLoading();

								if (cb != null && cb.isSuc()) {
									Log.e("wtf",
											"response size is "
													+ (cb.Response == null ? 0
															: cb.Response.size()));
									// 获取数据成功,马上开始播放列表里的音乐~
									if (cb.Response != null
											&& cb.Response.size() > 0) {
										App.getInstance().getMusicService()
												.play(cb.Response, 0);

										// Re-attaches the seek listener once playback has started.
										attachSeekBarListener();
									}

								} else {
									ToastUtil.showToast("获取数据失败");
								}

							}

							@Override
							public void failure(RetrofitError arg0) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}
						});

	}

	// 更新默认电台
	private void doUpdateDeafultRadio(int id) {
		// Fire-and-forget: both callbacks are empty, so neither success nor failure is reported to
		// the user.
		Proto_get_default_radio_update request = new Proto_get_default_radio_update(
				LoginService.g().getToken(), id);
		CommonService
				.g()
				.getRadioAPI()
				.updateDefaultRadio(
						JSON.toJSONString(request),
						new Callback<Proto_get_default_radio_update.Proto_get_default_radio_update_cb>() {

							@Override
							public void success(
									Proto_get_default_radio_update_cb arg0,
									Response arg1) {

							}

							@Override
							public void failure(RetrofitError arg0) {

							}
						});

	}

	/**
	 * 调听次数统计
	 */
	private void doGetProgramListen(int programID) {
		// Reports one listen of the programme, called once per programme change from
		// updateProgramInfo. The reply code is only logged, and failures are ignored.
		Proto_get_programm_listen request = new Proto_get_programm_listen(
				LoginService.g().getToken(), programID);

		CommonService
				.g()
				.getRadioAPI()
				.programListen(JSON.toJSONString(request),
						new Callback<Proto_get_programm_listen_cb>() {

							@Override
							public void success(
									Proto_get_programm_listen_cb arg0,
									Response arg1) {

								Log.e("wtf",
										"program ID  success "
												+ arg0.getCode());

							}

							@Override
							public void failure(RetrofitError arg0) {
							}
						});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Live status and title are refreshed on every resume. The title names the playing radio,
		// which updateProgramInfo keeps in CommonService.RADIO_NAME.
		getLiveInfo();
		setTitle(CommonService.RADIO_NAME, null);

		// The first-use guide is shown once: the flag is cleared right after, so later resumes
		// skip it.
		if (CommonService.g().isFirstRadio()) {
			showUE(R.layout.ue_radio);
			CommonService.g().setFirstRadio(false);
		}

	}

	/**
	 * 更新播放暂停按键状态
	 */
	private void updatePlayPause(boolean isPlay) {
		// The icon shows the action a tap will take: pause while playing, play while paused.
		if (play_pause_btn != null) {
			if (isPlay) {
				play_pause_btn
						.setImageResource(R.drawable.selector_radio_ic_pause);
			} else {
				play_pause_btn
						.setImageResource(R.drawable.selector_radio_ic_play);
			}
		}
	}

	/**
	 * 下面的按键
	 * 
	 */
	LinearLayout layout_live_btn;
	/**
	 * These views are assigned in findViews; the buttons and the comment layout route their clicks
	 * to onClick.
	 */
	LinearLayout layout_share_btn;
	LinearLayout layout_favor;
	ImageView play_pause_btn;
	LinearLayout layout_comment;

	/**
	 * 下面的时间以及Progressbar
	 */
	TextView mediacontroller_time_left;
	TextView mediacontroller_time_right;
	SeekBar mediacontroller_seekbar;

	/**
	 * Uses the generic findViewById, so no casts are needed. Each clickable view sends its clicks
	 * to this activity's onClick, which switches on the view ID; the favourite image, live image
	 * and text labels are not clickable themselves.
	 */
	private void findViews() {
		layout_live_btn = findViewById(R.id.layout_live_btn);
		layout_live_btn.setOnClickListener(this);

		layout_share_btn = findViewById(R.id.layout_share_btn);
		layout_share_btn.setOnClickListener(this);

		layout_favor = findViewById(R.id.layout_favor);
		layout_favor.setOnClickListener(this);

		play_pause_btn = findViewById(R.id.play_pause_btn);
		play_pause_btn.setOnClickListener(this);

		// 直播
		layout_live_btn_img = findViewById(R.id.layout_live_btn_img);
		layout_favor_img = findViewById(R.id.layout_favor_img);
		layout_comment = findViewById(R.id.layout_comment_btn);
		layout_comment.setOnClickListener(this);

		// ProgressBar
		mediacontroller_time_left = findViewById(R.id.mediacontroller_time_current);
		mediacontroller_time_right = findViewById(R.id.mediacontroller_time_total);
		mediacontroller_seekbar = findViewById(R.id.mediacontroller_seekbar);

		// program BG
		programBG = findViewById(R.id.program_bg);

		// 查找其他的控件
		localLabel = findViewById(R.id.show_local);
		programName = findViewById(R.id.showname);
		anchorName = findViewById(R.id.anchor_name);
		listenTimes = findViewById(R.id.listen_times);

		guestureView = new GuestureView(this);
	}

	/**
	 * IDs not listed here fall to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_pause_btn:
			playPause();
			break;

		case R.id.layout_comment_btn:
			jumpToComment();
			break;
		case R.id.layout_share_btn:
			openShare();
			break;

		case R.id.layout_live_btn:
			jumpToLive();
			break;
		case R.id.layout_favor:
			collect();
			break;

		default:
			break;
		}
	}

	/**
	 * 播放暂停
	 */
	private void playPause() {
		// The icon is changed right away instead of waiting for the next UpdateTimeEvent. When the
		// service is null, this tap only fetches it again through MusicService.g(), and playback
		// toggles on the next tap.
		if (mMusicService != null) {
			if (mMusicService.isPlaying()) {
				mMusicService.pause();
				play_pause_btn
						.setImageResource(R.drawable.selector_radio_ic_play);
			} else {
				mMusicService.start();
				play_pause_btn
						.setImageResource(R.drawable.selector_radio_ic_pause);
			}
		} else {
			// 如果这里空掉了，再去获取一次
			mMusicService = MusicService.g();
		}
	}

	/**
	 * 收藏
	 */
	private void collect() {

		// An empty token means the user is not logged in, so the login screen opens instead.
		// isCollect 0 sends a collect request; any other value is treated as already collected and
		// sends a cancel. Server code 2002 shows the already-collected toast and leaves isCollect
		// unchanged.
		if (LoginService.g().getToken().equals("")) {
			ActivityUtil.startActivity(this, LoginActivity.class);
		} else {
			ProgramInfo info = App.getInstance().getMusicService()
					.getCurrentProgramInfo();
			if (info == null) {
				ToastUtil.showToast("当前没有播放的音乐");
			} else if (info.ColumnName.equals("报时")) {
				ToastUtil.showToast("当前节目无法收藏");
			} else {

				if (info.isCollect == 0) {

					Proto_get_collect request = new Proto_get_collect(
							LoginService.g().getToken(),
							info.ProgramId);
					CommonService
							.g()
							.getRadioAPI()
							.collectProgram(JSON.toJSONString(request),
									new Callback<Proto_get_collect_cb>() {

										@Override
										public void success(
												Proto_get_collect_cb cb,
												Response arg1) {
											if (cb != null && cb.isSuc()) {
												ToastUtil.showToast("收藏成功");
												// Sets the flag on the object that
												// getCurrentProgramInfo returned, then redraws the
												// icon from the service's current programme.
												info.isCollect = 1;
												updateCollectState();
											} else if (cb != null && cb.getCode()==2002) {
												ToastUtil.showToast("已经收藏过了");
											}else {
												ToastUtil.showToast("获取数据失败");
											}
										}

										@Override
										public void failure(RetrofitError arg0) {
											ToastUtil.showToast("网络错误");
										}
									});
				} else {
					// 已经收藏过，点击了撤销收藏
					doCancelCollect(LoginService.g().getToken(), info);
				}

			}
		}

	}

	// 取消收藏
	private void doCancelCollect(String token, final ProgramInfo info) {
		// info is final so the callback can set its flag back to 0 on success before the icon is
		// redrawn from the service's current programme.
		Proto_get_collect_cancel request = new Proto_get_collect_cancel(token,
				info.ProgramId);
		CommonService
				.g()
				.getRadioAPI()
				.cancelCollect(JSON.toJSONString(request),
						new Callback<Proto_get_collect_cancel_cb>() {

							@Override
							public void success(
									Proto_get_collect_cancel_cb cb,
									Response arg1) {
								if (cb != null && cb.isSuc()) {
									ToastUtil.showToast("已经取消收藏");

									info.isCollect = 0;
									updateCollectState();

								} else {
									ToastUtil.showToast("取消收藏失败");
								}
							}

							@Override
							public void failure(RetrofitError arg0) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}
						});
	}

	/**
	 * 获取直播状态
	 */
	private void getLiveInfo() {

		// Copies the first live entry's fields into the shared GetLiveInfoService singleton, which
		// updateLiveButtonState reads. An empty list leaves the earlier values and the icon
		// untouched.
		Proto_get_live request = new Proto_get_live(LoginService.g()
				.getToken());
		CommonService
				.g()
				.getRadioAPI()
				.getLive(JSON.toJSONString(request),
						new Callback<Proto_get_live_cb>() {
							@Override
							public void success(Proto_get_live_cb cb,
									Response arg1) {
								Log.e("wtf", "huo qu zhi bo xin xi cheng gong");
								if (cb != null && cb.isSuc()
										&& cb.Response.size() > 0) {
									GetLiveInfoService getLiveInfoService = GetLiveInfoService
											.g();
									getLiveInfoService.LiveId = cb.Response
											.get(0).LiveId;
									getLiveInfoService.LiveSatae = cb.Response
											.get(0).LiveSatae;
									getLiveInfoService.LiveName = cb.Response
											.get(0).LiveName;
									getLiveInfoService.LiveTime = cb.Response
											.get(0).LiveTime;
									getLiveInfoService.LiveUrl = cb.Response
											.get(0).LiveUrl;
									getLiveInfoService.Compere = cb.Response
											.get(0).Compere;
									getLiveInfoService.MsgCount = cb.Response
											.get(0).MsgCount;
									getLiveInfoService.FlowCount = cb.Response
											.get(0).FlowCount;
									getLiveInfoService.LiveImage = cb.Response
											.get(0).LiveImage;
									getLiveInfoService.LiveShare = cb.Response
											.get(0).LiveShare;

									// FlowUser is cleared before refilling so entries from an
									// earlier response do not pile up.
									getLiveInfoService.FlowUser.clear();
									getLiveInfoService.FlowUser
											.addAll(cb.Response.get(0).FlowUser);

									updateLiveButtonState();
								}

							}

							@Override
							public void failure(RetrofitError arg0) {
								ToastUtil.showToast("网络错误");
							}
						});
	}

	// 更新直播状态
	private void updateLiveButtonState() {
		// Picks the icon from the data getLiveInfo last stored, so it is only as fresh as the last
		// resume.
		if (GetLiveInfoService.g().isNowLive()) {
			LogUtil.onTest("有直播");
			layout_live_btn_img
					.setImageResource(R.drawable.selector_radio_ic_live);
		} else {
			layout_live_btn_img
					.setImageResource(R.drawable.selector_radio_ic_live_no);
		}
	}

	/**
	 * 分享
	 */
	private void openShare() {
		// A new sheet is built only when none is showing, so repeated taps do not stack sheets.
		// Button 0 posts to Weibo, 1 sends to a WeChat chat, 2 to the WeChat timeline and 3 copies
		// the text; the sheet is dismissed after any choice.
		ProgramInfo info = App.getInstance().getMusicService()
				.getCurrentProgramInfo();
		if (info == null) {
			ToastUtil.showToast("当前没有播放的音乐");
		} else if (info.ColumnName.equals("报时")) {
			ToastUtil.showToast("当前节目无法分享");
		} else {
			if (mShareDialog == null || !mShareDialog.isShowing()) {
				final ShareView actionSheet = ShareView
						.create(getThisActivity());
				actionSheet
						.setOnButtonClickListener(new ShareView.OnButtonClickListener() {
							@Override
							public void OnClick(View clickedView, int which) {
								switch (which) {
								case 0:
									// Passes no bitmap, so the Weibo post is built from text only.
									reqMsg(null);
									break;
								case 1:
									sendToWx(false);

									break;
								case 2:
									sendToWx(true);
									break;
								case 3:

									copyShare();

								default:
									break;
								}
								actionSheet.superDismiss();
							}
						});
				actionSheet.show();
				mShareDialog = actionSheet;
			}
		}
	}

	// 复制到剪贴板
	private void copyShare() {

		// Checks the current programme again because it may have changed while the sheet was open.
		// Copies the same sentence reqMsg posts to Weibo, with the share link built from
		// ProgramShare.
		ProgramInfo info = App.getInstance().getMusicService()
				.getCurrentProgramInfo();
		if (info == null) {
			ToastUtil.showToast("当前没有播放的音乐");
		} else if (info.ColumnName.equals("报时")) {
			ToastUtil.showToast("当前节目无法分享");
		} else {
			String speakString = "我正在听《" + info.ProgramName
					+ "》,来自全国首家企业（私人）定制电台！你也来听听吧。点击"
					+ URLUtils.getYueImageUrl(info.ProgramShare) + "收听";

			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(speakString);

			ToastUtil.showToast("复制成功快去分享吧");
		}

	}

	/**
	 * 
	 * @param isPYQ
	 *            false 代表朋友
	 */
	// 发送音乐分享到微信
	private void sendToWx(final boolean isPYQ) {

		// Builds the message on the calling thread, then moves the thumbnail download and the send
		// to the network thread, since Android forbids network I/O on the main thread. isPYQ true
		// picks the timeline scene; false picks a one-to-one chat.
		final ProgramInfo info = App.getInstance().getMusicService()
				.getCurrentProgramInfo();
		if (info == null) {
			ToastUtil.showToast("当前没有播放的音乐");
		} else if (info.ColumnName.equals("报时")) {
			ToastUtil.showToast("当前节目无法分享");
		} else {

			// 初始化一个WXMusicObject，填写url
			WXMusicObject music = new WXMusicObject();

			// The WeChat music link is the share page, then #wechat_music_url=, then the stream
			// address.
			music.musicUrl = URLUtils.getYueImageUrl(info.ProgramShare)
					+ "#wechat_music_url="
					+ URLUtils.getYueImageUrl(info.ProgramUrl);

			// 用 music 对象初始化 WXMediaMessage 对象
			final WXMediaMessage msg = new WXMediaMessage();

			msg.mediaObject = music;
			msg.title = "【悦电台】-" + info.RadioName;
			msg.description = info.ProgramName;

			ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {

				@Override
				public void run() {
					String url = URLUtils.getYueImageUrl(info.ProgramImage);
					Bitmap bmp = null;

					// try-with-resources closes the stream whether decoding succeeds or throws.
					try (InputStream in = new URL(url).openStream()) {
						bmp = BitmapFactory.decodeStream(in);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					// A bad URL, a network error or an undecodable image all leave bmp null, and
					// the launcher icon is used instead, so a thumbnail is always attached.
					if (bmp == null) {

						bmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher);
					}

					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							THUMB_SIZE, THUMB_SIZE, true);
					// An image already 150x150 comes back as the same bitmap, which is still needed.
					if (thumbBmp != bmp) {
						bmp.recycle();
					}
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Yields "music" followed by the current milliseconds, so each request carries
					// its own transaction string.
					req.transaction = buildTransaction("music");
					req.message = msg;
					if (isPYQ) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}

					// 调用api接口发送数据到微信
					LoginService.g().getAPI(RadioActivity.this)
							.sendReq(req);

				}
			});

		}
	}

	/**
	 * Blocking image download that returns null when the connection or read throws IOException (a
	 * malformed URL included) or when BitmapFactory cannot decode the data. It must be called off
	 * the main thread.
	 */
	public static Bitmap getBitmap(String urlpath) {
		Bitmap map = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in;
			in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	// 分享到微博
	public void reqMsg(Bitmap bitmap) {

		// Builds a text post from the programme sentence and share link and sends it through the
		// Weibo share API, passing the saved access token or an empty string when none is stored.
		// When authorisation completes, onComplete stores the new token for later shares. The
		// result comes back to onResponse through the intent the Weibo client returns.
		ProgramInfo info = App.getInstance().getMusicService()
				.getCurrentProgramInfo();
		if (info == null) {
			ToastUtil.showToast("当前没有播放的音乐");
		} else if (info.ColumnName.equals("报时")) {
			ToastUtil.showToast("当前节目无法分享");
		} else {

			ImageObject imageobj = new ImageObject();
			if (bitmap != null) {
				imageobj.setImageObject(bitmap);
			}

			WeiboMultiMessage multmess = new WeiboMultiMessage();

			TextObject textobj = new TextObject();

			textobj.text = "我正在听《" + info.ProgramName
					+ "》,来自全国首家企业（私人）定制电台！你也来听听吧。点击"
					+ URLUtils.getYueImageUrl(info.ProgramShare) + "收听";

			multmess.textObject = textobj;

			SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
			multRequest.multiMessage = multmess;

			// The current milliseconds serve as the transaction ID.
			multRequest.transaction = String.valueOf(System.currentTimeMillis());

			AuthInfo authInfo = new AuthInfo(RadioActivity.this,
					"YOUR_WEIBO_APP_KEY", "http://www.radio.example",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(RadioActivity.this, multRequest,
					authInfo, token, new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {

						}

						@Override
						public void onComplete(Bundle bundle) {
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);
							Toast.makeText(
									getApplicationContext(),
									"onAuthorizeComplete token = "
											+ newToken.getToken(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel() {

						}
					});

		}

	}

	/**
	 * With a type, the ID is the type followed by the milliseconds, for example music12345 for
	 * type music at 12345 ms; with null, it is just the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 直播
	 */
	private void jumpToLive() {
		// Pauses the radio before opening the live screen so the two streams do not play at once,
		// and sets the play icon here because no update event is relied on for it.
		if (mMusicService != null) {
			mMusicService.pause();
			if (play_pause_btn != null) {
				play_pause_btn
						.setImageResource(R.drawable.selector_radio_ic_play);
			}
		}

		Intent intent = new Intent(this, LiveActivity.class);
		intent.putExtra(MEDIA, STREAM_VIDEO);
		startActivity(intent);
		ActivityUtil.setExitToLeft(this);
	}

	/**
	 * 评论
	 */
	private void jumpToComment() {

		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
		ActivityUtil.setExitToLeft(this);
	}

	/**
	 * Back leaves only when CommonUtil.isConfirmedExit returns true; otherwise the press is
	 * consumed and nothing happens. On exit it also calls the application's exit before finishing.
	 */
	@Override
	public void onBackPressed() {
		if (CommonUtil.isConfirmedExit()) {
			super.onBackPressed();
			RadioApp.getRadioApp().exit();
			finish();
		}
	}

	/**
	 * Maps the Weibo result code: 0 means success, 1 cancelled, and 2 failure with the SDK's
	 * message; other codes are ignored.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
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

	/**
	 * The Weibo client returns to this running activity with a new intent; handing it to the share
	 * API leads to onResponse.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

}
