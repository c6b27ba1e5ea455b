/*
 * Singleton that keeps a copy of the latest comment list and reports its size as a string.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.CommentInfo;

import java.util.ArrayList;

public class GetCommentListService {
    private static GetCommentListService getCommentListService;
    private ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();

    private GetCommentListService() {
    }

    /**
     * Copies the items into the held list, so later changes to the caller's list don't show up
     * here; null just clears it.
     */
    public void setCommentList(ArrayList<CommentInfo> info) {
        if (info != null) {
            commentList.clear();
            commentList.addAll(info);
        } else {
            commentList.clear();
        }
    }


    public ArrayList<CommentInfo> getCommentList() {
        return commentList;
    }

    /**
     * The held list is created with the object and never replaced, so this returns its size, such
     * as "3" for three comments.
     */
    public String getCommentSum() {
        return commentList == null ? "0" : commentList.size() + "";
    }

    public static GetCommentListService g() {
        if (getCommentListService != null) {
            return getCommentListService;
        } else {
            synchronized (GetCommentListService.class) {
                if (getCommentListService != null) {
                    return getCommentListService;
                } else {
                    getCommentListService = new GetCommentListService();
                    return getCommentListService;
                }
            }
        }
    }

}
