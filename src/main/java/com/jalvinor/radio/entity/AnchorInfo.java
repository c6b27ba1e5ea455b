package com.jalvinor.radio.entity;

/**
 * Holds public fields for an anchor's head image, name and WeChat account.
 */
public class AnchorInfo {
	public String ComperHead;
	public String ComperName;
	public String Wechat;// 关注的微信公众号
}
