/*
 * One column search hit. LanMuListFragment reads its ColumnId and Name.
 */
package com.jalvinor.radio.entity;

public class SearchResultColumenInfo {

	public int ColumnId;
	public int RadioId;
	public String Name;
	public String ColumnImage;
}
