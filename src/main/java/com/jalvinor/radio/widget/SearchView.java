/*
 * Wires a search header inside a host activity. The constructor finds the back, search and
 * back-to-main views by ID and registers itself as their click listener. onClick then finishes the
 * activity, runs a search or opens the main screen, depending on isTVlist and the typed keyword.
 * The back-to-main icon's background is a frame animation that updateAnimation starts or stops
 * when the isPlay value changes.
 */
package com.jalvinor.radio.widget;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvinor.radio.R;
import com.jalvinor.radio.service.SearchService;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;

public class SearchView implements View.OnClickListener{

	private int bg = R.anim.music_loading;
	/**
	 * Last play state applied to the animation; updateAnimation compares new values against it.
	 */
	boolean mIsPlay = false;
	/**
	 * When true, back opens the main screen instead of finishing the activity.
	 */
	boolean isTVlist=false;
	public SearchView(BaseActivity activity) {
		btn_back=activity.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this); 
		btn_back_to_main=activity.findViewById(R.id.btn_back_to_main);
		start_search_btn=activity.findViewById(R.id.start_search_btn);
		edit_keyword=activity.findViewById(R.id.edit_keyword);
		btn_back_to_main_layout=activity.findViewById(R.id.btn_back_to_main_layout);
		start_search_btn.setOnClickListener(this); 
		btn_back_to_main_layout.setOnClickListener(this); 
		 
		btn_back_to_main.setBackgroundResource(bg);
		mActivity=activity;
	}
	BaseActivity mActivity; 
	ImageView btn_back,btn_back_to_main,start_search_btn;
	EditText edit_keyword; 
	RelativeLayout btn_back_to_main_layout;  
	public void setKeyWord(String keyword)
	{ 
		if (!TextUtils.isEmpty(keyword)) { 
			if (edit_keyword!=null) { 

				edit_keyword.setText(keyword);
			}
		}
	}

	public void startAnimation() {
		if (btn_back_to_main != null) {
			// Posting defers the start to the view's UI queue; the cast relies on the background
			// set from bg in the constructor.
			btn_back_to_main.post(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable ad = (AnimationDrawable) btn_back_to_main.getBackground();
					ad.start();
				}
			});
		}		
	}

	private void stopAnimation() {
		if (btn_back_to_main != null) {
			btn_back_to_main.post(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable ad = (AnimationDrawable) btn_back_to_main.getBackground();
					ad.stop();
				}
			});
		}		
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.btn_back: 
			if(isTVlist)
				RadioActivityUtil.intoMain(mActivity);  
			else
				mActivity.finish();
			break; 
		case R.id.start_search_btn: 
			if(edit_keyword!=null && edit_keyword.getText().toString()!=null)
			{
				// The text is trimmed, so a keyword of only spaces counts as empty and falls
				// through to the toast.
				String keyword=edit_keyword.getText().toString().trim();
				if(!TextUtils.isEmpty(keyword ))
				{   
					mActivity.showLoading("搜索中...");
					SearchService.g().doGetSearchResult(keyword);
					// Leaves the switch here so the empty-keyword toast below is skipped.
					break;
				}	 
			} 
			// empty keyword: ask the user to enter one
			ToastUtil.showToast("请输入查询关键词");
			break;
		case R.id.btn_back_to_main_layout:

			RadioActivityUtil.intoMain(mActivity);
			break; 
		}
	}

	public void updateAnimation(boolean isPlay) {
		// Calls are ignored while paused and not recorded. For example, with mIsPlay false, a
		// paused call with true does nothing, and the same call after resume starts the animation.
		if (!mActivity.isPause&&isPlay != mIsPlay) {
			mIsPlay = isPlay;
			if (mIsPlay) {
				startAnimation();
			} else {
				stopAnimation();
			}					
		} 
	}

	public void setIsTVlist(boolean isTvList) {
		isTVlist=isTvList; 
	}

}
