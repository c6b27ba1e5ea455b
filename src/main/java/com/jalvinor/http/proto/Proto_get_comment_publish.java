/*
 * Publishes a comment: the token, type code, target id and text are sent, and the reply carries
 * only base_cb's status.
 */
package com.jalvinor.http.proto;

//{"Id":1, "Token":"xxxxxx", "Type":1, "Cont":"内容xxx"}
public class Proto_get_comment_publish {
    public String Token;
    public int Type;
    public int Id;
    public String Cont;
    /**
     * radioId fills the Id field, so the target id goes out under the key Id.
     */
    public Proto_get_comment_publish(String token,int type,int radioId,String  cont)
    {
        Token = token;
        Type =type;
        Id = radioId;
        Cont = cont;
    }
    public static class Proto_get_comment_publish_cb extends base_cb
    {
        public static class InnerResponse {

        }
        public InnerResponse Response;
    }
}
