/*
 * Profile update request whose fields become the keys of the param JSON sent as a form field by
 * RadioAPI.userProfileUpdate; the reply carries only base_cb's status.
 */
package com.jalvinor.http.proto;

// /yuevoice/get_mebmer_update?param={"Token":"xxxx","Name":"xxxx","Sex":1,"Birthday":"xxxx","Job":"xxxx","Unit":"xxxx","Mobile":"xxxxxx"}
public class Proto_get_mebmer_update {
    public String Token;
    public String Name;
    public int    Sex;
    public String Birthday;
    public String Job;
    public String Unit;
    public String Mobile;

    /**
     * Only Token and Name are set here; Sex stays 0 and the other strings stay null until callers
     * assign the public fields.
     */
    public Proto_get_mebmer_update(String token, String name) {
        this.Token = token;
        this.Name = name;
    }

    public static class Proto_get_mebmer_update_cb extends base_cb {
        public static class InnerResponse {

        }

        public InnerResponse Response;
    }

}
