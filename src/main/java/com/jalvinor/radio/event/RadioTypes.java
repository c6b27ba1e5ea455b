/*
 * Constant type codes 1 and 2, which RadioEvent picks up by implementing this interface.
 */
package com.jalvinor.radio.event;

public interface RadioTypes {
	/** 登录success后进入主页 */
	public static final int _INTO_MAIN = 1;
	/** 登录成功 */
	public static final int _LOGIN = 2;
}
