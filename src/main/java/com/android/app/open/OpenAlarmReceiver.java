/*
 * Turns an alarm broadcast into an event on the request singleton, with the intent's key extra as
 * the event name and the receiver and intent passed along.
 */
package com.android.app.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹铃到时：以闹铃的key触发事件
 */
public class OpenAlarmReceiver extends BroadcastReceiver {

	public static final String KEY = "key";

	@Override
	public void onReceive(Context context, Intent intent) {
		OpenRequestImpl.getInstance().fire(intent.getStringExtra(KEY), this, intent, false);
	}
}
