/*
 * Event carrying a CommonType code, message and success flag, default failure.
 */
package com.peltenia.base.event;

public class CommonEvent implements CommonType {
	public CommonEvent(int type) {
		this.type = type;
	}

	public int type;
	public String msg;
	public boolean isSuc = false;
}
