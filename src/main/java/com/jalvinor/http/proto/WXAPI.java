/*
 * WeChat OAuth calls: getToken trades an authorization code plus app id and secret for an access
 * token and openid, which getUserInfo then sends to fetch the user's profile.
 */
package com.jalvinor.http.proto;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface WXAPI {

    @GET("/sns/oauth2/access_token")
    public void getToken(@Query("appid")String appid,@Query("secret")String secret,@Query("code")String code,@Query("grant_type")String grant_type, Callback<weixin_access_token_cb> callback);

    //https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
    @GET("/sns/userinfo")
    public void getUserInfo(@Query("access_token") String token,@Query("openid") String openid, Callback<weixin_user_info_cb> callback);


}
