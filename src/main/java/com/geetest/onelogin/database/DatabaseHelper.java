/*
 * Opens an SQLite database whose file name comes from StringTable, and passes schema creation and
 * upgrades to a callback the caller supplies.
 */
package com.geetest.onelogin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.geetest.onelogin.strings.StringTable;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set when this class initializes, which first makes StringTable run its static block that
     * fills the table.
     */
    public static final String DATABASE_NAME = StringTable.getDatabaseFileName();

    private DatabaseCallback listener;

    public DatabaseHelper(Context context,
                          DatabaseCallback listener) {
        super(context, DATABASE_NAME, null, 1);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With a null listener, a new database file is created with no tables, because nothing
        // else runs here.
        if(listener != null){
            listener.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(listener != null){
            listener.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
