/*
 * Writes message status records and a daily shown marker. sendMessageStatus stamps the current
 * time and saves the record through the DAO from DBUtils; setTodayShow stores today's date in the
 * NewAnd preferences.
 */
package com.android.app.open.newand.service;

import android.content.Context;

import com.android.app.bookmall.dbbean.DBAndMessage;
import com.android.app.open.db.DBUtils;
import com.android.app.open.util.DateUtils;
import com.android.app.open.util.OpenLog;

/**
 * 消息状态记录：写入db_and_message队列，由NewAndMsgProduceRequestObserver发给服务器
 */
public class NewAndService {

	private static final String TAG = "NewAndService";
	public static final String PREFS_FILE = "NewAnd";
	public static final String PREFS_TODAY_SHOW = "todayShow";

	private Context context;

	public NewAndService(Context context) {
		this.context = context;
	}

	public void sendMessageStatus(String msgKey, String status, String appPackage, Long msgId, int n) {
		OpenLog.d(TAG, msgKey + "->" + status);
		DBAndMessage m = new DBAndMessage();
		m.setMsgKey(msgKey);
		m.setStatus(status);
		m.setAppPackage(appPackage);
		m.setMsgId(msgId);
		m.setUpdateTime(DateUtils.getStringNowtime());
		DBUtils.getAppDAOImpl().saveDBAndMessage(m);
	}

	/**
	 * 记下今天已展示过消息
	 */
	public void setTodayShow() {
		// commit() writes synchronously, and its success result is ignored. The value is today's
		// yyyyMMdd string, so comparing it with a later day's string tells whether a message was
		// shown that day.
		context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
				.putString(PREFS_TODAY_SHOW, DateUtils.getStringyyyyMMdd()).commit();
	}
}
