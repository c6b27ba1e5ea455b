/*
 * Shows the radio station list and, once a station's programme list arrives, starts playback and
 * moves on to the main screen, sometimes after showing a matching advertisement first. onCreate
 * requests the station list into the shared GetRadioListService cache and fetches ad data.
 * jumpToRadioActivity keeps the programme result and schedules an AD_CLICK message, now or after a
 * delay. onHandleMessage turns that message into realJump, which plays the programmes and
 * finishes. Tapping the ad cancels the pending message, and onResume sends it again when the user
 * comes back.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.http.proto.Proto_get_ad;
import com.jalvinor.http.proto.Proto_get_day_programm;
import com.jalvinor.http.proto.Proto_get_radio;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.RadioListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetRadioListService;
import com.jalvinor.radio.entity.YueAdInfo;
import com.jalvinor.radio.event.SearchEvent;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.service.MusicService;
import com.jalvinor.radio.service.SearchService;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.jalvinor.radio.widget.SearchView;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;
import com.peltenia.base.utils.URLUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * 电台列表界面
 * 
 */
public class TVListActivity extends BaseActivity {
	/**
	 * The only message onHandleMessage acts on. It is sent at once when no ad applies, 3000 ms
	 * after showing a matching ad, or 200 ms after resuming from an ad click.
	 */
	public static final int AD_CLICK = 889;// 跳转到主界面的消息
	private NetworkImageView loading_pic; // 广告图
	/**
	 * Programme result that realJump plays. It is set only when the result succeeded and its
	 * Response holds at least one entry.
	 */
	Proto_get_day_programm.Proto_get_day_programm_cb currentcb;
	/**
	 * Static, so shared by every instance: false from onCreate until onDestroy of the latest
	 * instance.
	 */
	public static boolean isFinished = true;// Activity 是否已经退出
	// 搜索界面
	SearchView searchView;
	// 电台列表
	GridView radioList;
	private Proto_get_ad.Proto_get_ad_cb mAD_cb;
	/**
	 * Set when the ad image is tapped, so that onResume re-sends AD_CLICK and the jump still
	 * happens after the user returns from the ad's page.
	 */
	boolean hasClickAD = false;
	/**
	 * True once an ad response with at least one entry has been stored in mAD_cb.
	 */
	boolean hasAD = false;
	/**
	 * Lets the SearchEvent handler ignore events while another screen is in front.
	 */
	private boolean isPause = false;
	RadioListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFinished = false;
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
		// run while this activity exists.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_tv_list);
		findViews();
		doGetTVList();
		initAD();
	}


	private void initAD() {
		// The ad data may come back directly or later through the listener; both paths go through
		// handleAD, which ignores empty responses.
		Proto_get_ad.Proto_get_ad_cb mAD = CommonService.g().getADinfo(new CommonService.OnADGetListener() {
			
			@Override
			public void onGetted(Proto_get_ad.Proto_get_ad_cb mAD) {
				if(mAD != null)
					handleAD(mAD);
				
			}
		});
		if(mAD != null)
			handleAD(mAD);
	}

	protected void handleAD(Proto_get_ad.Proto_get_ad_cb mAD) {
		if(mAD.Response != null && mAD.Response.size() > 0){
			this.mAD_cb = mAD;
			hasAD = true;
		}
	}

	private void handleLogoAD(final YueAdInfo ad) {
		if (ad != null) {
			if (!TextUtils.isEmpty(ad.Image)) {
				loading_pic.setImageUrl(URLUtils.getYueImageUrl(ad.Image), App
						.getInstance().getImageLoader());
				loading_pic.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(ad.URL)) {
				loading_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityUtil.startActivityUrlView(getThisActivity(),
								ad.URL);
						getHandler().removeMessages(AD_CLICK);
						hasClickAD = true;
					}
				});
			}

		}
	}

	/**
	 * Looks for the first type 1 ad whose RadioId equals radioId, shows it through handleLogoAD
	 * and returns true; returns false when there is no ad data or no match.
	 */
	private boolean handleADWithRadioId(int radioId) {
		if (mAD_cb != null && mAD_cb.Response != null
				&& mAD_cb.Response.size() != 0) {
			// Iterates a copy of the stored response list rather than the list itself.
			ArrayList<YueAdInfo> current = new ArrayList<YueAdInfo>(
					mAD_cb.Response);
			for (YueAdInfo ad : current) {
				if (ad != null && ad.Type == 1) {
					if (ad.RadioId == radioId) {
						this.handleLogoAD(ad);
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		// Highlights the station whose programme the music service last loaded, if there is one.
		if (MusicService.g() != null
				&& MusicService.g().getNewestProgramInfo() != null) {
			int radioID = MusicService.g().getNewestProgramInfo().RadioId;
			if (adapter != null) {
				adapter.setCurrentRadioID(radioID);
				adapter.notifyDataSetChanged();
			}
		}
		// The channel guide overlay is shown only on the first visit, because the flag is cleared
		// right after.
		if (CommonService.g().isFirstTVList()) {
			showUE(R.layout.ue_channel);
			CommonService.g().setFirstTVlist(false);
		}
		// The 200 ms delay lets the resume finish before realJump starts the main screen and
		// finishes this one.
		if (hasClickAD) {
			getHandler().sendEmptyMessageDelayed(AD_CLICK, 200);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	// 搜索事件
	public void onEventMainThread(SearchEvent ev) {
		// A search result arriving while paused is dropped, so the search screen is not opened on
		// top of something else.
		if (isPause) {
			return;
		}
		if (ev != null && ev.isSuc) {
			SearchService.jumpToSearch(this);
		} else {
			hideLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		isFinished = true;
	}

	// 更新显示动画
	public void onEventMainThread(UpdateTimeEvent ev) {
		if (null != searchView) {
			searchView.updateAnimation(ev.isPlay);
		}
	}

	private void findViews() {
		radioList = findViewById(R.id.radio_list);
		// The adapter starts with whatever list is already cached; doGetTVList replaces it when
		// the server answers.
		adapter = new RadioListAdapter(this, GetRadioListService.g()
				.getRadioList());
		radioList.setAdapter(adapter);
		// 搜索界面
		searchView = new SearchView(this);
		loading_pic = findViewById(R.id.loading_pic);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.setExitToLeft(this);
	}

	/**
	 * 从服务器获取电台列表
	 */
	private void doGetTVList() {
		Proto_get_radio request = new Proto_get_radio();
		// The loading dialog is hidden in both callbacks, whatever the outcome.
		showLoading("获取中...");
		CommonService
				.g()
				.getRadioAPI()
				.getRadioList(JSON.toJSONString(request),
						new Callback<Proto_get_radio.Proto_get_radio_cb>() {

							@Override
							public void failure(RetrofitError error) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}

							@Override
							public void success(
									Proto_get_radio.Proto_get_radio_cb radioList_cb,
									Response arg1) {
								hideLoading();
								if (null != radioList_cb
										&& radioList_cb.isSuc()) {
									// A successful reply with an empty or null list keeps the
									// cached list and shows no toast.
									if (null != radioList_cb.Response
											&& radioList_cb.Response.size() > 0) {
										// 保存电台信息
										GetRadioListService.g()
												.setRadioList(
														radioList_cb.Response);
										updateRadioListView();
									}
								} else {
									ToastUtil.showToast("获取数据失败");
								}
							}
						});
	}

	/**
	 * 更新listview
	 */
	private void updateRadioListView() {
		// Writes the cached list into the adapter, creating one if needed, and refreshes the grid.
		if (adapter == null) {
			adapter = new RadioListAdapter(this, GetRadioListService
					.g().getRadioList());
			if (MusicService.g() != null
					&& MusicService.g().getNewestProgramInfo() != null) {
				int radioID = MusicService.g()
						.getNewestProgramInfo().RadioId;
				if (adapter != null) {
					adapter.setCurrentRadioID(radioID);
				}
			}

		}
		adapter.setData(GetRadioListService.g().getRadioList());
		radioList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		hideLoading();
		((BaseAdapter) radioList.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case AD_CLICK:
			realJump();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles a station's day programme. A failed or null result only shows a toast. A successful
	 * but empty one does nothing more. Otherwise it stores the result and chooses how soon
	 * AD_CLICK fires: after 3000 ms when a matching ad for radioId is shown, otherwise at once.
	 */
	public void jumpToRadioActivity(final Proto_get_day_programm.Proto_get_day_programm_cb radioCb,
			int radioId) {
		hideLoading();
		if (null != radioCb && radioCb.isSuc()) {
			Log.e("wtf", "response size is " + (null == radioCb.Response ? 0 : radioCb.Response.size()));
			if (null != radioCb.Response && radioCb.Response.size() > 0) {
				currentcb = radioCb;
				if (hasAD) {
					if(handleADWithRadioId(radioId)){
						loading_pic.setVisibility(View.VISIBLE);
						getHandler().sendEmptyMessageDelayed(AD_CLICK, 3000);
					}else{
						getHandler().sendEmptyMessage(AD_CLICK);
					}
				} else {
					getHandler().sendEmptyMessage(AD_CLICK);
				}

			}
		} else {
			ToastUtil.showToast("获取数据失败");
		}
	}

	/**
	 * Plays currentcb's programmes from index 0 when the music service is available, opens the
	 * main screen and closes this one.
	 */
	public void realJump() {
		if (App.getInstance().getMusicService() != null) {
			App.getInstance().getMusicService()
					.play(currentcb.Response, 0);
		}
		
		RadioActivityUtil.intoMain(TVListActivity.this);
		finish();
	}

}
