/*
 * Shows the live radio screen: it fills labels and a grid of flower givers from the live info held
 * by GetLiveInfoService, creates one of two players, and passes handler messages and pause, resume
 * and destroy calls to whichever player exists. The give, comment and share buttons first check
 * that a show is live; giving posts the login token and live id through the radio API, or opens
 * the login screen when no token is stored. Sharing to Weibo, WeChat or the clipboard uses the
 * program reported by the music service. The Weibo API is created in onCreate, and share results
 * come back through onNewIntent to onResponse.
 */
package com.jalvinor.radio.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer.demo.EXOLivePlayer;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.jalvinor.http.proto.Proto_get_live_giver;
import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.FlowerUserListAdapter;
import com.jalvinor.radio.business.CommonService;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.widget.ShareView;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.app.CustomTitleActivity;
import com.peltenia.base.utils.ToastUtil;
import com.peltenia.base.utils.URLUtils;
import com.peltenia.base.utils.VersionUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveActivity extends CustomTitleActivity implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * Exactly one of the two players is created in findViews and the other stays null, which is
     * why every lifecycle method checks both for null.
     */
    private SysLivePlayer sysPlayer;
    private EXOLivePlayer exoLivePlayer;
    LinearLayout layout_comment_btn,layout_give_btn,layout_share_btn;
    TextView flow_count_label,live_name_label,anchor_name_label;
    GridView flower_users;

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Each handler message is offered to both players; the null checks skip the one that was
        // never created.
        if(sysPlayer!=null) {
            sysPlayer.onHandleMessage(msg);
        }
        if(exoLivePlayer!=null) {
            exoLivePlayer.onHandleMessage(msg);
        }
        
    }

    @Override
    protected void initActionNavBar() {
        setTitle("直播", null);
        setLeftImage(R.drawable.selector_nav_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // findViews must run before initData, because initData writes to the labels that findViews
        // looks up.
        findViews();
        initData();
        registerWEIBO(savedInstanceState);
    }


    private void findViews(){
        layout_comment_btn = this.findViewById(R.id.layout_comment_btn);
        layout_give_btn = this.findViewById(R.id.layout_give_btn);
        layout_share_btn = this.findViewById(R.id.layout_share_btn);
        flow_count_label = this.findViewById(R.id.flow_count_label);
        live_name_label = this.findViewById(R.id.live_name);
        anchor_name_label = this.findViewById(R.id.anchor_name);
        // The flower count and giver list are read once, when the screen is created; giveFlower
        // only shows a toast and does not change them.
        flow_count_label.setText("赠花（"+GetLiveInfoService.g().FlowCount+"）");
        flower_users = this.findViewById(R.id.flower_users);
        flower_users.setAdapter(new FlowerUserListAdapter(this, GetLiveInfoService.g().FlowUser));

        layout_comment_btn.setOnClickListener(this);
        layout_share_btn.setOnClickListener(this);
        layout_give_btn.setOnClickListener(this);

        // The choice depends only on userSysPlayer, so it stays the same for the life of the
        // activity.
        if (userSysPlayer()) {
            sysPlayer = new SysLivePlayer(this);
        }else{
            //exo
            exoLivePlayer = new EXOLivePlayer(this);
        }
    }

    /**
     * Returns true, which selects the system player, when VersionUtils.isJellyBean() is false;
     * otherwise the EXO player is used.
     */
    private boolean userSysPlayer(){
        return !(VersionUtils.isJellyBean());
    }

    private void initData(){
        // When no show is live, the name label shows the start time from LiveTime instead. The
        // anchor label is made INVISIBLE, so it still keeps its space in the layout.
        if(GetLiveInfoService.g().isNowLive()){
            live_name_label.setText(GetLiveInfoService.g().LiveName);
            anchor_name_label.setText(GetLiveInfoService.g().Compere);
        }else{
            live_name_label.setText("直播将在 "+GetLiveInfoService.g().LiveTime+" 开始");
            anchor_name_label.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtil.setBackExitToRight(LiveActivity.this);
    }

    @Override
    public void onClick(View v) {
        // All three buttons run the same live check and return early with a toast, so none of
        // their actions can start between shows.
        switch (v.getId()){
            case R.id.layout_give_btn:
                if(!GetLiveInfoService.g().isNowLive()){
                    ToastUtil.showShort(this,"当前没有直播");
                    return;
                }
                giveFlower();
                break;
            case R.id.layout_comment_btn:
                if(!GetLiveInfoService.g().isNowLive()){
                    ToastUtil.showShort(this,"当前没有直播");
                    return;
                }
                jumpToComment();
                break;
            case R.id.layout_share_btn:
                if(!GetLiveInfoService.g().isNowLive()){
                    ToastUtil.showShort(this,"当前没有直播");
                    return;
                }
                openShare();
                break;
            default:break;
        }
    }

    private void giveFlower(){
        // An empty token means no login, so the login screen opens and no flower is sent; after
        // logging in, the user has to tap the button again.
        if(LoginService.g().getToken().equals("")){
            ActivityUtil.startActivity(LiveActivity.this,LoginActivity.class);
        }else {
            Proto_get_live_giver request = new Proto_get_live_giver(LoginService.g().getToken(), GetLiveInfoService.g().LiveId);
            // fastjson turns the request object into a JSON string, which is the only argument of
            // the call. success runs for any reply that parses, so cb.isSuc() decides between the
            // two toasts, and failure covers errors such as network faults.
            CommonService.g().getRadioAPI().liveGiver(JSON.toJSONString(request), new Callback<Proto_get_live_giver.Proto_get_live_giver_cb>() {
                @Override
                public void success(Proto_get_live_giver.Proto_get_live_giver_cb cb, Response response) {
                    if (cb.isSuc()) {
                        ToastUtil.showToast("成功献花");
                    } else {
                        ToastUtil.showToast("献花失败");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.showToast("网络错误");
                }
            });
        }
    }

    private void jumpToComment(){
        Intent intent = new Intent(this, CommentActivity.class);
        // CommentActivity reads the "type" extra, and this screen always sends 2.
        intent.putExtra("type", 2);
        this.startActivity(intent);
        ActivityUtil.setExitToLeft(this);
    }

    /**
     * Keeps the last share sheet, so a tap while it is still showing does not open a second one on
     * top.
     */
    protected ShareView mShareDialog;
    private void openShare(){
        if (this.mShareDialog == null || !this.mShareDialog.isShowing()) {
            final ShareView actionSheet = ShareView.create(this.getThisActivity());
            actionSheet.setOnButtonClickListener(new ShareView.OnButtonClickListener() {
                @Override
                public void OnClick(View whichButton, int which) {
                    // which is the button index from ShareView: 0 is Weibo, with no image so
                    // reqMsg gets null; 1 is a WeChat chat; 2 is the WeChat timeline; 3 copies to
                    // the clipboard. The sheet is dismissed after every index, including any
                    // outside 0 to 3.
                    switch(which) {
                        case 0:
                            ToastUtil.showToast("新浪微博");
                            reqMsg(null);
                            break;
                        case 1:
                            sendToWx(false);
                            break;
                        case 2:
                            sendToWx(true);
                            break;
                        case 3:
                            copyShare();
                    }
                    actionSheet.superDismiss();
                }
            });
            actionSheet.show();
            this.mShareDialog = actionSheet;
        }
    }

    /**
     * This uses the program from the music service, not the live stream, and builds the same text
     * as the Weibo share.
     */
    private void copyShare() {
        ProgramInfo info = App.getInstance().getMusicService().getCurrentProgramInfo();
        if (info == null) {
            ToastUtil.showToast("当前没有播放的音乐");
        } else {
            String text = "我正在听《" + info.ProgramName + "》,来自全国首家企业（私人）定制电台！你也来听听吧。点击" + URLUtils.getYueImageUrl(info.ProgramShare) + "收听";
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            ToastUtil.showToast("复制成功快去分享吧");
        }
    }

    private void sendToWx(boolean isPYQ) {
        ProgramInfo info = App.getInstance().getMusicService().getCurrentProgramInfo();
        if (info == null) {
            ToastUtil.showToast("当前没有播放的音乐");
        } else {
            WXMusicObject music = new WXMusicObject();
            // musicUrl is made by passing ProgramUrl through URLUtils.getYueImageUrl, the same
            // helper that builds the share link.
            music.musicUrl = URLUtils.getYueImageUrl(info.ProgramUrl);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = music;
            msg.title = info.ProgramName;
            msg.description = info.Compere;
            // The thumbnail is always the app launcher icon, not program artwork.
            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            msg.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = this.buildTransaction("music");
            req.message = msg;
            // isPYQ true sends to the WeChat timeline; false sends to a one-to-one chat session.
            if(isPYQ){
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            // The WeChat API object comes from LoginService, not from this activity.
            LoginService.g().getAPI(this).sendReq(req);
        }
    }

    /**
     * Adds the current time in milliseconds after the type, so "music" at 12345 ms gives
     * "music12345". A null type gives only the digits.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //微博分享
    private IWeiboShareAPI mWeiboShareAPI = null;

    private void registerWEIBO(Bundle savedInstanceState){
        this.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // registerApp runs before any share, because reqMsg can only be reached after onCreate.
        this.mWeiboShareAPI.registerApp();
        // A saved state means the activity is being recreated, and the intent that launched it may
        // carry a Weibo share result. A fresh launch skips this step.
        if (savedInstanceState != null) {
            this.mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo sends share results back as a new intent to this activity. mWeiboShareAPI is not
        // null here, because onCreate always sets it.
        this.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    public void reqMsg(Bitmap bitmap) {
        ProgramInfo info = App.getInstance().getMusicService().getCurrentProgramInfo();
        if (info == null) {
            ToastUtil.showToast("当前没有播放的音乐");
        } else {
            ImageObject imageobj = new ImageObject();
            if (bitmap != null) {
                imageobj.setImageObject(bitmap);
            }

            WeiboMultiMessage multmess = new WeiboMultiMessage();
            TextObject textobj = new TextObject();
            // The same text is built in copyShare; the link comes from ProgramShare passed through
            // URLUtils.getYueImageUrl.
            textobj.text = "我正在听《" + info.ProgramName + "》,来自全国首家企业（私人）定制电台！你也来听听吧。点击" + URLUtils.getYueImageUrl(info.ProgramShare) + "收听";
            multmess.textObject = textobj;
            SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
            multRequest.multiMessage = multmess;
            // The transaction is only the millisecond timestamp, with no type prefix, unlike the
            // one from buildTransaction.
            multRequest.transaction = String.valueOf(System.currentTimeMillis());
            this.mWeiboShareAPI.sendRequest(this, multRequest);
        }
    }

    /**
     * Only the EXO player is resumed here. The system player only detaches its display in onPause
     * and keeps playing; its surface callback reattaches it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(exoLivePlayer!=null){
            exoLivePlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are paused, but onResume below resumes only the EXO player.
        if(sysPlayer!=null) {
            sysPlayer.onPause();
        }
        if(exoLivePlayer!=null){
            exoLivePlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(sysPlayer!=null) {
            sysPlayer.onDestroy();
        }
        if(exoLivePlayer!=null){
            exoLivePlayer.onDestroy();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0: ok, 1: cancelled, 2: failed
        switch (baseResp.errCode) {
            // An errCode other than 0, 1 or 2 matches no case and shows no toast. On failure, the
            // SDK's own errMsg is shown as it is.
            case 0:
                ToastUtil.showToast("分享成功");
                break;
            case 1:
                ToastUtil.showToast("取消分享");
                break;
            case 2:
                ToastUtil.showToast(baseResp.errMsg);
                break;
        }
    }
}
