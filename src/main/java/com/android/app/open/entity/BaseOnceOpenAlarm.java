/*
 * Base for one-shot alarms: start schedules a single wakeup broadcast of the subclass's getIntent
 * through AlarmManager, destroy cancels it, and restart does nothing. The started flag stops a
 * second start from scheduling again until destroy resets it.
 */
package com.android.app.open.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.app.open.context.OpenAlarm;
import com.android.app.open.context.OpenContext;
import com.android.app.open.util.OpenLog;

/**
 * 基本的一次性计时器
 * 
 */
public abstract class BaseOnceOpenAlarm implements OpenAlarm
{

	/**
	 * Shared by all instances and bumped on each start, so each scheduled PendingIntent gets its
	 * own request code and does not replace another alarm's pending broadcast.
	 */
	public static int requestCode = 0;
	private boolean started = false;
	protected AlarmManager mAlarmMgr;
	protected PendingIntent mQueryTimerId;

	@Override
	public boolean getStarted()
	{
		return started;
	}

	@Override
	public void start()
	{
		if (!started)
		{
			Intent intent = getIntent();
			requestCode++;
			mQueryTimerId = PendingIntent.getBroadcast(
					getContext().getServiceContext().getApplicationContext(),
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			int type = AlarmManager.ELAPSED_REALTIME_WAKEUP;

			// getDelay is added to elapsedRealtime in milliseconds; the default of 1 fires almost
			// at once.
			long triggerAtTime = SystemClock.elapsedRealtime() + getDelay();

			if (mAlarmMgr == null)
			{
				mAlarmMgr = (AlarmManager) getContext().getServiceContext()
						.getSystemService(Context.ALARM_SERVICE);
			}

			mAlarmMgr.set(type, triggerAtTime, mQueryTimerId);
			OpenLog.d("BaseOnceOpenAlarm", "start for delay ->" + getDelay());
		}
		started = true;
	}

	@Override
	public void restart()
	{

	}

	@Override
	public void destroy()
	{
		if (started)
		{
			mAlarmMgr.cancel(mQueryTimerId);
			mQueryTimerId.cancel();
			mQueryTimerId = null;
		}
		started = false;
	}

	@Override
	public long getDelay()
	{
		return 1;
	}

	@Override
	public long getPeriod()
	{
		return -1L;
	}

	public abstract OpenContext getContext();

}
