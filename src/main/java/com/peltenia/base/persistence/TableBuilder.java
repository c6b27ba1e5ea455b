package com.peltenia.base.persistence;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableBuilder {

	/** SQLite column type of each storable field type. */
	public static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();

	static {
		TYPES.put(long.class, "INTEGER");
		TYPES.put(int.class, "INTEGER");
		TYPES.put(short.class, "INTEGER");
		TYPES.put(byte.class, "INTEGER");
		TYPES.put(boolean.class, "INTEGER");
		TYPES.put(float.class, "REAL");
		TYPES.put(double.class, "REAL");
		TYPES.put(String.class, "TEXT");
		TYPES.put(byte[].class, "BLOB");
	}

	public static String dropSQLStatement(String table) {
		return "DROP TABLE IF EXISTS " + table;
	}

	public static String addColumn(String table, String column, String type, boolean defaultZero) {
		return "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + (defaultZero ? " DEFAULT 0" : "");
	}

	/** The fields stored as columns: public, non-static, of a type in TYPES, not Entity's own. */
	public static List<Field> getValidField(Class<?> clz) {
		return getFields(clz, true);
	}

	/** Every public non-static field of the entity except Entity's own (_id, _status). */
	public static List<Field> getAllField(Entity entity) {
		return getFields(entity.getClass(), false);
	}

	private static List<Field> getFields(Class<?> clz, boolean storableOnly) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clz.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && field.getDeclaringClass() != Entity.class
					&& (!storableOnly || TYPES.containsKey(field.getType()))) {
				list.add(field);
			}
		}
		return list;
	}
}
