/*
 * Base for repeating alarms: start registers a repeating wakeup broadcast of getIntent through
 * AlarmManager, first firing after getDelay and then every getPeriod milliseconds. The started
 * flag guards start and restart against double scheduling, and destroy cancels both the alarm and
 * its PendingIntent so a later start can schedule afresh.
 */
package com.android.app.open.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.app.open.context.OpenAlarm;
import com.android.app.open.context.OpenContext;
import com.android.app.open.util.DateUtils;
import com.android.app.open.util.OpenLog;

/**
 * 基本的重复计时器
 * 
 */
public abstract class BaseOpenAlarm implements OpenAlarm {
	private boolean started = false;
	
	protected AlarmManager mAlarmMgr;
	protected PendingIntent mQueryTimerId;
	public abstract OpenContext getContext() ;


	@Override
	public boolean getStarted() {
		return started;
	}

	@Override
	public void start() {
		if (!started){
			Intent intent = getIntent();
			// The request code is the current time truncated to int, giving each start a different
			// code so the PendingIntents of separate alarms are not merged.
			int requestCode = (int) System.currentTimeMillis();
			mQueryTimerId = PendingIntent.getBroadcast(getContext()
					.getServiceContext().getApplicationContext(), requestCode,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			int type = AlarmManager.ELAPSED_REALTIME_WAKEUP;

			long triggerAtTime = SystemClock.elapsedRealtime() + getDelay();
			long interval = getPeriod();
			if (mAlarmMgr == null) {
				mAlarmMgr = (AlarmManager) getContext().getServiceContext()
						.getSystemService(Context.ALARM_SERVICE);
			}

			mAlarmMgr.setRepeating(type, triggerAtTime, interval,
					mQueryTimerId);
			OpenLog.d("BaseOpenAlarm", "start");
		}
		started = true;
	}

	@Override
	public void restart() {
		if (!started){
			start();
		}
	}

	@Override
	public void destroy() {
		if (started){
			// Only reached after start, which set mAlarmMgr and mQueryTimerId.
			mAlarmMgr.cancel(mQueryTimerId);
			mQueryTimerId.cancel();
			mQueryTimerId = null;
		}
		started = false;
	}

	@Override
	public long getDelay() {
		return 1;
	}

	@Override
	public long getPeriod() {
		return DateUtils.OneMinute;
	}

}
