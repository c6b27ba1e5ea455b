/*
 * Reply type for RadioAPI.login: the account fields, the login_at and expiration integers and the
 * session token sit in the nested UserModel under data.
 */
package com.jalvinor.http;

public class BasicUser {

    public UserModel data;

    public static class UserModel {
        public   String user_id;
        public   String username;
        public   String useralias;
        public   String avatar_url;
        public   String position;
        public   String height;
        public   String vip_due;
        public int login_at;
        public int expiration;
        public String token;
    }
}
