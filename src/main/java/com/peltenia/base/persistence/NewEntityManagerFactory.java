/*
 * Opens the app's SQLite database for the entity layer and keeps its schema in step with the
 * entity classes. build creates the platform helper once, taking the schema version from the
 * manifest's DBVersion meta-data with DB_VERSION as fallback, and wraps it in the package's own
 * SQLiteOpenHelper. Every cursor the helper opens passes strings through SecurityUtile.decode and
 * blobs through SecurityUtile.xor. On a version upgrade all user tables are dropped and rebuilt
 * through createDatabase. checkColumnChange instead adds missing columns in place by comparing
 * each table's CREATE statement with the entity class named after it.
 */
package com.peltenia.base.persistence;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.peltenia.base.app.App;
import com.peltenia.base.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供一个Persistence上下文环境
 *
 */
public class NewEntityManagerFactory extends EntityManagerFactory {

    /**
     * Fallback schema version, used when the manifest supplies a value below 1.
     */
    static final int DB_VERSION = 71;

    public NewEntityManagerFactory(String dbname) {
        super(dbname);
        name = dbname;
    }

    /**
     * Starts at 1 and is overwritten by the DBVersion meta-data in build.
     */
    protected int dbVersion = 1;

    /**
     * The SQLiteOpenHelperImpl constructor installs this factory, so every query result on that
     * database comes from the cursor built here.
     */
    private class Factory implements SQLiteDatabase.CursorFactory {

        @Override
        public Cursor newCursor(SQLiteDatabase db,
                SQLiteCursorDriver masterQuery, String editTable,
                SQLiteQuery query) {
            return new SQLiteCursor(db, masterQuery, editTable, query) {
                @Override
                public String getString(int columnIndex) {
                    // When decode throws, the raw column text is returned unchanged.
                    String str = super.getString(columnIndex);
                    try {
                        str = SecurityUtile.decode(str);
                    } catch (Exception e) {
                    }

                    return str;
                }

                @Override
                public byte[] getBlob(int columnIndex) {
                    byte[] data = super.getBlob(columnIndex);
                    // Every blob column is passed through xor before the caller sees it.
                    return SecurityUtile.xor(data);
                }
            };
        }

    }

    protected boolean bUpdated = false;

    public boolean isUpdated() {
        return bUpdated;
    }

    @Override
    public SQLiteOpenHelper build(String baseName) {

        // The helper is built only once; later calls return the cached dbHelper and ignore
        // baseName.
        if (dbHelper == null) {
            try {
                Context ctx = App.getInstance().getApplicationContext();
                ApplicationInfo appInfo = ctx.getPackageManager()
                        .getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                // If the meta-data bundle or the DBVersion key is absent, the exception is
                // swallowed and dbVersion keeps its earlier value, 1 on the first build. A stored
                // 0 becomes 71.
                dbVersion = (Integer) appInfo.metaData.get("DBVersion");
                if (dbVersion < 1) {
                    dbVersion = DB_VERSION;
                }
            } catch (Exception e) {
            }
            int localDbVersion = dbVersion;
            String dbBaseName = baseName + ".db";
            if (localDbVersion < 1) {
                localDbVersion = DB_VERSION;
            }
            // The file name is the base name plus ".db", for example "user" gives "user.db".
            mInnerDbHelper = new SQLiteOpenHelperImpl(dbBaseName, null,
                    localDbVersion);
            dbHelper = new SQLiteOpenHelper(
                    mInnerDbHelper);

        }
        return dbHelper;
    }

    /**
     * 负责创建数据库，建立表结构等
     *
     * @param db
     */
    protected void createDatabase(SQLiteDatabase db) {

    }

    /**
     * 负责升级数据库，修改表结构等
     *
     * @param db
     */
    protected void upgradeDatabase(SQLiteDatabase db, int oldversion,
                                   int newversion) {
        // Drops every user table and recreates the schema through onCreate, so existing rows are
        // discarded on each upgrade.
        mInnerDbHelper.dropAllTable(db);
    }

    /**
     * 获取当前应用的包名称
     * <p>
     * 实现类应当提供一个其相应应用的包名称
     *
     * @return
     */
    protected String getPackageName() {
        return "com.peltenia.mobile";
    }

    protected class SQLiteOpenHelperImpl extends android.database.sqlite.SQLiteOpenHelper {

        /**
         * The factory argument is not used; the helper always installs its own Factory, so its
         * cursors decode strings and blobs.
         */
        public SQLiteOpenHelperImpl(String name, SQLiteDatabase.CursorFactory factory, int version) {

            super(App.getInstance().getApplicationContext(), name,
                    new Factory(), version);

            databaseName = name;
        }

        private SQLiteDatabase mInnerDb;

        private String databaseName;

        @Override
        public void onCreate(SQLiteDatabase db) {

            if (LogUtil.isColorLevel()) {
                LogUtil.d(TAG, LogUtil.CLR,
                        "[DB]" + databaseName + " onCreate");
            }
            createDatabase(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            if (LogUtil.isColorLevel()) {
                LogUtil.d(TAG, LogUtil.CLR,
                        "[DB]" + databaseName + " onOpen");
            }

            // Keeps the opened database so the no-argument dropAllTable can act on it; that call
            // needs the database to have been opened first.
            mInnerDb = db;
        }

        public void dropAllTable() {
            dropAllTable(mInnerDb);
        }

        private void dropAllTable(SQLiteDatabase db) {
            String[] tbs = getAllTableName(db);
            if (tbs != null) {
                for (String tb : tbs) {
                    // android_metadata and sqlite_sequence are kept because they are maintained by
                    // Android and SQLite, not by the entity schema.
                    if ("android_metadata".equals(tb) || "sqlite_sequence".equals(tb)) {
                        continue;
                    }
                    db.execSQL(TableBuilder.dropSQLStatement(tb));
                }
            }
            // Runs onCreate, and so createDatabase, on the same database once every table is gone.
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (LogUtil.isColorLevel()) {
                LogUtil.d(TAG, LogUtil.CLR,
                        "[DB]" + databaseName + " onUpgrade oldVersion: "
                                + oldVersion + " newVersion: " + newVersion);
            }
            upgradeDatabase(db, oldVersion, newVersion);
            if (LogUtil.isColorLevel()) {
                LogUtil.d(TAG, LogUtil.CLR, "[DB] onUpgrade end");
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private String[] getAllTableName(SQLiteDatabase db) {
            String sql = "select distinct tbl_name from Sqlite_master";
            Cursor c = db.rawQuery(sql, null);
            String[] tbs = null;
            // Returns null when the query finds no rows, and dropAllTable then drops nothing.
            if (c != null) {
                if (c.moveToFirst()) {
                    int index = 0;
                    tbs = new String[c.getCount()];
                    do {
                        String tn = c.getString(0);
                        tn = SecurityUtile.decode(tn);
                        tbs[index++] = tn;
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
            return tbs;
        }

        private SQLiteDatabase dbR;

        private SQLiteDatabase dbW;

        @Override
        public void close() {

            try {
                if (dbR != null && dbR.isOpen()) {
                    dbR.close();
                    dbR = null;
                }
                if (dbW != null && dbW.isOpen()) {
                    dbW.close();
                    dbW = null;
                }
            } catch (Exception e) {
            }

        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            try {
                dbW = super.getWritableDatabase();
                // When opening fails, the previous dbW is returned, which is null if nothing was
                // opened before.
                dbW.setLockingEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dbW;
        }

        @Override
        public synchronized SQLiteDatabase getReadableDatabase() {
            try {
                dbR = super.getReadableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dbR;
        }

    }

    private static final int FLAG_CHECK_AUTHENTICATION = -1;

    /**
     * 检查数据库中各表的列，为对应实体类中存在而表中缺少的字段添加列
     *
     * @param packageName   实体类所在的包名
     * @param db            待检查的数据库
     */
    public static void checkColumnChange(String packageName, SQLiteDatabase db) {
        // Every distinct table name in the schema is visited; tables without an entity class of
        // the same simple name in packageName are skipped through ClassNotFoundException.
        String sql = "select distinct tbl_name from Sqlite_master";
        Cursor c = db.rawQuery(sql, null);
        List<String> allStatement = new ArrayList<String>();
        if (c != null) {
            while (c.moveToNext()) {
                String table = c.getString(0);
                table = SecurityUtile.decode(table);

                String SQL_GET_TABLE_ATTR = "select sql from sqlite_master where type=? and name=?";
                Cursor cursor = db.rawQuery(SQL_GET_TABLE_ATTR, new String[] { "table",table });
                if (cursor != null) {
                    try {
                        Class<?> clz = Class.forName(packageName + "." + table);
                        List<Field> list = TableBuilder.getValidField(clz);
                        if (cursor.moveToFirst()) {
                            String s = cursor.getString(0);
                            s = SecurityUtile.decode(s);
                            // Column names come from splitting the CREATE statement on commas.
                            // Segment 0 holds the CREATE TABLE header and is skipped. For example,
                            // "... (_id INTEGER, name TEXT, age INTEGER)" gives name and age from
                            // segments 1 and 2.
                            String[] ss = s.split(",");
                            for (Field field : list) {
                                boolean find = false;
                                for (int i = 1; i < ss.length; i++) {
                                    String str = ss[i].trim();
                                    String fieldName = str.split(" ")[0];
                                    if (field.getName().equals(fieldName)) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    String sqlstate;
                                    boolean needSetDefault = false;
                                    // Fields marked with defaultzero ask TableBuilder to add the
                                    // column with a default value.
                                    if (field.isAnnotationPresent(defaultzero.class)) {
                                        needSetDefault = true;
                                    }
                                    sqlstate = TableBuilder.addColumn(table,
                                            field.getName(),
                                            TableBuilder.TYPES.get(field.getType()),
                                            needSetDefault);

                                    allStatement.add(sqlstate);
                                }

                            }
                        }
                    } catch (ClassNotFoundException e) {
                    }
                    cursor.close();
                }
            }
            c.close();
        }
        // All ALTER statements run in one transaction after both cursors are closed, so a failing
        // statement rolls back every added column.
        com.peltenia.base.persistence.SQLiteDatabase.beginTransactionLog();
        db.beginTransaction();
        try {
            for (String statement : allStatement) {
                db.execSQL(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            com.peltenia.base.persistence.SQLiteDatabase.endTransactionLog();
        }
    }

    protected SQLiteOpenHelper dbHelper;
    protected SQLiteOpenHelperImpl mInnerDbHelper;
    /**
     * Tag used by the debug logs in SQLiteOpenHelperImpl.
     */
    protected String TAG = "QQEntityManagerFactory";
    public String name;

}
