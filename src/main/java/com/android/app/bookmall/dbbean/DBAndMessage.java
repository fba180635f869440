/*
 * Plain data holder for one row of the message table: key, id, app package, status and update
 * time, all stored as given with no checks. msgId is a boxed Long, so it can hold null, unlike a
 * primitive long.
 */
package com.android.app.bookmall.dbbean;

/**
 * db_and_message表的一行：与安卓打交道的消息队列
 */
public class DBAndMessage {

	private String msgKey;
	private Long msgId;
	private String appPackage;
	private String status;
	private String updateTime;

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
