package com.peltenia.base.persistence;

import android.database.Cursor;

/**
 * Reads rows of the helper's database into entities; subclasses say how a row maps to an entity.
 */
public abstract class EntityManager {

	public EntityManager(SQLiteOpenHelper dbHelper) {
	}

	public Entity cursor2Entity(Class<? extends Entity> c, Cursor cursor) {
		return cursor2Entity(c, null, cursor);
	}

	public abstract Entity cursor2Entity(Class<? extends Entity> c, String tableName, Cursor cursor);
}
