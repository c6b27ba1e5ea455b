/*
 * Shows a message board for either the program's radio or the live show, chosen by the "type"
 * intent extra. The target id is resolved once in onCreate, and the comment list is refetched on
 * every onResume. That refetch is what refreshes the board after returning from another screen.
 * Tapping a comment or the publish button opens AddCommentActivity with the type, the target id
 * and a reply id, but only when a token is present; otherwise it opens LoginActivity.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_comment;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.CommentListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetCommentListService;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.jalvinor.radio.business.LoginService;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentActivity extends CustomTitleActivity implements
		View.OnClickListener {

	ListView commentListView;
	TextView commentNum;
	TextView publish_comment;
	/**
	 * 1 selects the current program's radio and 2 selects the live show; any other value leaves id
	 * at 0.
	 */
	int type;
	/**
	 * RadioId of the current program for type 1, or LiveId for type 2. It stays 0 when type 1
	 * finds no current program.
	 */
	int id;
	/**
	 * Request code used when starting AddCommentActivity.
	 */
	public static final int REQUEST_CODE=102;

	@Override
	protected void initActionNavBar() {
		// For type 1, the radio name is used in the title only when both the music service and its
		// current program exist.
		if (type == 1) {
			if(App.getInstance().getMusicService() != null && App.getInstance().getMusicService().getCurrentProgramInfo() != null){
				this.setTitle(App.getInstance().getMusicService().getCurrentProgramInfo().RadioName + "留言板", null);
			}else{
				this.setTitle("留言板", null);
			}
		} else {
			this.setTitle("直播留言板", null);
		}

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
		// Defaults to 0 when the extra is absent; 0 matches neither branch below.
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_comment);
		findviews();
		LogUtil.e("wtf", "type is " + type);
		if (type == 1) {
			if(App.getInstance().getMusicService() != null && App.getInstance().getMusicService().getCurrentProgramInfo() != null){
				id = App.getInstance().getMusicService().getCurrentProgramInfo().RadioId;
				LogUtil.e(
						"wtf",
						"current program name  is "
								+ App.getInstance().getMusicService()
										.getCurrentProgramInfo().ProgramName
								+ "id is "
								+ App.getInstance().getMusicService()
										.getCurrentProgramInfo().RadioId);			
			}
		} else if (type == 2) {
			id = GetLiveInfoService.g().LiveId;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here instead of in onCreate reloads the board whenever the activity returns to
		// the foreground, including after AddCommentActivity or LoginActivity closes.
		doGetCommentList(id, type);
	}

	private void findviews() {
		commentListView = findViewById(R.id.comment_list);
		commentListView
				.setAdapter(new CommentListAdapter(
						this,
						GetCommentListService.g()
								.getCommentList()));
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The position indexes the shared comment list, and the chosen comment's Id
				// becomes the reply target.
				jumpToComment(GetCommentListService.g()
						.getCommentList().get(position).Id);
			}
		});
		commentNum = findViewById(R.id.comment_num);
		publish_comment = findViewById(R.id.publish_comment);
		publish_comment.setOnClickListener(this);
	}

	/****************************
	 * 获取评论列表
	 ********************************/
	private void doGetCommentList(int id, int type) {
		LogUtil.e("wtf", "type is " + type + "   id is " + id);
		Proto_get_comment r = new Proto_get_comment(id, type);
		// The token is attached to the request after construction because Proto_get_comment's
		// constructor takes only id and type.
		r.Token = LoginService.g().getToken();
		showLoading("获取中...");
		CommonService
				.g()
				.getRadioAPI()
				.getComments(
						JSON.toJSONString(r),
						new retrofit.Callback<Proto_get_comment.Proto_get_comment_cb>() {
							@Override
							public void failure(RetrofitError error) {
								hideLoading();
								ToastUtil.showToast("网络错误");
							}

							@Override
							public void success(Proto_get_comment.Proto_get_comment_cb cb,
									Response response) {
								if (cb != null && cb.isSuc()) {
									// A null or empty response stores null in the shared list,
									// which the tap handler above then reads from.
									if (cb.Response != null
											&& cb.Response.size() > 0) {
										GetCommentListService
												.g()
												.setCommentList(cb.Response);
										updateCommentListView();
									} else {
										GetCommentListService
												.g()
												.setCommentList(null);
										getCommentListFailed("没有评论");
										updateCommentListView();
									}
								} else {
									hideLoading();
									ToastUtil.showToast("获取数据失败");
								}
							}
						});
	}

	private void updateCommentListView() {
		// The count comes from getCommentSum on the service rather than from the size of the
		// displayed list.
		commentNum.setText("评论"
				+ GetCommentListService.g()
						.getCommentSum() + "条");
		// The adapter is rebuilt from the service's current list so that tap positions match the
		// rows shown.
		commentListView
				.setAdapter(new CommentListAdapter(
						this,
						GetCommentListService.g()
								.getCommentList()));
		hideLoading();
		((BaseAdapter) commentListView.getAdapter()).notifyDataSetChanged();
	}

	private void getCommentListFailed(String errMsg) {
		hideLoading();
		ToastUtil.showToast(errMsg);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityUtil.setBackExitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_comment:
			// A reply id of -1 distinguishes a new comment from a reply, which passes an existing
			// comment's Id.
			jumpToComment(-1);
			break;

		default:
			break;
		}
	}
	private void jumpToComment(int r_id) {
		// An empty token is treated as not logged in, which sends the user to the login screen
		// instead of the comment editor.
		if (LoginService.g().getToken().equals("")) {
			ActivityUtil.startActivity(this, LoginActivity.class);
		} else {
			// The editor receives the same type and id that were used for fetching, so a new
			// comment targets the board being viewed.
			Intent i = new Intent(this, AddCommentActivity.class);
			i.putExtra("type", type);
			i.putExtra("id", id);
			i.putExtra("replyId", r_id);
			startActivityForResult(i, REQUEST_CODE);
		}

	}
}
