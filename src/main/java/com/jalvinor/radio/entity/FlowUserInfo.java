package com.jalvinor.radio.entity;

/**
 * 关注用户信息
 *
 */
public class FlowUserInfo {

	/**
	 * Display data only: the avatar and nickname of a followed user.
	 */
	public String Head;// 头像
	public String Name;// 昵称

}
