/*
 * Holds one comment's author, time and text. hasReply tests Reply with StringUtil.isEmpty, and
 * Reply starts as an empty string.
 */
package com.jalvinor.radio.entity;

import com.peltenia.base.utils.StringUtil;

public class CommentInfo {

	public int Id;
	public String Head;
	public String Name;
	public String Time;
	public String CommentCont;
	public String Reply="";

	public boolean hasReply() {
		return !StringUtil.isEmpty(Reply);
	}
}
