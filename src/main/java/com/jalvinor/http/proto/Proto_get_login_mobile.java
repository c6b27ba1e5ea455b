/*
 * Phone-number login through the same endpoint as Proto_get_login, with the verification code in
 * Vf and the reply again a list of UserInfo.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.UserInfo;

import java.util.List;

public class Proto_get_login_mobile {
    /**
     * Fixed to the text "3", the mobile code in Proto_get_login's Type note, but sent as a string
     * rather than an int.
     */
    public String Type = "3";
    public String Mobile;
    public String Vf;
    public String OpenId;

    public Proto_get_login_mobile(String _mobile,String _vf) {
        Mobile = _mobile;
        Vf = _vf;
        // OpenId reuses the mobile number, so the phone number doubles as the account id.
        OpenId = _mobile;
    }

    public static class Proto_get_login_mobile_cb extends base_cb {
        public List<UserInfo> Response;
    }
}
