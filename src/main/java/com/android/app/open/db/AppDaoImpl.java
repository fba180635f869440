/*
 * Reads and writes rows of two tables through the database that DBUtils.getDB() provides. List
 * queries go through column(), which turns an empty result into null. Message-queue rows are
 * written by key with replace and read back one at a time.
 */
package com.android.app.open.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.app.bookmall.dbbean.DBAndMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * user_book 与 db_and_message 表的读写
 */
public class AppDaoImpl {

	/**
	 * 消息队列中的全部msg_key；没有时为null
	 */
	public List<String> findAllDBAndMessageKey() {
		return column("SELECT msg_key FROM db_and_message", new String[0]);
	}

	/**
	 * 用户某一类（status）书籍的编码；没有时为null
	 */
	public List<String> getUserBookCodes(String account, int type) {
		// type is passed as its decimal string because rawQuery binds only String arguments.
		return column("SELECT book_code FROM user_book WHERE account = ? AND status = ?",
				new String[]{account, String.valueOf(type)});
	}

	/**
	 * 该包名最近一次更新、apk已下载（downed或ingore）的消息；没有时为null
	 */
	public DBAndMessage getDBAndMessageByPack(String pack) {
		// The latest matching row wins: rows are ordered by update_time descending and limited to
		// one. update_time holds the string from DateUtils.getStringNowtime(), so the order is
		// correct only if that format sorts as text.
		Cursor c = DBUtils.getDB().getReadableDatabase().rawQuery(
				"SELECT msg_key, msg_id, app_package, status, update_time FROM db_and_message"
						+ " WHERE app_package = ? AND status IN (?, ?) ORDER BY update_time DESC LIMIT 1",
				new String[]{pack, "downed", "ingore"});
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			DBAndMessage m = new DBAndMessage();
			m.setMsgKey(c.getString(0));
			m.setMsgId(c.getLong(1));
			m.setAppPackage(c.getString(2));
			m.setStatus(c.getString(3));
			m.setUpdateTime(c.getString(4));
			return m;
		} finally {
			// Closed on every path, including the early null return.
			c.close();
		}
	}

	/**
	 * 按msg_key新增或替换
	 */
	public void saveDBAndMessage(DBAndMessage m) {
		ContentValues values = new ContentValues();
		values.put("msg_key", m.getMsgKey());
		values.put("msg_id", m.getMsgId());
		values.put("app_package", m.getAppPackage());
		values.put("status", m.getStatus());
		values.put("update_time", m.getUpdateTime());
		// replace inserts the row; when the row collides with a unique constraint, SQLite first
		// drops the old row.
		DBUtils.getDB().getWritableDatabase().replace("db_and_message", null, values);
	}

	private List<String> column(String sql, String[] args) {
		Cursor c = DBUtils.getDB().getReadableDatabase().rawQuery(sql, args);
		try {
			List<String> list = new ArrayList<String>();
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
			// An empty result becomes null, so callers must null-check rather than test isEmpty().
			return list.isEmpty() ? null : list;
		} finally {
			c.close();
		}
	}
}
