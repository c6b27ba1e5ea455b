/*
 * Takes comment text from the input box and publishes it through the radio API, closing the screen
 * once the server accepts it. parseIntent reads type, id and replyId from the launching intent
 * before the views are bound. On send, the trimmed text is checked and a loading indicator is
 * shown. comment() then builds the request either for the item given by type and id, or, when
 * replyId is set, as a reply to that id. Tapping the empty area outside the box closes the screen
 * without sending.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltenia.base.utils.LogUtil;
import com.jalvinor.http.proto.Proto_get_comment_publish;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit_comment;
	private TextView btn_send;
	private RelativeLayout empty_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_comment);
		parseIntent();
		setTheme(R.style.Transparent);
		findViews();
		initData();
	}

	private void initData() {

	}

	private void findViews() {
		edit_comment = findViewById(R.id.edit_comment);
		btn_send = findViewById(R.id.btn_send);
		empty_layout = findViewById(R.id.empty_layout);
		// The surrounding blank layout acts as a dismiss area, and onClick finishes the activity
		// when it is tapped.
		empty_layout.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layout:
			finish();
			break;
		case R.id.btn_send:
			if (this.edit_comment != null
					&& edit_comment.getText().toString() != null) {
				final String comment = edit_comment.getText().toString()
						.trim();
				// Whitespace-only input counts as empty: "   " trims to "", so the prompt toast is
				// shown and nothing is sent.
				if (!TextUtils.isEmpty(comment)) {
					showLoading("提交评论...");
					comment(comment);
				} else
					ToastUtil.showToast("请输入评论内容");
			} else
				ToastUtil.showToast("请输入评论内容");
			break;
		default:
			break;
		}
	}

	private void comment(final String comment) {
		// An empty token is treated as not logged in, so the login screen opens instead of a
		// request being sent.
		if (LoginService.g().getToken().equals(""))
			ActivityUtil.startActivity(this, LoginActivity.class);
		else {
			Proto_get_comment_publish proto ;
			// A replyId of -1 (the parseIntent default) means a plain comment on type/id; any
			// other value sends type 3 with replyId as the target, and the type and id extras are
			// ignored.
			if (this.replyId == -1)
				proto = new Proto_get_comment_publish(LoginService
					.g().getToken(), type, id, comment);
			else
			proto=new Proto_get_comment_publish(LoginService.g()
					.getToken(), 3, replyId, comment);
			LogUtil.e("wtf", "reply id is "+replyId);
			CommonService.g().getRadioAPI()
					.publishComment(JSON.toJSONString(proto),
							new Callback<Proto_get_comment_publish.Proto_get_comment_publish_cb>() {

								@Override
								public void success(
										Proto_get_comment_publish.Proto_get_comment_publish_cb cb,
										Response response) {
									hideLoading();
									// Only a non-null reply with isSuc closes the screen;
									// otherwise the text stays in the box so the user can send
									// again.
									if (cb != null && cb.isSuc()) {
										ToastUtil.showToast("评论成功");
										finish();
									} else
										ToastUtil.showToast("发生未知错误");
								}

								@Override
								public void failure(RetrofitError error) {
									ToastUtil.showToast("网络错误");
									hideLoading();
								}
							});
		}

	}

	/**
	 * Filled once by parseIntent in onCreate and read later by comment().
	 */
	int type;
	int id;
	int replyId;

	private void parseIntent() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		id = intent.getIntExtra("id", 0);
		// -1 is the marker for "not a reply"; a missing type or id defaults to 0.
		replyId = intent.getIntExtra("replyId", -1);
	}

}
