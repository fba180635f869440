/*
 * Static helpers for database access. They cover a DB wrapper around a SQLiteOpenHelper, a lazily
 * created AppDaoImpl, and string builders that append query params or inline parameter values into
 * SQL text. setDb must be called before getDB, which otherwise throws IllegalStateException.
 */
package com.android.app.open.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.android.app.open.util.StringUtils;

/**
 * db静态工具方法
 * 
 */
public class DBUtils {
	
	private static DB sDB;
	
	public static void setDb(SQLiteOpenHelper db) {
		sDB = new DB(db);
	}

	public static DB getDB() {
		if (sDB == null) {
			throw new IllegalStateException("先调用setDb");
		}
		return sDB;
	}
	


	private static AppDaoImpl appUsageDaoImpl;
	
	/**
	 * Created on the first call, without synchronization.
	 */
	public static AppDaoImpl getAppDAOImpl() {
		if (appUsageDaoImpl == null)
			appUsageDaoImpl = new AppDaoImpl();
		return appUsageDaoImpl;
	}
	

	/**
	 * 拼接查询字串
	 */
	public static String appendQueryParams(String sql, String params) {
		// For example, sql "list" with params "a=1" gives "list?a=1". Params that
		// StringUtils.isEmpty reports as empty return sql unchanged.
		if(StringUtils.isEmpty(params)) {
			return sql;
		}
		return sql + "?" + params;
	}

	/**
	 * 给sql填充参数，sql中的'?'会被替换成arr中的值，在arr中出现的顺序也按顺序替换。 替换时，会处理一些特殊字符，防止注入和非法的sql。
	 */
	public static String fillSqlParams(final String sql, final Object[] arr) {
		// A null or empty arr returns sql untouched. Values are inlined as text and no quotes are
		// added. For example, "a='?' and b=?" with {"O'Neil", null} gives "a='O''Neil' and b=".
		// arr needs an entry for every placeholder, or arr[cur++] throws.
		if (arr != null && arr.length != 0) {
			int cur = 0;
			StringBuilder sb = new StringBuilder();
			int pre = 0;
			while (true) {
				int idx = sql.indexOf('?', pre);
				if(idx == 0) { // 自定义回调函数，'?'没有用作占位符，故原样拼接
					sb.append('?');
					pre++;
					continue;
				}
				if (idx == -1) {
					sb.append(sql.substring(pre));
					break;
				}

				sb.append(sql.substring(pre, idx));
				Object o = arr[cur++];
				if (o == null) {
					o = "";
				}
				sb.append(toSql(o.toString()));
				pre = idx + 1;
			}
			return sb.toString();
		}
		return sql;
	}

	/**
	 * 对参数进行处理
	 */
	public static String toSql(String str) {
		if (str == null) {
			return null;
		}
		// SQLite reads a quoted value literally but for the quote itself, which is doubled.
		str = str.replace("'", "''");

	    return  str;
	}
}
