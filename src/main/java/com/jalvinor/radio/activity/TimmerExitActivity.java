/*
 * Lets the user choose an automatic shutdown delay. Each of the four minute options stores the
 * matching AppConfigService constant in its shared timeToShutDown field, while the exit button
 * stores -1. Either way it then calls startCount and closes the dialog.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.business.AppConfigService;
import com.peltenia.base.app.BaseActivity;

public class TimmerExitActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tentTextView;
	private TextView thirtyTextView;
	private TextView twentyTextView;
	private TextView fortyfiveteTextView;
	private TextView btn_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_settings_shutdown);
		setTheme(R.style.Transparent);
		findViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ten_mins:
			setTimeToShutDown(AppConfigService.TEN_MINS);
			break;
		case R.id.twenty_mins:
			setTimeToShutDown(AppConfigService.TWENTY_MINS);
			break;
		case R.id.thirty_mins:
			setTimeToShutDown(AppConfigService.THIRTY_MINS);
			break;
		case R.id.fortyfive_mins:
			setTimeToShutDown(AppConfigService.FORTY_FIVE_MINS);
			break;
		case R.id.btn_exit:
			// Passes -1 instead of a minute constant, through the same store-then-startCount path.
			setTimeToShutDown(-1);
			break;

		default:
			break;
		}
	}

	/**
	 * Writes to the shared AppConfigService instance before startCount runs, then closes this
	 * screen through onBackPressed.
	 */
	private void setTimeToShutDown(int time) {
		AppConfigService.g().timeToShutDown = time;
		AppConfigService.g().startCount();
		onBackPressed();
	}

	private void findViews() {
		btn_exit = findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);

		tentTextView = findViewById(R.id.ten_mins);
		tentTextView.setOnClickListener(this);

		twentyTextView = findViewById(R.id.twenty_mins);
		twentyTextView.setOnClickListener(this);

		thirtyTextView = findViewById(R.id.thirty_mins);
		thirtyTextView.setOnClickListener(this);

		fortyfiveteTextView = findViewById(R.id.fortyfive_mins);
		fortyfiveteTextView.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default closing animation with a fade.
		overridePendingTransition(R.anim.umeng_socialize_fade_in,
				R.anim.umeng_socialize_fade_out);
	}
}
