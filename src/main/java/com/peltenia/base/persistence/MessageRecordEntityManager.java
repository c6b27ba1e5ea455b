/*
 * Builds one entity from the current cursor row by reflection, overriding the base manager's
 * conversion. It instantiates the class, takes _id when the row has that column, then fills each
 * field from TableBuilder.getAllField whose name matches a column, choosing the cursor getter by
 * the field's type. Fields of Entity type are filled by a recursive read of the same row, and any
 * exception yields null.
 */
package com.peltenia.base.persistence;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.List;

public class MessageRecordEntityManager extends EntityManager {

	public MessageRecordEntityManager(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}

	@Override
    public Entity cursor2Entity(Class<? extends Entity> c, String tableName, Cursor cursor) {
        Entity entity = null;
		long _id = -1;
        
        // A fresh query cursor sits before its first row; moving it lets callers pass an
        // unpositioned cursor and still read row one.
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
        
        try {
			// Without an _id column, _id stays -1, which later forces status 1002.
			if (cursor.getColumnIndex("_id") >= 0) {
				_id = cursor.getLong(cursor.getColumnIndex("_id"));
			}
		} catch (Exception e) {
		}

        
        try {
            entity = c.newInstance();
            int msgTypeIndex = -1;
            int msgDataIndex = -1;
            if (entity != null) {
            	entity._id = _id;
                List<Field> fields = TableBuilder.getAllField(entity);
                for (Field field : fields) {
                	if(Entity.class.isAssignableFrom(field.getType())){
                		// The nested entity is read from the same row through the base class's
                		// two-argument overload and is always marked 1002.
                		Entity tmp = cursor2Entity((Class<? extends Entity>) field.getType(), cursor);
                		tmp._status = 1002;
                		field.set(entity, tmp);
                	}
                	
                	String columnName = field.getName();
                	
                	Class<?> ft = field.getType();
                	
         		      // A field whose name has no column (index -1) keeps the value set by its
         		      // constructor.
         		      int columnIndex = cursor.getColumnIndex(columnName);
         		      if((msgTypeIndex != -1 && columnIndex == msgTypeIndex) 
         			   || (msgDataIndex != -1 && columnIndex == msgDataIndex)
         			   || columnIndex == -1){
         			      continue;
         		      }
         		
                	if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                	if(ft == long.class){
                		field.set(entity, cursor.getLong(columnIndex));
                	}else if(ft == int.class){
                		field.set(entity, cursor.getInt(columnIndex));
                	}else if(ft == String.class){
                		field.set(entity, cursor.getString(columnIndex));
                	}else if(ft == byte.class){
                		// The byte is read as a short and narrowed, so a stored 300 becomes 44.
                		// Types not listed here, such as boxed numbers, are skipped.
                		field.set(entity, (byte)cursor.getShort(columnIndex));
                	}else if(ft == byte[].class){
                		field.set(entity, cursor.getBlob(columnIndex));
                	}else if(ft == short.class){
                		field.set(entity, cursor.getShort(columnIndex));
                	}
                	else if(ft == boolean.class){
                		// Any non-zero integer reads as true.
                		field.set(entity, (cursor.getInt(columnIndex) != 0));
                	} else if(ft == float.class){
                		field.set(entity, cursor.getFloat(columnIndex));
                	} else if(ft == double.class){
                		field.set(entity, cursor.getDouble(columnIndex));
                	}
                }
            }
            // Status 1001 needs both a found _id and a table name; for example, _id 7 with
            // tableName null still gives 1002.
            if (_id != -1 && tableName != null) {
                entity._status = 1001;
            } else {
                entity._status = 1002;
            }
            // Runs after every field and the status are set, so postRead sees the finished object.
            entity.postRead();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from instantiation, field access or postRead returns null rather than a
            // partly filled entity.
            entity = null;
        }
        return entity;
    }
	
}
