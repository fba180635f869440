/*
 * Combines a one-shot alarm with an event listener. getIntent() targets OpenAlarmReceiver and uses
 * the key as both the action and the extra. When the matching event reaches onReceive, the
 * observer unregisters itself from OpenRequestImpl and runs the callback once.
 */
package com.android.app.open.newand.event;

import android.content.Intent;

import com.android.app.open.OpenAlarmReceiver;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.context.AppCallBack;
import com.android.app.open.context.EventObserver;
import com.android.app.open.context.OpenContext;
import com.android.app.open.entity.BaseOnceOpenAlarm;
import com.android.app.open.util.DateUtils;

/**
 * 一次性闹铃：delayMinute分钟后其广播触发事件key，收到后执行一次回调
 */
public class BaseOnceOpenAlarmEventObserver extends BaseOnceOpenAlarm implements EventObserver {

    private final OpenContext context;
    private final String key;
    private final long delayMinute;
    private final AppCallBack callBack;
    private boolean done = false;

    public BaseOnceOpenAlarmEventObserver(OpenContext context, String key, long delayMinute, AppCallBack callBack) {
        this.context = context;
        this.key = key;
        this.delayMinute = delayMinute;
        this.callBack = callBack;
    }

    @Override
    public OpenContext getContext() {
        return context;
    }

    @Override
    public long getDelay() {
        // delayMinute is scaled by DateUtils.OneMinute into the unit that getDelay() reports.
        return delayMinute * DateUtils.OneMinute;
    }

    @Override
    public Intent getIntent() {
        return new Intent(context.getServiceContext(), OpenAlarmReceiver.class)
                .setAction(key).putExtra(OpenAlarmReceiver.KEY, key);
    }

    @Override
    public void onReceive(String name, Object source, Object data) {
        // done is set and the observer removed before the callback runs, so a repeated delivery is
        // ignored, even one triggered from inside the callback.
        if (done) {
            return;
        }
        done = true;
        OpenRequestImpl.getInstance().removeEventObserver(name, this);
        callBack.onceTimerTask(context, data);
    }
}
