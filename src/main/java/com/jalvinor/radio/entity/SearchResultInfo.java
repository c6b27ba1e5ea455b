/*
 * Generic search hit with an id, a name and a Type code.
 */
package com.jalvinor.radio.entity;

public class SearchResultInfo {

	public int Id;
	public String Name;
	public int Type;
}
