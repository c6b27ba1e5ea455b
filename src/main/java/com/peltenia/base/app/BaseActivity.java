/*
 * Base activity that records its class name and pause state and sends Handler messages to an
 * overridable onHandleMessage hook. It also offers helpers for alert, input and loading dialogs.
 * The isPause flag set in onResume and onPause decides whether showLoading displays its dialog.
 * When RadioApp.isExit is set at creation, it opens LogoActivity, and it finishes itself when an
 * ExitAppEvent reaches onEventMainThread.
 */
package com.peltenia.base.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.jalvinor.radio.activity.LogoActivity;
import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.event.ExitAppEvent;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.widget.CustomDialog;
import com.peltenia.base.widget.DialogUtil;

public class BaseActivity extends FragmentActivity {
	public String activityName = "";
	// loading dialog
	CustomDialog loading;
	/**
	 * The handler binds to the thread that builds the activity, and it passes each non-null
	 * message to onHandleMessage, which does nothing unless a subclass overrides it.
	 */
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg != null) {
				onHandleMessage(msg);
			}

		};
	};
	public boolean isPause=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityName = BaseActivity.this.getClass().getName();
		// LogoActivity is started on top, but this activity is not finished and its creation goes
		// on.
		if(RadioApp.isExit){
			Intent logo = new Intent(this,LogoActivity.class);
			startActivity(logo);
		}
	}

	@Override
	protected void onResume() {
		isPause=false;
		super.onResume();
		LogUtil.onTest("onRusume:"+activityName);
	}

	// showUE
	public void showUE(int id) {
		DialogUtil.createUeDialog(this, id).show();
	}

	@Override
	protected void onPause() {
		isPause=true;
		super.onPause();
		LogUtil.onTest("onPause:"+activityName);
	};

	public Handler getHandler() {
		return handler;
	}

	public final Activity getThisActivity() {
		return this;
	}

	protected void onHandleMessage(Message msg) {

	}
	
	// showAlert
	public void showAlert(CharSequence msg) {
		// The only button's listener takes no action of its own.
		Dialog dialog = DialogUtil.createCustomDialog(this, DialogUtil.ALERT_DIALOG, null, msg, null, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}, null);
		dialog.show();
	}
	
	// showInput
	public void showInput(String msg) {
		Dialog dialog = DialogUtil.createCustomInputDialog(this, DialogUtil.ALERT_DIALOG, msg, "取消", "确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
		dialog.show();
	}
	public void showLoading(String text) {
		// The dialog is built once and reused; later calls only change its text.
		if (loading == null) {
			loading = DialogUtil.showLoading(BaseActivity.this, text);
		}
		loading.setProgressText(text);
		
		// While paused the text is updated but the dialog is not shown, so a later call after
		// onResume is needed to display it.
		if(!isPause){
			loading.show();
		}
	}

	public void hideLoading() {
		// Does nothing if showLoading has never been called.
		if (loading != null) {
			loading.dismiss();
		}
	}
	/**
	 * Finishes only this activity; each open BaseActivity that receives the event finishes on its
	 * own.
	 */
	public void onEventMainThread(ExitAppEvent ev) {
		finish();
	}

}
