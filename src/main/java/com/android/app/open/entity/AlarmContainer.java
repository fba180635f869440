/*
 * Owns the alarms registered for a context. Both methods synchronize on the container, and clear()
 * destroys every alarm before it empties the list.
 */
package com.android.app.open.entity;

import com.android.app.open.context.OpenAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下文持有的闹铃，退出时一并销毁
 */
public class AlarmContainer {

	private final List<OpenAlarm> alarms = new ArrayList<OpenAlarm>();

	/**
	 * @param start 是否立即启动
	 */
	public synchronized void putAlarm(OpenAlarm alarm, boolean start) {
		alarms.add(alarm);
		if (start) {
			alarm.start();
		}
	}

	public synchronized void clear() {
		for (OpenAlarm alarm : alarms) {
			alarm.destroy();
		}
		alarms.clear();
	}
}
