/*
 * Receives the context and the event data once, when a one-shot alarm's event arrives.
 */
package com.android.app.open.context;

/**
 * 一次性计时任务的回调
 */
public interface AppCallBack {

	void onceTimerTask(OpenContext context, Object value);
}
