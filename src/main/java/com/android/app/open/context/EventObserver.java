/*
 * Contract for named-event listeners: each call passes the event name, its source and its payload.
 */
package com.android.app.open.context;

/**
 * 事件监听器
 */
public interface EventObserver {

	void onReceive(String name, Object source, Object data);
}
