package com.wellebex.quotationbase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** User settings kept in SQLite: one row (name, content, service) per setting. */
public class DBUtils extends SQLiteOpenHelper {
	private static final String TABLE = "qii_config";
	private static DBUtils sInstance;

	private DBUtils(Context context) {
		super(context, "qii_config.db", null, 1);
	}

	public static synchronized DBUtils getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, content TEXT, service TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** All rows: column 0 the name, column 1 the content. */
	public Cursor fetchAllData() {
		return getReadableDatabase().query(TABLE, new String[] { "name", "content" }, null, null, null, null, null);
	}

	/** The stored content, or null when there is no row for the name. */
	public String getContent(String name) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "content" }, "name = ?",
				new String[] { name }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void insertData(String name, String content, String service) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("content", content);
		values.put("service", service);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void updateData(String name, String content, String service) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("service", service);
		getWritableDatabase().update(TABLE, values, "name = ?", new String[] { name });
	}

	public void deleteAllData() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
