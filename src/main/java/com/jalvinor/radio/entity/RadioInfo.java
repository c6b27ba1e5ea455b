/*
 * Holds a station's id, name, image and description, as public fields and also through getters
 * that return them unchanged.
 */
package com.jalvinor.radio.entity;

/**
 * 电台
 */
public class RadioInfo {

	public int RadioId;
	public String RadioName;
	public String RadioImage;
	public String RadioDescribe;

	public int getRadioId() {
		return RadioId;
	}

	public String getRadioName() {
		return RadioName;
	}

	public String getRadioImage() {
		return RadioImage;
	}

	public String getRadioDescribe() {
		return RadioDescribe;
	}

}
