/*
 * Public-field holder for a user's profile, including mobile, token, sex code, job and unit.
 */
package com.jalvinor.radio.entity;

/**
 * 用户信息
 */
public class UserInfo {

	public String Mobile;
	public String Name;
	public String Head;
	public String Token;
	public String Birthday;// 生日
	public int Sex;
	public String Job;// 职业
	public String Unit; // 单位



}
