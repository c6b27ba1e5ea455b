package com.peltenia.base.persistence;

/**
 * Read side of the stored-value coding. Nothing writes coded values, so values pass through as
 * they are (null included).
 */
public class SecurityUtile {

	public static String decode(String value) {
		return value;
	}

	public static byte[] xor(byte[] data) {
		return data;
	}
}
