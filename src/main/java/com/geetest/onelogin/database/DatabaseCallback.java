package com.geetest.onelogin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库建表与升级回调
 */
public interface DatabaseCallback {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
