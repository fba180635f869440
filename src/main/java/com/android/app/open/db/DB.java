/*
 * Thin wrapper that delegates to one SQLiteOpenHelper; each call asks the helper for its database,
 * which the helper opens lazily and caches.
 */
package com.android.app.open.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库：包装DBUtils.setDb得到的SQLiteOpenHelper
 */
public class DB {

	private final SQLiteOpenHelper helper;

	public DB(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}
}
