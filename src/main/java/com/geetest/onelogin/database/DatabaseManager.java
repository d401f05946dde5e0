package com.geetest.onelogin.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接管理：共享一个 helper，按打开次数计数，最后一次 close 时关闭数据库
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;

    private int openCount;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        openCount++;
        return helper.getReadableDatabase();
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        openCount++;
        return helper.getWritableDatabase();
    }

    public synchronized void close() {
        if (openCount > 0 && --openCount == 0) {
            helper.close();
        }
    }
}
