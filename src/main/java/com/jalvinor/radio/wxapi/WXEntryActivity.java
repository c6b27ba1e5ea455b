/*
 * Handles WeChat SDK callbacks for this screen. Both onCreate and onNewIntent pass the incoming
 * intent to the IWXAPI from LoginService, which calls back into onReq or onResp. An auth response
 * with a non-empty token starts a WeChat login with that token and opens WelcomeActivity, marked
 * as coming from "weixin". Any other response shows a toast chosen by its error code. Both paths
 * then finish the activity.
 */
package com.jalvinor.radio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.EditProfileActivity;
import com.jalvinor.radio.activity.WelcomeActivity;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.event.RadioEvent;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**微信登录接口*/
public class WXEntryActivity  extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    api = LoginService.g().getAPI(this);
	    // handleIntent reads the callback data from the intent and calls onReq or onResp on this
	    // handler.
	    api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the one that first
		// started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		// No request type has a case, so every request is ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		if(resp!=null&&resp instanceof SendAuth.Resp){
			SendAuth.Resp authRsp=(SendAuth.Resp) resp;
			// An auth response with an empty token skips this block and falls through to the
			// error-code toast.
			if(authRsp!=null&&!TextUtils.isEmpty(authRsp.token)){
				LogUtil.onTest("微信token："+authRsp.token);
				//用授权token登录
				LoginService.g().doWeixinLogin(authRsp.token);

				Intent it = new Intent();
				it.putExtra("from", "weixin");
				it.setClass(this, WelcomeActivity.class);
				// If WelcomeActivity is already in the task, the activities above it are removed.
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
				// Returns early so the login path shows no error-code toast.
				return;
			}
		}

		int result = 0;
	
		// For example, ERR_USER_CANCEL shows errcode_cancel, and ERR_OK without a token shows
		// errcode_success.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show(); 
		finish();
	}
	// 登录成功后跳转到资料编辑页面
 	private void intoMain() {
 		EventBus.getDefault().post(new RadioEvent(RadioEvent._INTO_MAIN));//第三方登录注册成功
		Intent intent = new Intent(this, EditProfileActivity.class);
		startActivity(intent);
		ActivityUtil.setExitToUp(this);
		ToastUtil.showToast("登录成功");//登录成功提示
        finish();
	}
}
