package com.geetest.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.geetest.onelogin.database.BaseDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDatabaseTest {

    static class EventDatabase extends BaseDatabase {
        EventDatabase(Context context) {
            super(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE events (ID INTEGER PRIMARY KEY, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        int count() {
            return countRows("events", null);
        }
    }

    @Test
    public void createsItsTableInOneLoginDbAndCountsRowsAcrossReopen() {
        Context context = RuntimeEnvironment.getApplication();
        EventDatabase database = new EventDatabase(context);
        assertEquals(0, database.count());
        for (String name : new String[]{"init", "login"}) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            database.getWritableDatabase().insert("events", null, values);
        }
        assertEquals(2, database.count());
        assertEquals(2, new EventDatabase(context).count());
        assertTrue(context.getDatabasePath("OneLogin.db").exists());
    }
}
