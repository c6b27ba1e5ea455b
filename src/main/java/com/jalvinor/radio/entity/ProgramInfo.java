/*
 * Public-field record for one program: names, ids, media and share links, listen count and play
 * time.
 */
package com.jalvinor.radio.entity;

/**
 * 节目
 */
public class ProgramInfo {
	public String ProgramName;
	public String Compere;
	public String Periods;
	public int ProgramId;
	public int RadioId;
	public String ProgramUrl;
	public String ProgramShare;
	public String ColumnName;
	public int ListenTimes;
	public String ProgramImage;
	public int isCollect;
	public String cont;
	public String RadioName;
	public int PlayTime;

	/**
	 * Starts false. BufferEvent's constructor copies this value into its own isLocal.
	 */
	public boolean islocal = false;
}
