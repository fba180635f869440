/*
 * Forwards debug and info messages to android.util.Log only while AppConfig.OPEN_LOG is set;
 * callers still build the message either way.
 */
package com.android.app.open.util;

import android.util.Log;

import com.android.app.open.entity.AppConfig;

/**
 * 日志：只在AppConfig.OPEN_LOG打开时输出
 */
public final class OpenLog {

	public static void d(String tag, String msg) {
		if (AppConfig.OPEN_LOG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (AppConfig.OPEN_LOG) {
			Log.i(tag, msg);
		}
	}
}
