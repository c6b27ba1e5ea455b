package com.peltenia.base.persistence;

/**
 * A table row; its public non-static fields are the columns.
 */
public class Entity {
	public long _id = -1;
	public int _status;

	/** Called after the fields were read from a row. */
	public void postRead() {
	}
}
