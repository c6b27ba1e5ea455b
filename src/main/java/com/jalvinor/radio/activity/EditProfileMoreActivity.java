/*
 * Dialog-style screen that collects birthday month and day, job and unit, prefilled from the
 * cached profile, and returns them to the caller as intent extras. Picking a month rebuilds the
 * day list for that month and clamps a chosen day that no longer fits. Confirm joins month and day
 * as "MM-dd" text; cancel returns no data. The result code set is RESULT_CANCELED, and
 * EditProfileActivity reads these extras whenever data is present, without checking the result
 * code.
 */
package com.jalvinor.radio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.widget.SpinnerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑会员资料
 * 
 */
public class EditProfileMoreActivity extends BaseActivity  implements View.OnClickListener{
	
	private SpinnerTextView month_spinner;
	private SpinnerTextView day_spinner;
	private EditText edit_job;
	private EditText edit_unit;
	
	private TextView btn_confirm,btn_cancel;
	
	/**
	 * One-based month and day, January 1 until a stored birthday or a selection changes them; the
	 * day list is sized from currentmounth.
	 */
	private int currentmounth = 1;
	private int currentday = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_profile_setting);
		setTheme(R.style.Transparent);
		findViews();
		
		initData();
		
	}
	
	/**
	 * The stored birthday is expected as "MM-dd"; anything that does not split into exactly two
	 * parts is ignored. The month is parsed before updateDays so the day list length fits that
	 * month. A non-numeric part makes parseInt throw NumberFormatException.
	 */
	private void initData(){
		String user_birth = LoginService.g().getBirth();
		if (!TextUtils.isEmpty(user_birth)) {
			String[] b = user_birth.split("-");
			if (b.length == 2) {
				String month = b[0];
				if (!TextUtils.isEmpty(month)) {
					month_spinner.setText(month);
					currentmounth = Integer.parseInt(month);
					updateDays();
				}
				String day = b[1];
				if (!TextUtils.isEmpty(day)) {
					day_spinner.setText(day);
					currentday = Integer.parseInt(day);
				}
			}
			
		}
		String unit = LoginService.g().getUnit();
		if (!TextUtils.isEmpty(unit)) {
			edit_unit.setText(unit);
		}
		String job = LoginService.g().getJob();
		if (!TextUtils.isEmpty(job)) {
			edit_job.setText(job);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			onCancel();
			break;
		// The confirm case has no break and falls into the empty default branch, which adds
		// nothing.
		case R.id.btn_confirm:
			onComfirm();
		default:
			break;
		}
	}
	
	private void onComfirm(){
		// Example: "03" and "07" give "03-07", the same form initData splits.
		String birth = month_spinner.getText().toString()+"-"+day_spinner.getText().toString();
		String job = edit_job.getText().toString();
		String unit = edit_unit.getText().toString();
		
		Intent it = new Intent();
		it.putExtra(KEY_BIRETH, birth);
		it.putExtra(KEY_JOB, job);
		it.putExtra(KEY_UNIT, unit);
		setResult(Activity.RESULT_CANCELED, it);
		
		finish();
	}
	
	private void onCancel(){
		finish();
	}
	
	public static final String KEY_BIRETH = "KEY_BIRETH";
	public static final String KEY_JOB = "KEY_JOB";
	public static final String KEY_UNIT = "KEY_UNIT";
	
	
	private void findViews(){
		btn_confirm = findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		month_spinner = findViewById(R.id.month_spinner);
		month_spinner.bindSource(getMonth());
		day_spinner = findViewById(R.id.day_spinner);
		day_spinner.bindSource(getDays());
		edit_unit = findViewById(R.id.edit_unit);
		edit_job = findViewById(R.id.edit_job);
		
		month_spinner.setSelectListener(new SpinnerTextView.OnSelectedListener() {
			
			@Override
			public void onSelect(int pos) {
				// The spinner position is zero-based, so adding 1 gives the month number.
				currentmounth = pos+1;
				updateDay(currentmounth);
			}
		});
		
		day_spinner.setSelectListener(new SpinnerTextView.OnSelectedListener() {
			
			@Override
			public void onSelect(int pos) {
				currentday = pos+1;
			}
		});
	}
	
	
	/**
	 * Days below 29 exist in every month, so only 29 and above can need clamping. Example: day 31,
	 * then switching to April gives max 30, so the day becomes 30.
	 */
	private void updateDay(int currentmounth){
		day_spinner.bindSource(getDays());
		if (currentday >= 29) {
			int max = getMaxDays(currentmounth);
			if (currentday >= max) {
				day_spinner.setText(max+"");
				currentday = max;
			}
		}
	}
	/**
	 * Zero-padded to two digits, "01" to "12".
	 */
	private List<String> getMonth(){
		ArrayList<String> data = new ArrayList<String>();
		
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				data.add("0"+i);
			} else {
				data.add(i+"");
			}
		}
		
		return data;
	}
	private List<String> getDays(){
		ArrayList<String> data = new ArrayList<String>();
		
		int maxDays = getMaxDays(currentmounth);
			for (int i = 1; i <= maxDays; i++) {
				if (i < 10) {
					data.add("0"+i);
				} else {
					data.add(i+"");
				}
			}
		
		return data;
	}
	/**
	 * February is fixed at 29 days in every year, the seven long months get 31, and all others get
	 * 30.
	 */
	private int getMaxDays(int currentmounth){
		int maxDays;
		if (currentmounth == 2) {
			maxDays = 29;
		} else if (currentmounth == 1 || currentmounth == 3 || currentmounth == 5
				|| currentmounth == 7 || currentmounth == 8 || currentmounth == 10
				|| currentmounth == 12) {
			maxDays = 31;
		} else {
			maxDays = 30;
		}
		
		return maxDays;
	}
	private void updateDays(){
		day_spinner.bindSource(getDays());
	}

	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}
}
