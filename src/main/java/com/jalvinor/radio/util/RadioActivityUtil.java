/*
 * Static helpers that build and start intents for the app's screens. They cover generic starters
 * by class with optional extras, flags or a request code, URL viewers, a web page screen fed by a
 * URL or a CardInfo, and two routes into RadioActivity. Most routes call setExitToLeft after
 * startActivity so the slide animation applies to that transition. Before starting RadioActivity,
 * jumpToMain sets canGetDefault to true and finishes the caller, while intoMain sets it to false
 * and keeps the caller.
 */
package com.jalvinor.radio.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.RadioActivity;
import com.jalvinor.radio.activity.TVListActivity;
import com.jalvinor.radio.activity.WebViewActivity;
import com.jalvinor.radio.entity.CardInfo;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.LogUtil;

public class RadioActivityUtil {

	/**
	 * Class name of the last activity passed to intoMain; empty until then.
	 */
	static String lastRightName="";

	public static void startActivityUrlView(Activity activity, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(it);
	}


	public static void startActivityUrlViewForResult(Activity activity, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivityForResult(it,1);
	} 
	public static void startActivity(Activity activity, Class<?> cls) { 
		// A bare null matches only the Bundle overload, since an int cannot be null, so this
		// starts the screen with no extras.
		startActivity(activity, cls, null); 
	}

	public static void startActivity(Activity activity, Class<?> cls, int flags) {
		Intent intent = new Intent(activity, cls);
		// setFlags replaces any existing flags rather than adding to them.
		intent.setFlags(flags);
		activity.startActivity(intent);
	} 


	public static void jumpToMain(BaseActivity activity)
	{
		RadioActivity.canGetDefault=true;
		activity.startActivity(new Intent(activity, RadioActivity.class));
		JumpUtil.jumpToMain();
		RadioActivityUtil.setExitToLeft(activity);
		activity.finish();
	}


	public static void goWebActivity(Activity context, String url, String title, String content){
		// Does nothing for a null or empty url; empty title and content extras are left out, so
		// the web screen sees them as absent rather than blank.
		if (!TextUtils.isEmpty(url)) {
			Intent it = new Intent();
			// CLEAR_TOP: if WebViewActivity is already in the task, the activities above it are
			// closed.
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("url", url);

			if (!TextUtils.isEmpty(title)) {
				it.putExtra("title",title);
			}
			if (!TextUtils.isEmpty(content)) {
				it.putExtra("content",content);
			}
			it.setClass(context, WebViewActivity.class);
			context.startActivity(it);
			setExitToLeft(context);
		}  
	}

	public static void goWebActivityCard(Activity context,CardInfo info){ 
		if (info!=null && !TextUtils.isEmpty(info.jumpURL)) {
			Intent it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("cardinfo", info);
			it.setClass(context, WebViewActivity.class);
			context.startActivity(it);
			setExitToLeft(context);
		}  
	}


	public static void setExitToLeft(Activity context)
	{
		// Only affects the transition when called right after startActivity or finish, so callers
		// invoke it immediately after starting.
		context.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}

	public static void startActivity(Activity activity, Class<?> cls, Bundle data) {
		Intent intent = new Intent(activity, cls);
		// Extras are copied only from a non-null, non-empty bundle.
		if (data != null && !data.isEmpty()) { 
			intent.putExtras(data); 
		}  
		activity.startActivity(intent); 
	}
	public static void startActivity(Activity activity, Class<?> cls, Bundle data, int flags) {
		Intent intent = new Intent(activity, cls);
		intent.setFlags(flags);
		if (data != null && !data.isEmpty()) { 
			intent.putExtras(data); 
		}  
		activity.startActivity(intent); 
	}
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		startActivityForResult(activity, cls, null, requestCode);
	}
	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle data, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (data != null && !data.isEmpty()) { 
			intent.putExtras(data); 
		}  
		activity.startActivityForResult(intent, requestCode);
	}
	public static void intoMain(Activity activity)
	{  
		if(activity!=null)
		{  
			RadioActivity.canGetDefault=false;
			// Unlike jumpToMain, the caller is not finished and stays beneath RadioActivity.
			lastRightName=activity.getClass().getName(); 
			LogUtil.onTest("lastRightName:"+lastRightName);
			Intent it=new Intent(activity, RadioActivity.class);
			it.putExtra("needDefault", 2);
			activity.startActivity(it);
			setExitToLeft(activity);

		}

	}



	public static void onTopLeftClick(RadioActivity radioActivity)
	{
		// When the flag is set, a new TVListActivity is started on top of radioActivity; otherwise
		// radioActivity is finished. Both paths leave with the back-to-right animation.
		if(TVListActivity.isFinished)
		{
			radioActivity.startActivity(new Intent(radioActivity, TVListActivity.class));
			ActivityUtil.setBackExitToRight(radioActivity);
		}
		else
		{
			radioActivity.finish();
			ActivityUtil.setBackExitToRight(radioActivity);
		} 

	}


}
