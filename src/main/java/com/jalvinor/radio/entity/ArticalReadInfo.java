package com.jalvinor.radio.entity;

/**
 * Holds a single read counter, which starts at zero.
 */
public class ArticalReadInfo {
	
	public int read = 0;
}
