/*
 * Wraps a platform SQLiteOpenHelper and exposes only its writable database, which the platform
 * helper opens or creates on first use.
 */
package com.peltenia.base.persistence;

/**
 * Wraps the platform helper a factory builds.
 */
public class SQLiteOpenHelper {
	private final android.database.sqlite.SQLiteOpenHelper helper;

	public SQLiteOpenHelper(android.database.sqlite.SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public android.database.sqlite.SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}
}
