/*
 * Requests the comments on an item chosen by Id and Type; the reply's Response is a list of
 * CommentInfo.
 */
package com.jalvinor.http.proto;

import com.jalvinor.radio.entity.CommentInfo;

import java.util.ArrayList;

public class Proto_get_comment {
    public String Token;
    public int Type;
    public int Id;
    /**
     * Token is left null here; callers assign the public field when it must be sent.
     */
    public Proto_get_comment(int Id,int Type)
    {

        this.Type = Type;
        this.Id = Id;
    }

    //评论信息列表
    public static class Proto_get_comment_cb extends base_cb
    {

        public ArrayList<CommentInfo>  Response;
    }
}
