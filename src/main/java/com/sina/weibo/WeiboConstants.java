/*
 * Weibo authorization settings held as interface constants: the redirect address, the permission
 * scope list and the app key.
 */
package com.sina.weibo;

public interface WeiboConstants {
    public static final String REDIRECT_URL = "http://www.radio.example";
    /**
     * The scopes are joined into one comma-separated string with no spaces between entries.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    +"follow_app_official_microblog,invitation_write";

    public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";


}
