/*
 * Exercises the entity database layer. It covers a helper built by the app's factory,
 * checkColumnChange adding columns for an entity's missing fields, and mapping a cursor row onto
 * an entity. It also covers dropping stored tables when the version rises, and keeping LocalConfig
 * values apart per user id.
 */
package com.peltenia.base.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.peltenia.base.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityStoreTest {
	@Test
	public void aTableGetsItsMissingColumnsAndARowReadsBack() {
		SQLiteOpenHelper helper = App.getInstance().getEntityManagerFactory().build("records");
		android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
		assertTrue(db.isOpen());
		// The table has only _id and title, so Record's stars and played columns are missing.
		db.execSQL("CREATE TABLE Record (_id INTEGER PRIMARY KEY, title TEXT)");
		db.execSQL("INSERT INTO Record (title) VALUES (?)", new Object[] { "早间新闻" });

		// Scanning the entity classes of this package finds Record and adds the missing columns.
		// The existing row gets NULL for stars but 0 for played, the field marked @defaultzero.
		NewEntityManagerFactory.checkColumnChange(getClass().getPackage().getName(), db);
		Cursor old = db.rawQuery("SELECT COUNT(*) FROM Record WHERE stars IS NULL AND played = 0", null);
		old.moveToFirst();
		assertEquals(1, old.getInt(0));
		old.close();

		db.execSQL("INSERT INTO Record (title, stars, played) VALUES (?, ?, ?)", new Object[] { "午间新闻", 5, 1 });
		Cursor c = db.rawQuery("SELECT * FROM Record WHERE stars = 5", null);
		// cursor2Entity copies the row's columns onto Record's fields; _id is 2 because this was
		// the second row, and the mapping sets _status to 1001.
		Record r = (Record) new MessageRecordEntityManager(helper).cursor2Entity(Record.class, "Record", c);
		c.close();
		assertEquals(2, r._id);
		assertEquals("午间新闻", r.title);
		assertEquals(5, r.stars);
		assertTrue(r.played);
		assertEquals(1001, r._status);
	}

	@Test
	public void aNewerVersionDropsTheStoredTables() {
		// A version-1 file holding a Record table is written directly, so the factory below opens
		// an older database.
		android.database.sqlite.SQLiteDatabase old = App.getInstance().openOrCreateDatabase("upgrade.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE Record (_id INTEGER PRIMARY KEY, title TEXT)");
		old.setVersion(1);
		old.close();
		// The initializer block sets dbVersion to 2 before build, so opening upgrades the file,
		// leaving version 2 and no Record table.
		android.database.sqlite.SQLiteDatabase db = new NewEntityManagerFactory("upgrade") {{ dbVersion = 2; }}.build("upgrade").getWritableDatabase();
		assertEquals(2, db.getVersion());
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'Record'"));
	}

	@Test
	public void eachUserKeepsHisOwnSettings() {
		// The same key is written under two user ids, and the read for 10001 returns its own value
		// rather than the later write.
		LocalConfig.putString4Uin("city", "上海", 10001);
		LocalConfig.putString4Uin("city", "北京", 10002);
		assertEquals("上海", LocalConfig.getString4Uin("city", "", 10001));
	}
}

class Record extends Entity {
	public String title;
	public int stars;
	@defaultzero
	public boolean played;
}
