/*
 * Retrofit interface listing the app's HTTP endpoints. Every method except login and downloadMusic
 * takes its request as one JSON string named param, sent in the URL query or, for the
 * @FormUrlEncoded methods, as a form field in the body. Replies are parsed into the matching
 * Proto_*_cb class, each extending base_cb, so callers check isSuc before reading Response.
 * Methods taking a Callback return at once and deliver the result later, while uploadAvator
 * returns the raw Response and blocks until done.
 */
package com.jalvinor.http.proto;

import com.jalvinor.http.BasicUser;
import com.jalvinor.http.LoginRequest;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;
import retrofit.mime.TypedFile;

public interface RadioAPI {

    /**
     * The only call with a JSON body: the converter serializes LoginRequest, and the reply maps
     * onto BasicUser, which does not extend base_cb.
     */
    @POST("/service/user/login")
    public void login(@Body LoginRequest request, Callback<BasicUser> callback);

    @POST("/yuevoice/get_vf")
    public void getVerifyCode(@Query("param") String param, Callback<Proto_get_vf.Proto_get_vf_cb> callback);

    //{"Mobile":"xxxx","Vf":"xxxx","Type":1,"OpenId":"xxxx"}

    @POST("/yuevoice/get_login")
    public void userLogin(@Query("param") String param, Callback<Proto_get_login.Proto_get_login_cb> callback);

    /**
     * Same path as userLogin; only the reply type differs, and both reply types declare Response
     * as a List of UserInfo, so either request reads the same shape.
     */
    @POST("/yuevoice/get_login")
    public void userLoginWithPhone(@Query("param") String param, Callback<Proto_get_login_mobile.Proto_get_login_mobile_cb> callback);

    @POST("/yuevoice/get_radio")
    public void getRadioList(@Query("param") String param, Callback<Proto_get_radio.Proto_get_radio_cb> callback);

    @POST("/yuevoice/get_radio_column")
    public void getRadioColumn(@Query("param") String param, Callback<Proto_get_radio_column.Proto_get_radio_column_cb> callback);

    /**
     * Replies are parsed as Proto_get_login_cb; like Proto_get_mebmer_sync_cb it declares a List
     * of UserInfo as Response, so the fields map the same way.
     */
    @POST("/yuevoice/get_mebmer_sync")
    public void syncUserInfo(@Query("param") String param, Callback<Proto_get_login.Proto_get_login_cb> callback);

    @POST("/yuevoice/get_comment")
    public void getComments(@Query("param") String param, Callback<Proto_get_comment.Proto_get_comment_cb> callback);

    @FormUrlEncoded
    @POST("/yuevoice/get_comment_publish")
    public void publishComment(@Field("param") String param, Callback<Proto_get_comment_publish.Proto_get_comment_publish_cb> callback);

    @POST("/yuevoice/get_default_radio")
    public void getDefaultRadio(@Query("param") String param, Callback<Proto_get_default_radio.Proto_get_default_radio_cb> callback);

    @POST("/yuevoice/get_day_programm")
    public void getDayProgram(@Query("param") String param, Callback<Proto_get_day_programm.Proto_get_day_programm_cb> callback);

    @POST("/yuevoice/get_message")
    public void getMessages(@Query("param") String param, Callback<Proto_get_message.Proto_get_message_cb> callback);

    @POST("/yuevoice/get_news")
    public void getNews(@Query("param") String param, Callback<Proto_get_news.Proto_get_news_cb> callback);

    @POST("/yuevoice/get_push")
    public void getPush(@Query("param") String param, Callback<Proto_get_push.Proto_get_push_cb> callback);

    @POST("/yuevoice/get_default_radio_update")
    public void updateDefaultRadio(@Query("param") String param, Callback<Proto_get_default_radio_update.Proto_get_default_radio_update_cb> callback);

    @POST("/yuevoice/get_radio_programm_column")
    public void getRadioProgramColumn(@Query("param") String param, Callback<Proto_get_radio_programm_column.Proto_get_radio_programm_column_cb> callback);

    @POST("/yuevoice/get_compere")
    public void getCompereProfile(@Query("param") String param, Callback<Proto_get_compere.Proto_get_compere_cb> callback);


    @POST("/yuevoice/get_ad")
    public void getAd(@Query("param") String param, Callback<Proto_get_ad.Proto_get_ad_cb> callback);

    @POST("/yuevoice/get_programm_listen")
    public void programListen(@Query("param") String param, Callback<Proto_get_programm_listen.Proto_get_programm_listen_cb> callback);

    /**
     * Multipart upload: param stays in the query while the file goes in a part named photo.
     * Returning Response instead of taking a Callback makes the call synchronous, so it blocks the
     * calling thread until the upload finishes.
     */
    @Multipart
    @POST("/yuevoice/get_mebmer_head_upload")
    public retrofit.client.Response uploadAvator(@Query("param") String param, @Part("photo") TypedFile image);

    /**
     * Form-encoded like publishComment, so the profile JSON travels in the body.
     */
    @FormUrlEncoded
    @POST("/yuevoice/get_mebmer_update")
    public void userProfileUpdate(@Field("param") String param, Callback<Proto_get_mebmer_update.Proto_get_mebmer_update_cb> callback);

    /**
     * Same path as uploadAvator but with no file part, no multipart encoding and a Callback-based
     * reply.
     */
    @POST("/yuevoice/get_mebmer_head_upload")
    public void userAvatorUpload(@Query("param") String param, Callback<Proto_get_mebmer_head_upload.Proto_get_mebmer_head_upload_cb> callback);

    @POST("/yuevoice/get_collect_program")
    public void getCollectProgram(@Query("param") String param, Callback<Proto_get_collect_program.Proto_get_collect_program_cb> callback);

    @POST("/yuevoice/get_collect")
    public void collectProgram(@Query("param") String param, Callback<Proto_get_collect.Proto_get_collect_cb> callback);

    @POST("/yuevoice/get_collect_cancel")
    public void cancelCollect(@Query("param") String param, Callback<Proto_get_collect_cancel.Proto_get_collect_cancel_cb> callback);

    /**
     * Form-encoded so the search key travels in the body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/yuevoice/get_search")
    public void search(@Field("param") String param, Callback<Proto_get_search.Proto_get_search_cb> callback);

    @POST("/yuevoice/get_live")
    public void getLive(@Query("param") String param, Callback<Proto_get_live.Proto_get_live_cb> callback);

    @POST("/yuevoice/get_live_giver")
    public void liveGiver(@Query("param") String param, Callback<Proto_get_live_giver.Proto_get_live_giver_cb> callback);

    @GET("/yuevoice{filePath}")
    @Streaming
    public void downloadMusic(@Path(value = "filePath", encode = false) String filePath, ResponseCallback responseCallback);

}
