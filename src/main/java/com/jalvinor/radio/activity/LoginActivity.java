/*
 * Signs a user in with a phone number and verification code, or hands WeChat and Weibo login to
 * LoginService. On success it stores the first returned user record and replaces itself with the
 * profile editor. When a code request succeeds, a countdown starts that runs once a second through
 * the activity handler and keeps the code button disabled until it reaches zero. A Weibo login
 * finishes when a CommonEvent arrives over EventBus; the stored Weibo id is then sent to the
 * server. onActivityResult passes every result to LoginService.
 */
package com.jalvinor.radio.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvinor.http.proto.Proto_get_login;
import com.jalvinor.http.proto.Proto_get_login_mobile;
import com.jalvinor.http.proto.Proto_get_vf;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.LoginService;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.utils.ToastUtil;
import com.peltenia.base.widget.InputMethodRelativeLayout;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends CustomTitleActivity implements View.OnClickListener {

    TextView mLoginBtn,get_vf_btn;
    EditText edit_phone,edit_verify_code;
    LinearLayout weixin_login_btn,weibo_login_btn;
    /**
     * The what code for countdown messages, matched in onHandleMessage and removed in getVF.
     */
    public static final int COUNT_DOWN = 878;
    /**
     * Seconds left in the countdown. It is decreased on each tick and set back to 60 when it
     * reaches 0, so the next code request starts a full count again.
     */
    public int count = 60;
    InputMethodRelativeLayout mRootLayout;
    View scrollAreaLayout,login_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it, the bus would keep a reference to this
        // activity after it is finished.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login_phone);
        LoginService.g().regToWX(this);
        findViews();
    }

    private void findViews(){
        mLoginBtn = this.findViewById(R.id.mLoginBtn);
        mLoginBtn.setOnClickListener(this);
        get_vf_btn = this.findViewById(R.id.get_vf_btn);
        get_vf_btn.setOnClickListener(this);
        weixin_login_btn = this.findViewById(R.id.weixin_login_btn);
        weixin_login_btn.setOnClickListener(this);
        weibo_login_btn = this.findViewById(R.id.weibo_login_btn);
        weibo_login_btn.setOnClickListener(this);
        // Paint.setFlags replaces all paint flags, which also clears anti-aliasing, so
        // setAntiAlias(true) must come after it.
        get_vf_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        get_vf_btn.getPaint().setAntiAlias(true);
        edit_phone = this.findViewById(R.id.edit_phone);
        edit_verify_code = this.findViewById(R.id.edit_verify_code);
        mRootLayout = findViewById(R.id.layout);
        scrollAreaLayout = findViewById(R.id.scrollAreaLayout);
        login_bottom=findViewById(R.id.login_bottom);
        // shift the form up so the login button stays visible above the soft keyboard
        mRootLayout.setOnSizeChangedListenner(new InputMethodRelativeLayout.onSizeChangedListenner() {
            @Override
            public void onSizeChange(boolean shown, int w, int h) {
                if (shown) {
                    int[] location = new int[2];
                    mLoginBtn.getLocationInWindow(location);
                    int y1 = location[1];
                    mRootLayout.getLocationInWindow(location);
                    // location first holds the button's top in the window, then the root's top.
                    // The shift is the button's bottom measured from the root, minus the new
                    // height h. For example, a button top of 900, a root top of 100, a button 80
                    // tall and h of 700 give 800 + 80 - 700 = 180, so the top padding drops by
                    // 180.
                    int shiftHeight = (y1 - location[1]) + mLoginBtn.getHeight() - h;
                    if (shiftHeight > 0) {
                        scrollAreaLayout.setPadding(scrollAreaLayout.getPaddingLeft(), scrollAreaLayout.getPaddingTop() - shiftHeight,
                                scrollAreaLayout.getPaddingRight(),
                                scrollAreaLayout.getPaddingBottom());
                    }
                    // The bottom bar is hidden while the keyboard is open. The other branch shows
                    // it again and sets all four paddings to 0, not back to their earlier values.
                    login_bottom.setVisibility(View.GONE);
                } else {
                    login_bottom.setVisibility(View.VISIBLE);
                    scrollAreaLayout.setPadding(0, 0, 0, 0);
                }
            }
        });
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case COUNT_DOWN:
                // Each tick shows count, lowers it by one and posts itself again after 1000 ms.
                // Starting from 60, the button shows 60 down to 1 over 60 seconds. The tick that
                // finds 0 restores the label, enables the button and sets count back to 60.
                if (count == 0) {
                    this.get_vf_btn.setText("获取验证码");
                    this.get_vf_btn.setEnabled(true);
                    count = 60;
                } else {
                    this.get_vf_btn.setText(count + "秒后重新获取");
                    this.get_vf_btn.setEnabled(false);
                    count--;
                    getHandler().sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_vf_btn:
                getVF();
                break;
            case R.id.mLoginBtn:
                doLogin();
                break;
            case R.id.weixin_login_btn:
                weixinLogin();
                break;
            case R.id.weibo_login_btn:
                weiboLogin();
                break;
            default:break;
        }
    }

    // TYPE_WEIBO_LOGIN: weibo login succeeded on the client, TYPE_WEIBO_LOGIN_FAIL: it failed
    public void onEventMainThread(CommonEvent event) {
        // The first shows the spinner and sends the stored weiboID to the server. The second only
        // hides the spinner.
        if (event.type == CommonEvent.TYPE_WEIBO_LOGIN) {
            showLoading("登录中...");
            // weiboID is read from LoginService when the event arrives; if it is empty or null,
            // doWeiboLogin takes its failure branch.
            doWeiboLogin(LoginService.g().weiboID);
        }else if(event.type == CommonEvent.TYPE_WEIBO_LOGIN_FAIL){
            hideLoading();
        }
    }

    protected void doWeiboLogin(String weibo_id){
        // An empty id counts as a failed login: stored user info is cleared and the spinner is
        // hidden.
        if(TextUtils.isEmpty(weibo_id)){
            ToastUtil.showToast("登录失败");
            LoginService.g().clearUserInfo();
            hideLoading();
        }else {
            Proto_get_login request = new Proto_get_login(2, weibo_id);
            CommonService.g().getRadioAPI().userLogin(JSON.toJSONString(request), new Callback<Proto_get_login.Proto_get_login_cb>() {
                @Override
                public void success(Proto_get_login.Proto_get_login_cb cb, Response response) {
                    if (cb == null || !cb.isSuc()) {
                        hideLoading();
                        ToastUtil.showToast("登录失败");
                    } else {
                        // Only the first record in the list is stored. An empty or null list still
                        // goes on to the profile editor, with no user info saved.
                        if (cb.Response != null && cb.Response.size() > 0) {
                            LoginService.g().setUserInfoWeibo(cb.Response.get(0));
                        }
                        // The spinner is not hidden here, because jumpToEditProfile finishes this
                        // activity.
                        jumpToEditProfile();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure hides the spinner and clears user info but shows no toast,
                    // unlike the phone login.
                    hideLoading();
                    LoginService.g().clearUserInfo();
                }
            });
        }
    }

    private void weixinLogin() {
        LoginService.doWxLogin(this);
    }

    private void weiboLogin(){
        LoginService.doWBLogin(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to LoginService.handleCallback, whatever its requestCode.
        LoginService.g().handleCallback(requestCode, resultCode, data);
    }

    private void doLogin(){
        // The null checks cover a call made before findViews has run. Both fields must still have
        // text after trimming, so "   " counts as empty and gets the matching prompt toast.
        if(this.mLoginBtn != null && this.edit_phone != null && this.edit_verify_code != null) {
            String phone = this.edit_phone.getText().toString();
            String verify_code = this.edit_verify_code.getText().toString();
            if(!TextUtils.isEmpty(phone) && TextUtils.getTrimmedLength(phone) > 0) {
                if(!TextUtils.isEmpty(verify_code) && TextUtils.getTrimmedLength(verify_code) > 0) {
                    Proto_get_login_mobile request = new Proto_get_login_mobile(phone, verify_code);
                    // The spinner is shown only once both inputs pass the checks; the failure
                    // paths below hide it again.
                    showLoading("登录中...");
                    CommonService.g().getRadioAPI().userLoginWithPhone(JSON.toJSONString(request), new Callback<Proto_get_login_mobile.Proto_get_login_mobile_cb>() {
                        @Override
                        public void success(Proto_get_login_mobile.Proto_get_login_mobile_cb cb, Response response) {
                            if (cb != null && cb.isSuc()) {
                                if (cb.Response != null && cb.Response.size() > 0) {
                                    LoginService.g().setUserInfo(cb.Response.get(0));
                                }
                                jumpToEditProfile();
                            } else {
                                ToastUtil.showToast("登录失败");
                                hideLoading();
                            }
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            hideLoading();
                            ToastUtil.showToast("网络错误");
                        }
                    });
                } else {
                    ToastUtil.showToast("请输入验证码");
                }
            } else {
                ToastUtil.showToast("请输入手机号");
            }
        }
    }

    private void getVF(){
        if(this.edit_phone != null) {
            String phone = this.edit_phone.getText().toString();
            if(TextUtils.isEmpty(phone)) {
                ToastUtil.showToast("请先输入手机号");
            } else{
                Proto_get_vf request = new Proto_get_vf(phone);
                CommonService.g().getRadioAPI().getVerifyCode(JSON.toJSONString(request), new Callback<Proto_get_vf.Proto_get_vf_cb>() {
                    @Override
                    public void success(Proto_get_vf.Proto_get_vf_cb response, Response response2) {
                        // Success needs isSuc and a non-null Response.Msg. The server's message is
                        // then shown and the countdown starts from the current count.
                        if(response!=null && response.isSuc()&&response.Response!=null&&response.Response.Msg!=null){
                           ToastUtil.showToast(response.Response.Msg);
                            // A countdown already running goes on from here, so only one runs.
                            getHandler().removeMessages(COUNT_DOWN);
                            getHandler().sendEmptyMessage(COUNT_DOWN);
                        }else{
                            ToastUtil.showToast("服务器错误");
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToast("请求失败");
                    }
                });
            }
        }
    }

    /**
     * finish removes the login screen from the back stack, so pressing back in the profile editor
     * does not return here.
     */
    private void jumpToEditProfile(){
        startActivity(new Intent(this, EditProfileActivity.class));
        ActivityUtil.setExitToUp(LoginActivity.this);
        finish();
    }

    @Override
    protected void initActionNavBar(){
        setTitle("登录", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the transition of the finish started by super.onBackPressed with the
        // slide-in-from-left and slide-out-from-right animations.
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,R.anim.umeng_fb_slide_out_from_right);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
