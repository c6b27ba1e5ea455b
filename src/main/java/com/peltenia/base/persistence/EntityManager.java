package com.peltenia.base.persistence;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * Reads rows of the helper's database into entities.
 */
public class EntityManager {
	protected SQLiteOpenHelper dbHelper;

	public EntityManager(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public Entity cursor2Entity(Class<? extends Entity> c, Cursor cursor) {
		return cursor2Entity(c, null, cursor);
	}

	/**
	 * Sets each field from the column of the same name in the cursor's row (the first row of a fresh
	 * cursor). Returns null when the entity cannot be built.
	 */
	public Entity cursor2Entity(Class<? extends Entity> c, String tableName, Cursor cursor) {
		if (cursor.isBeforeFirst()) {
			cursor.moveToFirst();
		}
		try {
			Entity entity = c.newInstance();
			int index = cursor.getColumnIndex("_id");
			if (index >= 0) {
				entity._id = cursor.getLong(index);
			}
			for (Field field : TableBuilder.getAllField(entity)) {
				index = cursor.getColumnIndex(field.getName());
				if (index < 0) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == long.class) {
					field.setLong(entity, cursor.getLong(index));
				} else if (type == int.class) {
					field.setInt(entity, cursor.getInt(index));
				} else if (type == short.class) {
					field.setShort(entity, cursor.getShort(index));
				} else if (type == byte.class) {
					field.setByte(entity, (byte) cursor.getShort(index));
				} else if (type == boolean.class) {
					field.setBoolean(entity, cursor.getInt(index) != 0);
				} else if (type == float.class) {
					field.setFloat(entity, cursor.getFloat(index));
				} else if (type == double.class) {
					field.setDouble(entity, cursor.getDouble(index));
				} else if (type == String.class) {
					field.set(entity, cursor.getString(index));
				} else if (type == byte[].class) {
					field.set(entity, cursor.getBlob(index));
				}
			}
			entity.postRead();
			return entity;
		} catch (Exception e) {
			return null;
		}
	}
}
