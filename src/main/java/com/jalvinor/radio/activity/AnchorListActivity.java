/*
 * Shows a grid of anchors taken from the shared GetAnchorListService list, and opens an anchor's
 * link as a web card when one is tapped. onCreate first binds the grid to whatever list the
 * service already holds, then requests a fresh list from the radio API. A non-empty reply replaces
 * the shared list and the grid gets a new adapter. An empty reply clears the list and shows a
 * message. Item clicks read the shared list again at tap time, so they always follow the list
 * currently stored in the service.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_compere;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.AnchorListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetAnchorListService;
import com.jalvinor.radio.entity.CardInfo;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.utils.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnchorListActivity extends CustomTitleActivity {

	@Override
	protected void initActionNavBar() {
		setTitle("悦主播", null);
		setLeftImage(R.drawable.selector_nav_click, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
	}

	GridView anchorListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_list);
		findviews();
		doGetAnchorList();
	}

	private void findviews() {
		anchorListView = findViewById(R.id.anchor_list);

		// The service list may still be null before the first fetch returns, so the adapter is
		// created with whatever is cached.
		anchorListView.setAdapter(new AnchorListAdapter(this,
				GetAnchorListService.g().getAnchorList()));
		anchorListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// Guards against a null list or a position past its end, for example when
						// the list was cleared by an empty reply after the grid was drawn.
						if (GetAnchorListService.g()
								.getAnchorList() != null
								&& position < GetAnchorListService
										.g()
										.getAnchorList().size()) {
							// The anchor's Wechat value is used as the page URL and ComperName as
							// the page title.
							jumpToWeb(
									GetAnchorListService
											.g()
											.getAnchorList().get(position).Wechat,
									GetAnchorListService
											.g()
											.getAnchorList().get(position).ComperName);
						}
					}
				});
	}

	// 获取anchorlist
	private void doGetAnchorList() {
		// The request body is an empty callback object serialized with fastjson, so no request
		// parameters are set here.
		Proto_get_compere.Proto_get_compere_cb proto = new Proto_get_compere.Proto_get_compere_cb();
		showLoading("获取中...");
		CommonService.g().getRadioAPI()
				.getCompereProfile(JSON.toJSONString(proto),
						new Callback<Proto_get_compere.Proto_get_compere_cb>() {

							@Override
							public void success(Proto_get_compere.Proto_get_compere_cb cb,
									Response response) {
								if (cb != null && cb.isSuc()) {
									if (cb.Response != null
											&& cb.Response.size() > 0) {
										GetAnchorListService
												.g()
												.setAnchorList(cb.Response);
										updateAnchorListView();
									} else {
										// An empty reply clears the cached anchor list, so the grid
										// is redrawn empty.
										GetAnchorListService
												.g()
												.setAnchorList(null);
										getAnchorListFailed("暂时无主播");
										updateAnchorListView();
									}
								} else {
									// On a failed reply the shared list is left unchanged, so the
									// grid keeps showing the previous anchors.
									hideLoading();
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

	// 刷新anchor列表
	private void updateAnchorListView() {
		// A new adapter is built on each refresh so that it wraps the current list object, which
		// may have been replaced or set to null.
		anchorListView.setAdapter(new AnchorListAdapter(this,
				GetAnchorListService.g().getAnchorList()));
		hideLoading();
		((BaseAdapter) anchorListView.getAdapter()).notifyDataSetChanged();
	}

	// 获取anchor list 失败
	private void getAnchorListFailed(String errMsg) {
		hideLoading();
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The right-exit transition is applied after the default back handling has finished the
		// activity.
		ActivityUtil.setBackExitToRight(this);
	}

	// 跳转到url
	private void jumpToWeb(String url, String title) {

		CardInfo artical = new CardInfo();
		artical.jumpURL = url;
		artical.title = title;
		// Marks the card as coming from the anchor list for the web activity.
		artical.content = "anchor";
		RadioActivityUtil.goWebActivityCard(this, artical);
	}
}
