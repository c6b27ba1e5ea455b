/*
 * Runs the splash screen. It schedules a TYPE_INTO_MAIN message for three seconds later, and that
 * message sends the user either to the main screen or to WelcomeActivity. Meanwhile it fetches ad
 * info from CommonService. Each Type 0 ad can replace the splash image and add a click handler.
 * Clicking the ad opens its URL, cancels the pending message and sets hasClickAD. When the user
 * comes back, onResume posts the message again with a short delay.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.http.proto.Proto_get_ad;
import com.jalvinor.radio.R;
import com.jalvinor.radio.app.RadioApp;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.YueAdInfo;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;

public class LogoActivity extends BaseActivity{
    /**
     * Message code for the delayed navigation, handled in onHandleMessage.
     */
    private static final int    TYPE_INTO_MAIN = 1021;
    private NetworkImageView    loading_pic;
    /**
     * Once set, this stays true, so every later onResume posts the navigation message again.
     */
    boolean hasClickAD = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        RadioApp.isExit = false;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.logo_acitivity);
        loading_pic = findViewById(R.id.loading_pic);
        // 3 * 1000 = 3000 ms of splash before navigation, unless an ad click removes the message
        // first.
        getHandler().sendEmptyMessageDelayed(TYPE_INTO_MAIN, 3 * 1000);
        ZozoHandlerThreadFactory.getBusinessThread().post(new Runnable() {
            @Override
            public void run() {
            }
        });
        initAD();
    }

    private void initAD(){
        // The ad info can come back directly from getADinfo or later through the listener; each
        // non-null result goes through handleAD, so handleAD can run twice.
        Proto_get_ad.Proto_get_ad_cb mAD = CommonService.g().getADinfo(new CommonService.OnADGetListener() {
            @Override
            public void onGetted(Proto_get_ad.Proto_get_ad_cb mAD) {
                if (mAD != null) {
                    handleAD(mAD);
                }
            }
        });
        if (mAD != null) {
            handleAD(mAD);
        }
    }


    protected void handleAD(Proto_get_ad.Proto_get_ad_cb mAD) {
        if (mAD.Response != null && mAD.Response.size() > 0) {
            // Loops over a copy of Response, so changes to mAD.Response during the loop do not
            // affect it.
            ArrayList<YueAdInfo> current = new ArrayList<>(mAD.Response);
            for(YueAdInfo ad : current){
                // Only Type 0 entries are treated as logo ads. If several exist, each is applied
                // in turn, so the last one with an Image sets the picture and the last one with a
                // URL sets the click handler.
                if(ad!=null&&ad.Type==0){
                    handleLogoAD(ad);
                }
            }
        }

 }

    private void handleLogoAD(final YueAdInfo ad){
        if(ad!=null){
            if(!TextUtils.isEmpty(ad.Image)){
                // The image address comes from URLUtils.getYueImageUrl and is loaded through the
                // app-wide ImageLoader.
                loading_pic.setImageUrl(URLUtils.getYueImageUrl(ad.Image), App.getInstance().getImageLoader());
            }
            if(!TextUtils.isEmpty(ad.URL)){
                loading_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.startActivityUrlView(getThisActivity(), ad.URL);
                        // Stops the splash from leaving while the ad page is open; onResume
                        // schedules navigation again after the user returns.
                        getHandler().removeMessages(TYPE_INTO_MAIN);
                        hasClickAD = true;
                    }
                });
            }
        }
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what){
            case TYPE_INTO_MAIN:
                intoMain();
        }
    }

    private void intoMain(){
        // Logged-in users go to the main screen; everyone else finishes the splash, opens
        // WelcomeActivity and gets the left-exit transition.
        if(LoginService.g().isLogin()){
            RadioActivityUtil.jumpToMain(this);
        }else{
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
            ActivityUtil.setExitToLeft(this);
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        if(hasClickAD){
            // 200 ms after returning from the ad page, TYPE_INTO_MAIN fires and intoMain runs.
            getHandler().sendEmptyMessageDelayed(TYPE_INTO_MAIN, 200);
        }
    }
}
