/*
 * Alarm contract: scheduling controls, a started flag, delay, period and the Intent broadcast when
 * the alarm is due.
 */
package com.android.app.open.context;

import android.content.Intent;

/**
 * 计时器：到时发送getIntent()的广播
 */
public interface OpenAlarm {

	boolean getStarted();

	void start();

	void restart();

	void destroy();

	long getDelay();

	long getPeriod();

	Intent getIntent();
}
