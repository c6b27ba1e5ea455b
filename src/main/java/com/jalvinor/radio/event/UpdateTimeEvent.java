/*
 * Playback progress event carrying the current and total time, the program and whether it is
 * playing.
 */
package com.jalvinor.radio.event;

import com.jalvinor.radio.entity.ProgramInfo;

public class UpdateTimeEvent {

	/** 当前播放了多长时间 */
	public int nowTime;
	/** 总时长 */
	public int totalTime;

	public ProgramInfo programInfo;
	/** 是否是播放 */
	public boolean isPlay;
	/**
	 * Starts false and stays false unless the sender sets it.
	 */
	public boolean isLocal = false;// 是否本地节目

}
