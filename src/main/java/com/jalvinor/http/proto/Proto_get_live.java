/*
 * Requests the live broadcast list by sending only the session token. The reply's Response is a
 * list with one InnerResponse per live show, giving its stream details, state and time, its
 * message and follower counters and a list of FlowUserInfo entries.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.FlowUserInfo;

import java.util.ArrayList;

//直播列表
public class Proto_get_live {
    public String Token;

    public Proto_get_live(String token) {
        Token = token;
    }

    public static class Proto_get_live_cb extends base_cb {
        public static class InnerResponse {
            public int LiveId;
            public String LiveName;
            public String LiveImage;
            public String LiveUrl;
            public String Compere;
            public int LiveSatae;
            public String LiveTime;
            public int MsgCount;
            public String LiveShare;
            public int FlowCount;
            public ArrayList<FlowUserInfo> FlowUser;
        }

        public ArrayList<InnerResponse> Response;
    }
}
