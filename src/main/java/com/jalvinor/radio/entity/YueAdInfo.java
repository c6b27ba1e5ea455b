/*
 * Ad entry with link, name, station id, type, play time and image.
 */
package com.jalvinor.radio.entity;

public class YueAdInfo {
	
	public String URL;
    public String Name;//名称
    public int RadioId;//电台id
    public int Type;
    public int PlayTime;
    public String Image;//图片
 
}
