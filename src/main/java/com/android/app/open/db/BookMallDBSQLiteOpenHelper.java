/*
 * Builds and upgrades the local SQLite schema through the SQLiteOpenHelper callbacks. onCreate
 * makes three tables if they are absent, and onUpgrade drops two of them and calls onCreate again.
 */
package com.android.app.open.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookMallDBSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "db";
	private String name;

	public BookMallDBSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.name = name;
	}

	/**
	 * Every statement here uses IF NOT EXISTS, so running onCreate again, as onUpgrade does,
	 * creates only the tables that are missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 图书表
		 */
		db.execSQL(" CREATE TABLE if not exists user_book ( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , account TEXT, device_id TEXT, book_code TEXT, chapter_index INTETER, update_time TEXT , start int , end int ,  name TEXT,"+//
                "  author TEXT, self_status  TEXT , userbook_status  TEXT , chapter_name TEXT ," +//
                        " update_time2 TEXT , chapter_count int ,  status int "+//
                " )");

        /**
         * 套餐包已购买的章节，需要把自己购买的章节记录下来
         */
        db.execSQL(" CREATE TABLE if not exists user_buy_chapter ( id INTETER primary key , account TEXT, book_code TEXT, chapter_index int)");

        // 与安卓打交道的消息队列
        db.execSQL(" CREATE TABLE if not exists db_and_message ( msg_key TEXT primary key , msg_id int, app_package TEXT, status TEXT, update_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version change drops user_book and user_buy_chapter along with their rows.
		// db_and_message is not dropped, so onCreate leaves it and its rows as they were.
		db.execSQL("DROP TABLE IF EXISTS user_book");
		db.execSQL("DROP TABLE IF EXISTS user_buy_chapter");
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
