/*
 * Carries a buffering percent for one program, together with that program's local flag.
 */
package com.jalvinor.radio.event;

import com.jalvinor.radio.entity.ProgramInfo;

public class BufferEvent {

	public int percent;

	public ProgramInfo programInfo;
	public boolean isLocal = false;// 是否本地节目

	public BufferEvent(int percent, ProgramInfo programInfo) {
		this.percent = percent;
		this.programInfo = programInfo;
		// With a null program, isLocal keeps its default of false instead of throwing.
		if (this.programInfo != null) {
			isLocal = programInfo.islocal;
		}
	}
}
