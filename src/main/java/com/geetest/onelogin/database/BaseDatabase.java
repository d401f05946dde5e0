/*
 * Base for database classes: it gets a shared DatabaseManager built around a DatabaseHelper that
 * calls back into this object, and hands out SQLite handles from it. countRows closes its cursor
 * and then the whole connection after each count.
 */
package com.geetest.onelogin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabase implements DatabaseCallback {

    protected DatabaseManager manager;

    public BaseDatabase(Context context) {
        manager = DatabaseManager.getInstance(new DatabaseHelper(context, this));
    }

    public SQLiteDatabase getReadableDatabase() {
        return manager.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return manager.getWritableDatabase();
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getWritableDatabase().rawQuery(sql,selectionArgs);
    }

    protected int countRows(String tableName, String[] args) {
        // tableName is concatenated straight into the SQL, so it must be a plain table name.
        Cursor cursor = rawQuery("SELECT COUNT(ID) FROM " + tableName, args);
        int count = 0;
        if (cursor == null) {
            return 0;
        }
        cursor.moveToFirst();
        // COUNT yields one row; a null value leaves count at 0.
        if (!cursor.isNull(0)) {
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeConnection();
        return count;
    }

    /**
     * Closes the manager before releasing the shared instance.
     */
    protected synchronized void closeConnection() {
        manager.close();
        DatabaseManager.release();
    }
}
