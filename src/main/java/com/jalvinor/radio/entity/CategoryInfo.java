/*
 * Groups ColumnInfo entries under one category id and name, with an expand flag that starts false.
 */
package com.jalvinor.radio.entity;

import java.util.ArrayList;

/**
 * 文章分类
 */
public class CategoryInfo {

	public int CategoryId;// 分类id
	public String Category;// 分类名称
	public boolean expand = false;
	public ArrayList<ColumnInfo> columenInfos = new ArrayList<ColumnInfo>();

	public void addColumenInfo(ColumnInfo cinfo) {
		columenInfos.add(cinfo);
	}

	/**
	 * Returns the live list itself, so changes a caller makes to it show up here.
	 */
	public ArrayList<ColumnInfo> getColumenInfos() {
		return columenInfos;
	}
}
