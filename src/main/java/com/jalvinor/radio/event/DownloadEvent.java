/*
 * Event with a single isFinished flag, which starts false.
 */
package com.jalvinor.radio.event;

/**
 * 下载事件
 */
public class DownloadEvent {

	public boolean isFinished = false;
}
