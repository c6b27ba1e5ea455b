/*
 * Times database transactions: beginTransactionLog starts a LogUtil timer under one fixed label,
 * and endTransactionLog ends it.
 */
package com.peltenia.base.persistence;

import com.peltenia.base.utils.LogUtil;

/**
 * Logs how long a transaction took.
 */
public class SQLiteDatabase {
	private static final String LABEL = "SQLiteDatabase transaction";

	public static void beginTransactionLog() {
		LogUtil.startTime(LABEL);
	}

	public static void endTransactionLog() {
		LogUtil.endTime(LogUtil.TAG, LABEL);
	}
}
