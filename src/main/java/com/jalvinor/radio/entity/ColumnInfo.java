package com.jalvinor.radio.entity;

/**
 * 频道信息
 */
public class ColumnInfo {

	public int ColumnId;// 频道id
	public String Category;// 分类名称
	public String ColumnName;// 频道名称
	public int CategoryId;
	public String ColumnImage;// 频道图片
	public int Count;
	public String URL;// 链接地址
	public int Type;// 分类类型
	public int Sort;// 排序

	public int getColumenId() {
		return ColumnId;
	}

	/**
	 * Only a CategoryId of exactly 1 means no category, so an unset 0 returns true.
	 */
	public boolean hasCategory() {
		return CategoryId != 1;
	}

}
