/*
 * Shows a dialog-style screen with two tabs, one for clearing the download cache and one for
 * choosing an auto-cache strategy. Tapping a tab title calls switchToView, which shows that tab's
 * panel and indicator and greys out the other tab. Choosing a strategy saves it through
 * AppConfigService and closes the screen. Confirming a clear posts DownLoadService.clearCache to
 * the database thread and closes at once, without waiting for the clear to finish. finish is
 * overridden, so every way of closing uses the fade animations.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CacheProfile;
import com.jalvinor.radio.service.DownLoadService;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;

public class CacheSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * All views are bound in findViews; the *Active views are the tab indicators, and the *View
	 * layouts are the tab panels.
	 */
	TextView clearCacheTitle;
	TextView autoCacheTitle;
	TextView autoCacheAlways;
	TextView autoCacheWifiOnly;
	TextView autoCacheOff;
	TextView clearCacheConfirm;
	TextView clearCacheCancel;
	LinearLayout clearCacheView;
	LinearLayout autoCacheView;
	View autoCacheActive;
	View clearCacheActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_settings_cache);
		setTheme(R.style.Transparent);
		findViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache_title:
			// Both tab titles go to switchToView, which tells them apart by view id.
			switchToView(v.getId());
			break;
		case R.id.auto_cache_title:
			switchToView(v.getId());
			break;
		case R.id.clear_cache_confirm:
			clearCache();
			break;
		case R.id.clear_cache_cancel:
			finish();
			break;
		case R.id.auto_cache_always:
			// Each strategy choice is saved first and the screen is closed straight away, with no
			// confirmation step.
			AppConfigService.g().saveCacheStrategy(CacheProfile.CACHE_ALWAYS_);
			finish();
			break;
		case R.id.auto_cache_wifi_only:
			AppConfigService.g().saveCacheStrategy(CacheProfile.CACHE_WIFI_ONLY_);
			finish();
			break;
		case R.id.auto_cache_off:
			AppConfigService.g().saveCacheStrategy(CacheProfile.CACHE_OFF_);
			finish();
			break;
		default:
			break;
		}
	}

	// 清除缓存
	private void clearCache() {
		// The clear runs on the database handler thread, off the UI thread; finish is called right
		// after posting, so the screen may close before the clear is done.
		ZozoHandlerThreadFactory.getDataBaseThread().post(new Runnable() {

			@Override
			public void run() {
				DownLoadService.g().clearCache();
			}
		});
		finish();
	}

	// 切换Tab的时候调用
	private void switchToView(int viewId) {
		// The selected panel is set VISIBLE and the other GONE, while the other indicator is only
		// INVISIBLE so the title row keeps its spacing; any other id leaves the views unchanged.
		if (viewId == R.id.clear_cache_title) {
			clearCacheActive.setVisibility(View.VISIBLE);
			clearCacheView.setVisibility(View.VISIBLE);
			clearCacheTitle.setBackgroundColor(getResources().getColor(
					R.color.color_white));
			clearCacheTitle.setTextColor(getResources().getColor(
					R.color.text_black));
			autoCacheActive.setVisibility(View.INVISIBLE);
			autoCacheView.setVisibility(View.GONE);
			autoCacheTitle.setBackgroundColor(getResources().getColor(
					R.color.grey_bg_f3));
			autoCacheTitle.setTextColor(getResources()
					.getColor(R.color.text_grey_9));
		} else if (viewId == R.id.auto_cache_title) {
			clearCacheActive.setVisibility(View.INVISIBLE);
			clearCacheView.setVisibility(View.GONE);
			clearCacheTitle.setBackgroundColor(getResources().getColor(
					R.color.grey_bg_f3));
			clearCacheTitle.setTextColor(getResources().getColor(R.color.text_grey_9));
			autoCacheActive.setVisibility(View.VISIBLE);
			autoCacheView.setVisibility(View.VISIBLE);
			autoCacheTitle.setBackgroundColor(getResources().getColor(
					R.color.color_white));
			autoCacheTitle.setTextColor(getResources().getColor(
					R.color.text_black));
		} 
	}

	// 找到所有的views
	private void findViews() {
		// onCreate never calls switchToView, so the tab shown first is whatever the layout sets.
		clearCacheTitle = findViewById(R.id.clear_cache_title);
		clearCacheTitle.setOnClickListener(this);
		autoCacheTitle = findViewById(R.id.auto_cache_title);
		autoCacheTitle.setOnClickListener(this);
		clearCacheActive = findViewById(R.id.clear_cache_active);
		autoCacheActive = findViewById(R.id.auto_cache_active);
		clearCacheView = findViewById(R.id.clear_cache_view);
		autoCacheView = findViewById(R.id.auto_cache_view);
		clearCacheConfirm = findViewById(R.id.clear_cache_confirm);
		clearCacheConfirm.setOnClickListener(this);
		clearCacheCancel = findViewById(R.id.clear_cache_cancel);
		clearCacheCancel.setOnClickListener(this);
		autoCacheAlways = findViewById(R.id.auto_cache_always);
		autoCacheAlways.setOnClickListener(this);
		autoCacheWifiOnly = findViewById(R.id.auto_cache_wifi_only);
		autoCacheWifiOnly.setOnClickListener(this);
		autoCacheOff = findViewById(R.id.auto_cache_off);
		autoCacheOff.setOnClickListener(this);
	}

	@Override
	public void finish() {
		// overridePendingTransition is called after super.finish so the fade applies to this exit
		// transition.
		super.finish();
		this.overridePendingTransition(R.anim.umeng_socialize_fade_in,
				R.anim.umeng_socialize_fade_out); // 关闭时使用淡入淡出动画
	}
}
