/*
 * Abstract activity that puts a custom title bar above the content. onCreate applies the theme and
 * requests the custom-title window feature. Each setContentView call then installs the title
 * layout, looks up its views, makes the left image a back button and calls the subclass hook
 * initActionNavBar. The setter methods show a title view with the given text, image or click
 * listener, or hide it when given nothing. They use views found by initNavs, so they work only
 * after setContentView has run.
 */
package com.peltenia.base.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenia.base.R;

public abstract class CustomTitleActivity extends BaseActivity {
	public static final int theme = R.style.CustomTitle;

	/** 左边文本按钮 */
	private TextView leftText;
	/** 右边文本按钮 */
	private TextView rightText;
	/** 居中标题 */
	private TextView centerTitle;
	/** 左边留白按钮 */
	private TextView paddingTitle;
	/** 左边图片按钮 */
	private ImageView leftImage;
	/** 右边图片按钮 */
	private ImageView nav_img_btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before any content is set, so a subclass has to call
		// super.onCreate before its own setContentView.
		setTheme(theme);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		// The title layout is installed only after super.setContentView, and initNavs must follow
		// this call because the views it looks up live in that layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		// 初始化
		initNavs();
		// Resource id 0 with a listener keeps the layout's own image and makes the button visible;
		// any exception from onBackPressed is printed and the app carries on.
		setLeftImage(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs after the default back button is wired, so the subclass can replace it; it runs
		// again on every setContentView call.
		initActionNavBar();

	}
	private void initNavs() {

		leftImage = findViewById(R.id.nav_btn_left);
		leftText = findViewById(R.id.nav_text_left);
		paddingTitle = findViewById(R.id.nav_text_padding_left);
		centerTitle = findViewById(R.id.nav_text_title_center);
		rightText = findViewById(R.id.nav_text_right);
		nav_img_btn_right = findViewById(R.id.nav_img_btn_right);
	}

	/** 设置右边图片按钮 */
	public void setpRightImage(int resourceID, OnClickListener clickListener) {
		// Only positive ids show the button; 0 or a negative id hides it. A null listener leaves
		// any earlier listener in place.
		if (resourceID > 0) {
			nav_img_btn_right.setVisibility(View.VISIBLE);
			nav_img_btn_right.setImageResource(resourceID);
			if (clickListener != null) {
				nav_img_btn_right.setOnClickListener(clickListener);
			}
		} else {
			nav_img_btn_right.setVisibility(View.GONE);
		}
	}

	/** 顶部标题 */
	public void setTitle(String title, OnClickListener clickListener) {
		// A null or empty title hides the view; a null listener keeps any listener set before.
		if (!TextUtils.isEmpty(title)) {
			centerTitle.setVisibility(View.VISIBLE);
			centerTitle.setText(title);
			if (clickListener != null) {
				centerTitle.setOnClickListener(clickListener);
			}
		} else {
			centerTitle.setVisibility(View.GONE);
		}
	}

	public void setLeftText(String title, OnClickListener clickListener) {
		if (!TextUtils.isEmpty(title)) {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(title);
			if (clickListener != null) {
				leftText.setOnClickListener(clickListener);
			}
		} else {
			leftText.setVisibility(View.GONE);
		}
	}

	/** 左边留白文字 */
	public void setpPaddingTitle(String title, OnClickListener clickListener) {
		if (!TextUtils.isEmpty(title)) {
			paddingTitle.setVisibility(View.VISIBLE);
			paddingTitle.setText(title);
			if (clickListener != null) {
				paddingTitle.setOnClickListener(clickListener);
			}
		} else {
			paddingTitle.setVisibility(View.GONE);
		}
	}

	public void setpRightText(String title, OnClickListener clickListener) {
		if (!TextUtils.isEmpty(title)) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(title);
			if (clickListener != null) {
				rightText.setOnClickListener(clickListener);
			}
		} else {
			rightText.setVisibility(View.GONE);
		}
	}

	/** 返回右边文字控件 */
	public TextView getRightTextView() {
		return rightText;
	}

	/** 返回右边图片按钮 */
	public ImageView getRightImageView() {
		return nav_img_btn_right;
	}

	protected abstract void initActionNavBar();

	/** 左边图片按钮 */
	public void setLeftImage(int rid, OnClickListener clickListener) {
		// Hidden only when both the image id and the listener are absent; either one alone shows
		// the button.
		if (rid == 0 && clickListener == null) {
			leftImage.setVisibility(View.GONE);
		} else {
			leftImage.setVisibility(View.VISIBLE);
			if (rid != 0) {
				leftImage.setImageResource(rid);
			}
			if (clickListener != null) {
				leftImage.setOnClickListener(clickListener);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
