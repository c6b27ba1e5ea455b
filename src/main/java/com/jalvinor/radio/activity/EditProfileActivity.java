/*
 * Lets a signed-in member edit their name, sex, phone and avatar, and merges in birthday, job and
 * unit values returned by EditProfileMoreActivity before sending one update request. onCreate
 * reads the caller flag and binds the views. It then either fills the form from the login
 * service's cached profile or, when opened from settings, first asks the server for a fresh
 * profile and fills the form in the success callback. Avatar changes go through an action sheet to
 * the gallery or the camera, onActivityResult resolves a file path, and a background upload ends
 * by re-syncing the profile on the UI thread. The caller flag also decides whether leaving
 * finishes this screen or goes to the main screen.
 */
package com.jalvinor.radio.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.http.proto.Proto_get_login;
import com.jalvinor.http.proto.Proto_get_mebmer_sync;
import com.jalvinor.http.proto.Proto_get_mebmer_update;
import com.jalvinor.radio.R;
import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.UserInfo;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.jalvinor.radio.util.UploadImageUtil;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.ToastUtil;
import com.peltenia.base.widget.ActionSheet;
import com.peltenia.base.widget.SpinnerTextView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 编辑会员资料
 * 
 */
public class EditProfileActivity extends CustomTitleActivity implements View.OnClickListener{
	
	/**
	 * Request code for the extra-details screen; onActivityResult uses it to read back birthday,
	 * job and unit.
	 */
	public static final int MORE_PROFILE = 101;
	EditText edit_name, edit_phone;
	TextView btn_comfirm, btn_cancel;
	SpinnerTextView sex_spinner;

	TextView more_info_btn;

	NetworkImageView hint_avator_findfriend;

	/**
	 * Values expected under KEY_FROM; only FROM_SETTING is ever compared, so any other value,
	 * including the default 0, takes the login path.
	 */
	public static final int FROM_LOGIN = 1;

	public static final int FROM_SETTING = 2;
	public static final String KEY_FROM = "EditProfileActivity_FROM";

	/**
	 * Filled by parseIntent before initData runs; both initData and jumpToMain branch on it.
	 */
	private int from = 0;

	@Override
	protected void initActionNavBar() {
		setTitle("编辑会员资料", null);
		setLeftImage(0, null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		parseIntent();
		findViews();
		initData();
	}

	private void parseIntent() {
		Intent it = getIntent();
		if (it != null) {
			from = it.getIntExtra(KEY_FROM, 0);
		}
	}

	/**
	 * The settings path re-fetches the profile so the form shows server data; other paths fill
	 * straight from the cache.
	 */
	private void initData() {
		if (from == FROM_SETTING) {
			syncUserInfo();
		} else {
			updateUserInfo();
		}
	}
	/**
	 * When not logged in, this only shows a toast and sends nothing, and no loading indicator is
	 * shown. On success the first returned record, if any, replaces the cached record before the
	 * form is refilled; loading is hidden on every outcome.
	 */
	private void syncUserInfo() {
		if (LoginService.g().isLogin() == false) {
			// 去登陆
			ToastUtil.showToast("请重新登录");
		} else {
			// 同步微博，异步处理
			showLoading("正在更新用户资料...");
			Proto_get_mebmer_sync req = new Proto_get_mebmer_sync(LoginService.g().getToken());
			String json = JSON.toJSONString(req);
			CommonService.g().getRadioAPI().syncUserInfo(json, new retrofit.Callback<Proto_get_login.Proto_get_login_cb>() {

				@Override
				public void success(Proto_get_login.Proto_get_login_cb cb, Response arg1) {
					if (cb != null && cb.isSuc()) {
						if (null != cb.Response && cb.Response.size() > 0) {
							LoginService.g().setUserInfoWeibo(cb.Response.get(0));
						}
						// This also runs when the response list is empty, so the form is refilled
						// from whatever the cache already held.
						updateUserInfo();
						hideLoading();
					} else {
						ToastUtil.showToast("获取失败");
						hideLoading();
					}

				}

				@Override
				public void failure(RetrofitError arg0) {
					ToastUtil.showToast("获取失败");
					hideLoading();
				}
			});
		}
	}
	
	/**
	 * Copies cached values into the fields. The avatar is loaded only when the head URL is
	 * non-empty, and in that case uploadAvatar is also triggered every time the form is filled,
	 * including after each sync.
	 */
	public void updateUserInfo(){
		edit_name.setText(LoginService.g().getUserName());
		sex_spinner.setText(LoginService.g().getSex());
		edit_phone.setText(LoginService.g().getPhoneNum());
		if (!TextUtils.isEmpty(LoginService.g().getUserHead())) {
			hint_avator_findfriend.setImageUrl(LoginService.g().getUserHead(), RadioApp.getRadioApp().getImageLoader());
			//初始化后首先上传头像
			LoginService.g().uploadAvatar();
		}
	}

	private void findViews() {
		sex_spinner = findViewById(R.id.sex_spinner);
		edit_name = findViewById(R.id.edit_name);
		edit_phone = findViewById(R.id.edit_phone);
		// Options are male then female; updateProfile sends sex 1 when the spinner text ends with
		// the female character and 0 otherwise.
		sex_spinner.bindSource(getSexChoices());
		
		btn_comfirm = findViewById(R.id.btn_comfirm);
		btn_comfirm.setOnClickListener(this);
	
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		
		more_info_btn = findViewById(R.id.more_info_btn);
		more_info_btn.setOnClickListener(this);
		
		hint_avator_findfriend = findViewById(R.id.hint_avator_findfriend);
		hint_avator_findfriend.setOnClickListener(this);
	}
	
	
	private List<String> getSexChoices(){
		ArrayList<String> myList = new ArrayList<String>();
		myList.add("男");
		myList.add("女");
		
		return myList;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.hint_avator_findfriend:
			openUpload();
			break;
		case R.id.more_info_btn:
			jumpToMore();
			break;
		case R.id.btn_comfirm:
			updateProfile();
			break;
		case R.id.btn_cancel:
			jumpToMain();
			break;
		default:
			break;
		}
	}
	
	private void openUpload(){
		showActionSheet();
	}
	
	protected ActionSheet mImageSourceSheet;
	/**
	 * The guard stops a second sheet from stacking on one that is already showing. Buttons are
	 * indexed in the order they are added, so 0 is gallery and 1 is camera; other indexes do
	 * nothing. The sheet is dismissed after any button.
	 */
	private void showActionSheet() {
		if (mImageSourceSheet == null || !mImageSourceSheet.isShowing()) {
			final ActionSheet actionSheet =  ActionSheet.create(this);
			actionSheet.setMainTitle("请选择图片来源");
			actionSheet.addButton("从相册选择", 3);
			actionSheet.addButton("拍照", 3);
			actionSheet.addCancelButton(R.string.cancel);
			actionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
				
				@Override
				public void OnClick(View clickedView, int which) {
					
					switch (which) {
					case 0:
					case 1:
						handleSysJump(which);
						break;
					default:
						break;
					}
					actionSheet.superDismiss();
				}
			});
			actionSheet.show();
			mImageSourceSheet  = actionSheet;
		}
	}
	
	/**
	 * Last resolved gallery file path.
	 */
	String path = "";
	private static int REQUEST_LOAD_IMAGE = 28;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == MORE_PROFILE && data != null) {
			birth = data.getStringExtra(EditProfileMoreActivity.KEY_BIRETH);
			job = data.getStringExtra(EditProfileMoreActivity.KEY_JOB);
			unit = data.getStringExtra(EditProfileMoreActivity.KEY_UNIT);
			useMore = true;
		} else if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			// Gallery result: the file path comes from the media DATA column. With no cursor the
			// URI path is used instead. With an empty cursor or a missing column the path is
			// empty, so nothing is uploaded and loading is never shown.
			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null) {
				boolean found = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				path = found && columnIndex >= 0 ? cursor.getString(columnIndex) : "";
				cursor.close();
			} else {
				path = selectedImage.getPath();
			}
			if (TextUtils.isEmpty(path) == false) {
				showLoading("上传中...");
				doUploadImage(path);
			}
		} else if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == Activity.RESULT_OK) {
			// The camera writes into takepicfile, which was passed as EXTRA_OUTPUT, so data is not
			// checked here. The file is uploaded only if it exists and is non-empty.
			if (takepicfile != null && takepicfile.exists() && takepicfile.length() > 0) {
				showLoading("上传中...");
				doUploadImage(takepicfile.getAbsolutePath());
			}
		}
	}

	/**
	 * The upload runs on the network thread and toasts success only for code 200. Either way,
	 * syncUserInfo then runs on the UI thread, and it is what hides the loading indicator. A
	 * missing or empty file hides loading at once.
	 */
	private void doUploadImage(final String filePath) {
		if (TextUtils.isEmpty(filePath) == false) {
			final File f = new File(filePath);
			if (f != null && f.exists() && f.length() > 0) {
				ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {

					@Override
					public void run() {
						int code = UploadImageUtil.uploadFile(f, LoginService.g().getToken());
						if (code == 200) {
							ToastUtil.showToast("上传成功");
						} else {
							ToastUtil.showToast("上传失败");
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								syncUserInfo();
							}
						});
					}
				});
			} else {
				hideLoading();
			}
		}

	}
	
	
	private static final int PHOTO_REQUEST_TAKEPHOTO = 121;
	private File takepicfile;
	/**
	 * Position 1 starts the camera with a new timestamped file in the external storage root;
	 * position 0 opens the gallery picker.
	 */
	protected void handleSysJump(int position) {

		if (position == 1) {
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takepicfile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takepicfile));
			startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
		} else if (position == 0) {
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, REQUEST_LOAD_IMAGE);
		}
	}
	/**
	 * The quoted IMG is literal, so the name is IMG_ followed by the date, then 24-hour time to
	 * the second, then .jpg; two captures collide only within the same second.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * Filled from the extra-details screen; useMore becomes true once that screen returns data.
	 */
	String birth = "";
	String job = "";
	String unit = "";
	
	boolean useMore = false;
	private void updateProfile() {
		if (LoginService.g().isLogin() == false) {
			return;
		}
		String token = LoginService.g().getToken();
		String name = LoginService.g().getUserName();
		final Proto_get_mebmer_update request = new Proto_get_mebmer_update(token, name);

		final UserInfo infoOld = LoginService.g().userInfo;
		// Until the extra screen has returned, empty values fall back to the cached ones;
		// afterwards the returned values are sent as they are, even when empty. Example: cached
		// job "teacher" with the screen never opened gives "teacher"; the screen returning an
		// empty job gives "".
		if (TextUtils.isEmpty(birth) && useMore == false) {
			request.Birthday = infoOld.Birthday;
		} else {
			request.Birthday = birth;
		}
		if (TextUtils.isEmpty(job)&& useMore == false) {
			request.Job = infoOld.Job;
		} else {
			request.Job = job;
		}
		if (TextUtils.isEmpty(unit)&& useMore == false) {
			request.Unit = infoOld.Unit;
		} else {
			request.Unit = unit;
		}
		request.Mobile = edit_phone.getText().toString();
		request.Name = edit_name.getText().toString();
		request.Token = infoOld.Token;

		int sex = 0;
		if (sex_spinner.getText().toString().endsWith("女")) {
			sex = 1;
		}
		request.Sex = sex;
		// Nulls are turned into empty strings so every field is present as text in the JSON.
		if (TextUtils.isEmpty(request.Birthday)) {
			request.Birthday = "";
		}
		if (TextUtils.isEmpty(request.Job)) {
			request.Job = "";
		}
		if (TextUtils.isEmpty(request.Mobile)) {
			request.Mobile = "";
		}
		// A name of only whitespace is rejected before any request is sent; loading has not been
		// shown yet, so nothing needs hiding.
		if (request.Name != null && TextUtils.isEmpty(request.Name.trim())) {
			ToastUtil.showToast("名称不能为空哦~");
			return;
		}
		if (TextUtils.isEmpty(request.Token)) {
			request.Token = "";
		}
		if (TextUtils.isEmpty(request.Unit)) {
			request.Unit = "";
		}
		showLoading("更新中...");
		String requestString = JSON.toJSONString(request);
		
		CommonService.g().getRadioAPI().userProfileUpdate(requestString, new retrofit.Callback<Proto_get_mebmer_update.Proto_get_mebmer_update_cb>() {
			
			@Override
			public void success(Proto_get_mebmer_update.Proto_get_mebmer_update_cb cb, Response resp) {
				// The cache is rebuilt from the values just sent, keeping the old avatar URL, so
				// it matches the server without a re-fetch. Loading is not hidden because the
				// screen is left right away.
				if (cb.isSuc()) {
					// 传到服务器上，设置全局资料
					UserInfo info = new UserInfo();
					info.Birthday = request.Birthday;
					info.Job = request.Job;
					info.Head = infoOld.Head;
					info.Mobile = request.Mobile;
					info.Name = request.Name;
					info.Sex = request.Sex;
					info.Token = request.Token;
					info.Unit = request.Unit;
					LoginService.g().setUserInfo(info);
					// 结束本页面
					jumpToMain();

				} else {
					hideLoading();
					ToastUtil.showToast("修改失败");
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				hideLoading();
				ToastUtil.showToast("修改失败");
			}
		});
		
	}
	
	private void jumpToMore(){
		Intent it = new Intent(this, EditProfileMoreActivity.class);
		startActivityForResult(it, MORE_PROFILE);
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		ActivityUtil.setExitToDown(this);
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    jumpToMain();
	}
	
	/**
	 * Opened from settings, this screen just closes back to its caller; otherwise the main screen
	 * is opened.
	 */
	private void jumpToMain(){
		if (from == FROM_SETTING) {
			finish();
		} else {
			RadioActivityUtil.jumpToMain(this);
		}
	}
	
}
