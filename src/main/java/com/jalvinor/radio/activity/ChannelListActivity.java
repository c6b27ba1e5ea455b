/*
 * Lists the columns of the current radio from the shared GetColumnListService data and reacts to
 * EventBus events. onCreate registers for events, binds the list to the cached columns, and
 * fetches fresh columns only when a current radio is set. A non-empty reply replaces the shared
 * column list; an empty reply sets it to null. In both cases the adapter is rebuilt from the
 * service. UpdateTimeEvent drives the search view's animation. SearchEvent opens search only while
 * this screen is not paused, using the isPaused flag kept by onPause and onResume.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.jalvinor.http.proto.Proto_get_radio_column;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.ColumenListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetColumnListService;
import com.jalvinor.radio.business.GetRadioListService;
import com.jalvinor.radio.event.SearchEvent;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.service.SearchService;
import com.jalvinor.radio.widget.SearchView;
import com.peltenia.base.app.App;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChannelListActivity extends BaseActivity {

	ListView channelListView;
	SearchView searchView;
	ImageLoader imageLoader = App.getInstance().getImageLoader();
	private boolean isPaused=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanel_list);
		// Registration is paired with the unregister call in onDestroy, so events stop reaching
		// this activity once it is destroyed.
		EventBus.getDefault().register(this);
		findViews();
		// If no radio is selected, no request is sent and the list shows only the cached columns.
		if (GetRadioListService.g().getCurrentRaio() != null)
			doGetChannelList(GetRadioListService.g().getCurrentRaio().RadioId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	private void findViews() {
		channelListView = findViewById(R.id.channel_list);
		// The adapter takes the uncategorised columns, the category list and the current radio,
		// all read from shared services.
		channelListView.setAdapter(new ColumenListAdapter(this,
				GetColumnListService.g()
						.getNoCategoryColumenList(), GetColumnListService
						.g().getCategoryList(),
				GetRadioListService.g().getCurrentRaio()));
		searchView = new SearchView(this);
	}

	/**
	 * EventBus calls onEventMainThread methods on the main thread, so the search view can be
	 * updated directly.
	 */
	public void onEventMainThread(UpdateTimeEvent event) {
		if (searchView != null)
			searchView.updateAnimation(event.isPlay);
	}

	// 获取电台下的column list
	private void doGetChannelList(int RadioId) {
		Proto_get_radio_column proto = new Proto_get_radio_column(RadioId);
		showLoading("获取中...");
		CommonService
				.g()
				.getRadioAPI()
				.getRadioColumn(JSON.toJSONString(proto),
						new Callback<Proto_get_radio_column.Proto_get_radio_column_cb>() {

							@Override
							public void success(
									Proto_get_radio_column.Proto_get_radio_column_cb cb, Response response) {
								if (cb != null && cb.isSuc()) {
									if (cb.Response != null
											&& cb.Response.size() > 0) {
										GetColumnListService
												.g()
												.setColumnList(cb.Response);
										updateChannelList();
									} else {
										// An empty reply clears the shared column list, so the
										// rebuilt adapter shows no columns.
										GetColumnListService
												.g()
												.setColumnList(null);
										getColumnListFailed("该电台下没有栏目");
										updateChannelList();
									}
								} else
									getColumnListFailed("获取数据失败");
							}

							@Override
							public void failure(RetrofitError error) {
								getColumnListFailed("网络错误");
							}
						});
	}

	// 刷新channel列表
	private void updateChannelList() {
		channelListView.setAdapter(new ColumenListAdapter(this,
				GetColumnListService.g()
						.getNoCategoryColumenList(), GetColumnListService
						.g().getCategoryList(),
				GetRadioListService.g().getCurrentRaio()));
		// The adapter is recreated so it picks up the replaced service lists, not the lists it was
		// first built with.
		hideLoading();
		((BaseAdapter) channelListView.getAdapter()).notifyDataSetChanged();
	}

	// 获取channel list 失败
	private void getColumnListFailed(String errMsg) {
		hideLoading();
		ToastUtil.showToast(errMsg);
	}

	@Override
	protected void onPause() {
		// While paused, this activity ignores search events, so a search posted from a screen on
		// top does not also open search from here.
		isPaused=true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isPaused=false;
		super.onResume();
	}

	public void onEventMainThread(SearchEvent event) {
		if(!isPaused){
			// A failed or null search event only hides the loading indicator; a successful one
			// opens the search screen from this activity.
			if (event != null && event.isSuc)
				SearchService.jumpToSearch(this);
			else
				hideLoading();
		}
	}

}
