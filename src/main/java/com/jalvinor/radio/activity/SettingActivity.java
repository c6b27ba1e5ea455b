/*
 * Drives the settings screen, which shows the login state (name, avatar, logout button), an
 * unread-card badge, the cache rule, the auto-shutdown countdown and the download state, and opens
 * other screens from its rows. onResume re-reads LoginService, AppConfigService and CardService
 * each time the screen returns, so changes made in the screens it opens show up. Three
 * onEventMainThread handlers refresh the countdown, download label and badge as EventBus events
 * arrive between resumes. The download row chains two requests: it gets the default radio id, then
 * that radio's day programme, and hands the list to DownLoadService.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.http.proto.Proto_get_day_programm;
import com.jalvinor.http.proto.Proto_get_default_radio;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CacheProfile;
import com.jalvinor.radio.business.CardService;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.event.DownloadEvent;
import com.jalvinor.radio.event.ShutDownEvent;
import com.jalvinor.radio.service.DownLoadService;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingActivity extends CustomTitleActivity implements View.OnClickListener{
	private TextView btn_edit_profile;
	private TextView textview_exit_btn;
	private LinearLayout layout_about_us;
	private LinearLayout layout_anchor;
	private LinearLayout layout_paper_btn;
	private LinearLayout layout_collection;
	private LinearLayout layout_cache;
	private LinearLayout layout_download;
	private LinearLayout layout_shutdown;
	private NetworkImageView user_head;
	private TextView user_name;
	private TextView unread_count;
	private TextView time_to_shut_down;
	private TextView cache_roule_label;
	private TextView download_text;
	
	@Override
	protected void initActionNavBar() {
		setTitle("设置", null);
		setLeftImage(R.drawable.selector_nav_click, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before setContentView and findViews, which is why the event
		// handlers and update methods null-check their views. It must stay paired with the
		// unregister in onDestroy, or the bus keeps a reference to this finished activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_settings);
		findViews();
		initData();
	}
	
	/**
	 * Fills the badge and download label from current service state at creation. It then asks
	 * CommonService for articles; the CommonEvent handler refreshes the badge again on
	 * TYPE_GET_ARTICAL_LIST.
	 */
	private void initData() {
		updateUnread();
		CommonService.g().getMoreArtical();
		updateDownloadStatus(DownLoadService.g().isDownLoaded);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ToastUtil.showToast("onRestore");
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to the main screen through RadioActivityUtil rather than simply closing this
		// one.
		RadioActivityUtil.intoMain(this);
	}
	
	/**
	 * Every tappable row gets this activity as its listener, so the clicks are routed by id in
	 * onClick. The label views found at the end get no listener.
	 */
	private void findViews() {
		btn_edit_profile = findViewById(R.id.btn_edit_profile);
		unread_count = findViewById(R.id.unread_count);
		btn_edit_profile.setOnClickListener(this);
		textview_exit_btn = findViewById(R.id.textview_exit_btn);
		textview_exit_btn.setOnClickListener(this);
		layout_about_us = findViewById(R.id.layout_about_us);
		layout_about_us.setOnClickListener(this);
		layout_shutdown = findViewById(R.id.layout_shutdown);
		layout_shutdown.setOnClickListener(this);
		layout_paper_btn = findViewById(R.id.layout_paper_btn);
		layout_paper_btn.setOnClickListener(this);
		layout_anchor = findViewById(R.id.layout_anchor);
		layout_anchor.setOnClickListener(this);
		layout_collection = findViewById(R.id.layout_collection);
		layout_collection.setOnClickListener(this);
		layout_download = findViewById(R.id.layout_download);
		layout_download.setOnClickListener(this);
		layout_cache = findViewById(R.id.layout_cache);
		layout_cache.setOnClickListener(this);
		
		user_name = findViewById(R.id.user_name);
		user_head = findViewById(R.id.user_head);
		time_to_shut_down = findViewById(R.id.time_to_shut_down);
		cache_roule_label = findViewById(R.id.cache_roule_label);
		download_text = findViewById(R.id.download_text);
	}
	
	/**
	 * Fetched lazily from App on the first onResume and reused after that.
	 */
	ImageLoader mImageLoader;
	@Override
	protected void onResume() {
		super.onResume();
		// Logged-out state: the logout and edit buttons are hidden, and tapping the avatar
		// replaces this screen with WelcomeActivity.
		if (!LoginService.g().isLogin()) {
			textview_exit_btn.setVisibility(View.GONE);
			user_name.setText("未登录");
			btn_edit_profile.setVisibility(View.INVISIBLE);
			user_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(SettingActivity.this,WelcomeActivity.class));
					SettingActivity.this.finish();
				}
			});
			
			
			if (mImageLoader == null) {
				mImageLoader = App.getInstance().getImageLoader();
			}
			// The default image resource is set before setImageUrl so the placeholder avatar is
			// what shows.
			user_head.setDefaultImageResId(R.drawable.edit_profile_avator);
			user_head.setImageUrl("" , mImageLoader);
		} else {
			textview_exit_btn.setVisibility(View.VISIBLE);
			user_name.setText(LoginService.g().getUserName());
			btn_edit_profile.setVisibility(View.VISIBLE);
			// Clears the avatar listener that an earlier logged-out resume may have set.
			user_head.setOnClickListener(null);
			if (mImageLoader == null) {
				mImageLoader = App.getInstance().getImageLoader();
			}
			// The avatar is only loaded when a head URL exists; otherwise the view keeps what it
			// already showed.
			if (!TextUtils.isEmpty(LoginService.g().getUserHead())) {
				user_head.setImageUrl(LoginService.g().getUserHead() , mImageLoader);
			}
		}
		
		if (cache_roule_label != null) {
			// The text is the same in both branches. Only the colour depends on the cache setting:
			// yellow when it differs from CACHE_OFF, grey otherwise.
			if (AppConfigService.g().getCacheString() != CacheProfile.CACHE_OFF) {
				cache_roule_label.setText(AppConfigService.g().getCacheString());
				cache_roule_label.setTextColor(getResources().getColor(R.color.text_yellow_db));
			} else {
				cache_roule_label.setText(AppConfigService.g().getCacheString());
				cache_roule_label.setTextColor(getResources().getColor(R.color.text_grey_9));
			}
		}
		// A negative value from AppConfigService means no timer; updateShutDownText turns it into
		// "OFF".
		updateShutDownText(AppConfigService.g().timeToShutDown);
		DownLoadService.g().checkNeedDownload();
		updateUnread();
	}
	
	/**
	 * Reads the count from CardService, for example 3 shows "3". Zero or less hides the badge with
	 * GONE, so it takes no space.
	 */
	private void updateUnread() {
		if (unread_count != null) {
			if (CardService.g().getUnread() > 0) {
				unread_count.setVisibility(View.VISIBLE);
				unread_count.setText(new StringBuilder("") .append(CardService.g().getUnread()).toString());
			} else {
				unread_count.setVisibility(View.GONE);
			}
			
		}
	}
                                                       
	/**
	 * FROM_SETTING tells EditProfileActivity where it was opened from. The exit transition is
	 * applied right after startActivity.
	 */
	private void jumpToEditProfile() {
		Intent it = new Intent(this , EditProfileActivity.class);
		it.putExtra(EditProfileActivity.KEY_FROM, EditProfileActivity.FROM_SETTING);
		startActivity(it);
		ActivityUtil.setExitToUp(this);
	}
	
	private void jumpToAboutUs() {
		startActivity(new Intent(this , AboutActivity.class));
		ActivityUtil.setExitToLeft(this);
	}
	
	private void jumpToShutDown() {
		startActivity(new Intent(this ,TimmerExitActivity.class  ));
		overridePendingTransition(R.anim.umeng_socialize_fade_in,
                R.anim.umeng_socialize_fade_out);
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed here, such as the avatar, fall to the default branch and do nothing.
		switch (v.getId()) {
		case R.id.btn_edit_profile:
			jumpToEditProfile();
			break;
		case R.id.layout_paper_btn:
			jumpToPaper();
			break;
		case R.id.layout_anchor:
			jumpToAnchorr();
			break;
		case R.id.layout_collection:
			jumpToCollection();
			break;
		case R.id.layout_shutdown:
			jumpToShutDown();
			break;
		case R.id.layout_cache:
			jumpToCache();
			break;
		case R.id.layout_download:
			jumpToDownload();
			break;
		case R.id.layout_about_us:
			jumpToAboutUs();
			break;
		case R.id.textview_exit_btn:
			doExit();
			break;
			default:
				break;
		}
	}
	
	/**
	 * Ends the session, notifies listeners and returns to the welcome screen, closing this one.
	 */
	private void doExit() {
		// Logs out before posting the event and opening WelcomeActivity, so anything reacting to
		// TYPE_EXIT already sees the logged-out state.
		LoginService.g().exit();
		EventBus.getDefault().post(new CommonEvent(CommonEvent.TYPE_EXIT));
		startActivity(new Intent(this , WelcomeActivity.class));
		finish();
	}
	
	
	private void jumpToPaper() {
		ActivityUtil.startActivity(this, PaperListActivity.class);
	}
	
	private void jumpToAnchorr() {
		ActivityUtil.startActivity(this, AnchorListActivity.class);
	}
	
	private void jumpToCollection() {
		// Collections need a login: an empty token opens LoginActivity instead of the list.
		if (LoginService.g().getToken().equals("")) {
			ActivityUtil.startActivity(this , LoginActivity.class);
		} else {
			ActivityUtil.startActivity(this, CollectionListActivity.class);
		}
	}
	
	private void jumpToDownload() {
		// When DownLoadService already reports this issue downloaded, only a toast is shown.
		// Otherwise the default radio is requested first, with the request serialised to JSON by
		// fastjson.
		if (DownLoadService.g().isDownLoaded) {
			ToastUtil.showToast("本期节目已经下载完成");
		} else {
			Proto_get_default_radio request = new Proto_get_default_radio(LoginService.g().getToken());
			CommonService.g().getRadioAPI().getDefaultRadio(JSON.toJSONString(request), new retrofit.Callback<Proto_get_default_radio.Proto_get_default_radio_cb>() {
				@Override
				public void success(Proto_get_default_radio.Proto_get_default_radio_cb cb, Response arg1) {
					// A successful reply with a null Response body ends the flow silently, with no
					// toast and no second request.
					if (cb != null && cb.isSuc()) {
						if (cb.Response != null) {
							doGetDayPlayList(cb.Response.RadioId);
						} 
					} else {
						ToastUtil.showToast("获取数据失败");
					}
				}
				
				@Override
				public void failure(RetrofitError error) {
					hideLoading();
					ToastUtil.showToast("网络错误");
				}
			});
		}
	} 
	
	/**
	 * The loading indicator is shown here and hidden in both callbacks, before any toast.
	 */
	private void doGetDayPlayList(int radioId) {
		Proto_get_day_programm request = new Proto_get_day_programm(LoginService.g().getToken(),radioId);
		showLoading("获取中...");
		CommonService.g().getRadioAPI().getDayProgram(JSON.toJSONString(request), new retrofit.Callback<Proto_get_day_programm.Proto_get_day_programm_cb>() {
			@Override
			public void success(Proto_get_day_programm.Proto_get_day_programm_cb cb, Response arg1) {
				hideLoading();
				if (cb != null && cb.isSuc()) {
					// Logs the list size, using 0 when the body is null.
					Log.e("wtf", "response size is "+(cb.Response != null ? cb.Response.size() : 0));
					// An empty or missing list queues nothing and shows no message.
					if (cb.Response != null && cb.Response.size() > 0) {
						DownLoadService.g().downloadList(cb.Response);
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
	
	private void jumpToCache() {
		startActivity(new Intent(this , CacheSettingActivity.class));
		overridePendingTransition(R.anim.umeng_socialize_fade_in,
                R.anim.umeng_socialize_fade_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		ActivityUtil.setBackExitToRight(this);
	}
	
	/**
	 * Posted events carry the new remaining minutes, for example 10 shows the countdown and -1
	 * shows "OFF".
	 */
	public void onEventMainThread(ShutDownEvent ev) {
		if (ev != null) {
			updateShutDownText(ev.timeToClose);
		}
	}
	
	/**
	 * Switches the download label between finished and "tap to download" as DownLoadService
	 * reports progress.
	 */
	public void onEventMainThread(DownloadEvent ev) {
		if (ev != null) {
			updateDownloadStatus(ev.isFinished);
		}
	}
	
	private void updateDownloadStatus(boolean isFinish) {
		if (download_text != null) {
			if (isFinish) {
				download_text.setText("下载完成");
			} else {
				download_text.setText("点击下载");
			}
		}
	}
	
	public void onEventMainThread(CommonEvent ev) {
		if (ev != null) {
			// Only TYPE_GET_ARTICAL_LIST is acted on here. Other CommonEvent types are ignored.
			if (ev.type == CommonEvent.TYPE_GET_ARTICAL_LIST) {
				updateUnread();
			}
		}
	}
	
	/**
	 * A min of 0 or more shows the minutes plus a suffix in yellow, for example 15 gives "15"
	 * followed by the suffix. Any negative value shows "OFF" in grey. Zero still counts as an
	 * active countdown.
	 */
	private void updateShutDownText(int min) {
		if (time_to_shut_down != null) {
			if (min >= 0) {
				time_to_shut_down.setText(new StringBuilder("").append(min).append("分钟后自动关闭").toString());
				time_to_shut_down.setTextColor(getResources().getColor(R.color.text_yellow_db));
			} else {
				time_to_shut_down.setText("OFF");
				time_to_shut_down.setTextColor(getResources().getColor(R.color.text_grey_9));
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
}
