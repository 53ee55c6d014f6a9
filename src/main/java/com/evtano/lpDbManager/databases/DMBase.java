package com.evtano.lpDbManager.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Settings access over a key/value table "settings"; the database is opened writable on
 * construction.
 */
public abstract class DMBase {
    SQLiteDatabase db;

    public DMBase(SQLiteOpenHelper dbh) {
        db = dbh.getWritableDatabase();
    }

    /**
     * Marks the open transaction successful and ends it, so startTransaction must precede it on
     * the same thread.
     */
    public void commit()   { db.setTransactionSuccessful(); db.endTransaction(); }
    public void startTransaction()   { db.beginTransaction(); }
    
    public String getOrSetSetting(String tag, String data) {
        /*
         * If no entry in table "settings" has the search string, a new
         * entry is created with the default settings provided
         */
        Cursor c = db.query("settings", new String[]{"data"}, "tag=?", new String[] {tag}, null, null, null);
        try {
            // Only the first matching row is used if a tag is duplicated.
            if (c.moveToFirst()) {
                return c.getString(0);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("tag", tag);
                cv.put("data", data);
                db.insert("settings", null, cv);
                return data;
            }
        } finally {
            c.close();
        }
    }
    
    public String getOrThrowSetting(String tag) throws MissingEntryException {
        /*
         * If there is no such setting, a MissingEntryException is thrown
         */
        Cursor c = db.query("settings", new String[]{"data"}, "tag=?", new String[] {tag}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getString(0);
            } else throw(new MissingEntryException("No setting exists with tag " + tag));
        } finally {
            c.close();
        }
    }
    
    public void setSetting(String tag, String data) {
        /*
         * Sets the data of the setting in table 'settings' whose header
         * matches 'tag' to the entered 'data'.
         */
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        int nrows = db.update("settings", cv, "tag=?", new String[] {tag});
        // No row was updated, so the tag is new and a row is inserted with both columns.
        if (nrows == 0) {
            cv.put("tag", tag);
            db.insert("settings", null, cv);
        }
    }
}
