/*
 * Shows the signed-in user's collected programs and lets them play or remove one. The program list
 * lives in the shared GetCollectionListService, and the adapter, the item-click handler and the
 * delete dialog all read from it. Each fetch replaces that list and then rebuilds the adapter from
 * it. Tapping a row hands the whole list and the row's position to the music service.
 * Long-pressing a row asks for confirmation, sends a cancel request, and on success refetches the
 * list from the server rather than editing it locally.
 */
package com.jalvinor.radio.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_collect_cancel;
import com.jalvinor.http.proto.Proto_get_collect_program;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.ProgramListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetCollectionListService;
import com.jalvinor.radio.business.LoginService;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.utils.ToastUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionListActivity extends CustomTitleActivity {
	/**
	 * Always holds an adapter built from GetCollectionListService's list at the moment of its last
	 * fetch.
	 */
	ListView collectionListView;

	@Override
	protected void initActionNavBar() {
		this.setTitle("我的收藏", null);
		this.setLeftImage(R.drawable.selector_nav_click,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_list);
		findviews();
		// Until this request returns, the list shows whatever the shared service already held,
		// possibly a list from an earlier visit or null.
		doGetCollectionList(LoginService.g().getToken());
	}

	private void findviews() {
		collectionListView = findViewById(R.id.collection_list);
		// The adapter receives the service's current list, which may be null before the first
		// successful fetch.
		collectionListView
				.setAdapter(new ProgramListAdapter(
						this,
						GetCollectionListService.g()
								.getProgramList()));
		collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The row position is only valid if the adapter was built from this same list,
				// which updateColleciontListView guarantees by rebuilding it after each
				// replacement.
				App.getInstance()
						.getMusicService()
						.play(GetCollectionListService
								.g().getProgramList(),
								position);
			}
		});
		collectionListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							final View view, final int position, long rowId) {
						// Returning true consumes the long press, so the plain item click does not
						// also start playback.
						buildDelComfirm(position).show();
						return true;
					}
				});

	}

	/**
	 * The index is captured when the row is long-pressed, not when the user confirms.
	 */
	private Dialog buildDelComfirm(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否删除这条收藏");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// A refetch may have replaced the list or set it to null while the dialog was
				// open. For example, index 3 against a list now holding 2 items sends nothing.
				if (GetCollectionListService.g()
						.getProgramList() != null
						&& GetCollectionListService
								.g().getProgramList()
								.size() > index) {
					doCancelCollect(LoginService.g().getToken(),
							GetCollectionListService
									.g()
									.getProgramList().get(index).ProgramId);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		return builder.create();
	}

	private void doCancelCollect(String token, int program_id) {
		Proto_get_collect_cancel r = new Proto_get_collect_cancel(token,
				program_id);
		CommonService
				.g()
				.getRadioAPI()
				.cancelCollect(JSON.toJSONString(r),
						new retrofit.Callback<Proto_get_collect_cancel.Proto_get_collect_cancel_cb>() {

							@Override
							public void success(
									Proto_get_collect_cancel.Proto_get_collect_cancel_cb cb,
									Response response) {
								// A successful cancel triggers a full refetch, so the displayed
								// list reflects the server's state.
								if (cb != null && cb.isSuc()) {
									doGetCollectionList(LoginService
											.g().getToken());
								} else {
									ToastUtil.showToast("取消收藏失败");
								}
							}

							@Override
							public void failure(RetrofitError error) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}
						});
	}

	/****************************
	 * 获取收藏列表
	 ********************************/
	private void doGetCollectionList(String token) {
		// The request object is serialized to a JSON string by fastjson, and that string is what
		// the API call receives.
		Proto_get_collect_program r = new Proto_get_collect_program(token);
		showLoading("获取中...");
		CommonService
				.g()
				.getRadioAPI()
				.getCollectProgram(
						JSON.toJSONString(r),
						new retrofit.Callback<Proto_get_collect_program.Proto_get_collect_program_cb>() {
							@Override
							public void failure(RetrofitError error) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}

							@Override
							public void success(
									Proto_get_collect_program.Proto_get_collect_program_cb cb,
									Response response) {
								if (cb != null && cb.isSuc()) {
									// A null or empty response clears the shared list to null, so
									// every reader of the list must handle null.
									if (cb.Response != null
											&& cb.Response.size() > 0) {
										GetCollectionListService
												.g()
												.setProgramList(
														cb.Response);
										updateColleciontListView();
									} else {
										GetCollectionListService
												.g()
												.setProgramList(null);
										getCollectionListFailed("没有收藏");
										updateColleciontListView();
									}
								} else {
									hideLoading();
									ToastUtil.showToast("获取数据失败");
								}
							}
						});
	}

	private void updateColleciontListView() {
		// A new adapter is created on each update instead of mutating the old one, so rows always
		// index the list currently stored in the service.
		collectionListView
				.setAdapter(new ProgramListAdapter(
						this,
						GetCollectionListService.g()
								.getProgramList()));
		hideLoading();
		((BaseAdapter) collectionListView.getAdapter()).notifyDataSetChanged();
	}

	private void getCollectionListFailed(String errMsg) {
		hideLoading();
		ToastUtil.showToast(errMsg);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling to apply the exit transition.
		ActivityUtil.setBackExitToRight(this);
	}

}
