package com.peltenia.base.persistence;

/**
 * Opens the database of one name; subclasses build its helper.
 */
public abstract class EntityManagerFactory {

	public EntityManagerFactory(String dbName) {
	}

	public abstract SQLiteOpenHelper build(String name);
}
