/*
 * Opens the SQLite database named "datastore" at version 1. On first creation it builds a single
 * settings table that maps a text tag to text data.
 */
package com.evtano.tripleplay.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatastoreOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "datastore";
	private static final int DATABASE_VERSION = 1;

	public DatastoreOpenHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// endTransaction in finally commits only when setTransactionSuccessful was reached. If
			// execSQL fails, the transaction is rolled back.
			db.beginTransaction();
			// Create settings table
			db.execSQL("CREATE TABLE settings(tag TEXT PRIMARY KEY, data TEXT)");
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * Empty, so raising DATABASE_VERSION would keep the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
