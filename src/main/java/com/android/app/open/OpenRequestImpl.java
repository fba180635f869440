/*
 * Keeps two registries behind one shared instance: named event observers with an optional
 * remembered last state, and keyed request observers that run a request cycle gated on the
 * network. fire sends data to every observer listed under an event name. When the event is
 * stateable, fire also stores the source and data so that registerEventObserver can replay them to
 * observers added later. fireRequestObserver looks up a request observer, checks the context and
 * the network, then calls init and onConnected, and routes the callback to onSuccess or
 * onFailture. fireRequestObserverDelay joins the two by registering a one-shot alarm under the
 * request key whose timer fires the request. setOpenContext must run first, or request firing only
 * logs and returns.
 */
package com.android.app.open;

import android.content.Intent;

import com.android.app.open.context.AppCallBack;
import com.android.app.open.context.EventObserver;
import com.android.app.open.context.OpenAlarm;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.OpenRequest;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.newand.event.BaseOnceOpenAlarmEventObserver;
import com.android.app.open.observer.BindedCallback;
import com.android.app.open.util.AndroidUtils;
import com.android.app.open.util.OpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class OpenRequestImpl implements OpenRequest {

    protected final static String TAG = "OpenRequestImpl";
    /**
     * 单例
     */
    private static OpenRequestImpl instance = new OpenRequestImpl();

    /**
     * Set through setOpenContext. While it is null, both fireRequestObserver overloads log and
     * return without touching the observer, and delayed alarms are built with a null context.
     */
    private OpenContext context;

    /**
     * 不管网络是否是连接的，每一个列表（表单） 页面都具备同步请求动作初始化
     */
    private Map<String, RequestObserver> sReadyMap = new HashMap<String, RequestObserver>();


    public static OpenRequest getInstance() {
        return instance;
    }


    public void setOpenContext(OpenContext context) {
        this.context = context;
    }

    /**
     * Maps an event name to its observers and is created on the first registration. fire, register
     * and remove hold mEvtLock while touching it. Each observer appears at most once per name,
     * compared by equals.
     */
    private HashMap<String, ArrayList<EventObserver>> mEvtObs = null;
    /**
     * Maps an event name to a two-slot array {source, last data} for stateable events. It is
     * created on the first stateable fire, and the first source fired under a name owns that name
     * from then on.
     */
    private HashMap<String, Object[]> mStateableEvtDatas;
    private Object mEvtLock = new Object();

    /**
     * 触发一个事件
     *
     * @param evt       事件Id
     * @param evtSrc    事件来源，必须唯一
     * @param stateable 是否为有状态事件，若有，则以后注册的事件监听器初始化时会通告其上一次的状态
     * @param data      事件数据
     */
    @Override
    public void fire(String evt, Object evtSrc, Object data, boolean stateable) {
        // Observers run while mEvtLock is held, and any exception they throw is swallowed, so one
        // failing observer does not stop the rest.
        if (mEvtObs != null) {
            synchronized (mEvtLock) {
                ArrayList<EventObserver> es = mEvtObs.get(evt);

                if (es != null) { // 'null' will might be returned if evt is null.
                    // A copy of the list is walked, so an observer may fire, register or remove
                    // from inside onReceive: that changes the list, not this dispatch.
                    Iterator<EventObserver> it = new ArrayList<EventObserver>(es).iterator();

                    while (it.hasNext()) {
                        EventObserver e = it.next();

                        try {
                            e.onReceive(evt, evtSrc, data);
                        } catch (Exception x) {
                        }
                    }
                }
            }
        }


        // The state is stored only after dispatch, so observers are already notified even when the
        // source check below throws.
        if (stateable) {

            if (mStateableEvtDatas == null) {
                mStateableEvtDatas = new HashMap<String, Object[]>(2);
            }

            Object[] ds = mStateableEvtDatas.get(evt);

            if (ds != null) {
                // Sources are compared by identity. Firing "x" from object A and then from object
                // B throws, while a second fire from A just replaces the stored data.
                if (ds[0] != evtSrc) {
                    throw new IllegalArgumentException(
                            "The event source must be unique to the event name.");
                }

                ds[1] = data;
            } else {
                mStateableEvtDatas.put(evt, new Object[]{evtSrc, data});
            }
        }
    }


    @Override
    public void fireAction(Object src, Intent intent) {

        // Not stateable, so the intent is not replayed to observers registered later.
        this.fire("ACTION_DOWN_STATUS", src, intent, false);
    }


    @Override
    public void registerRequestObserver(final String observerKey, RequestObserver initObserver) {

        // Holds one observer per key, so a second registration under the same key replaces the
        // first. A null key or observer is ignored.
        if (observerKey != null && initObserver != null) {
            sReadyMap.put(observerKey, initObserver);
        }
    }


    @Override
    public void fireRequestObserver(final String key, final Object data, final boolean clear) {

        final RequestObserver observer = sReadyMap.get(key);

        // Removal happens before any check, so with clear set the key is dropped even when the
        // context is missing or the network is down.
        if (clear) {
            sReadyMap.remove(key);
        }
        if (observer == null) {
            OpenLog.d(TAG, key + " is not null .");
            return;
        }


        if (context == null) {
            OpenLog.d(TAG, " context == null .");
            return;
        }

        try {
            // An exception thrown by the network check is handled the same as being offline.
            if (!AndroidUtils.isNetworkAvailable()) {
                observer.onOffLine(context);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            observer.onOffLine(context);
            return;
        }


        // init always runs before onConnected. The callback routes the response back to this same
        // observer's onSuccess or onFailture, with the stored context.
        observer.init(context);
        observer.onConnected(context, data, new RequestCallback() {

            @Override
            public void onResponse(JsonResponse json) {
                observer.onSuccess(context, json);

            }

            @Override
            public void onFailture(JsonResponse json) {
                observer.onFailture(context, json);
            }
        });

    }


    @Override
    public void fireRequestObserver(final String key, final Object data, final boolean clear, BindedCallback bindCallback) {
        if (bindCallback == null) {
            fireRequestObserver(key, data, clear);
            return;
        }
        final RequestObserver observer = sReadyMap.get(key);

        if (observer == null) {
            OpenLog.d(TAG, key + " is  null .");
            return;
        }


        if (context == null) {
            OpenLog.d(TAG, " context == null .");
            return;
        }
        // The callback is attached before the network check, so the observer holds it even if it
        // then goes to onOffLine.
        observer.setBindedCallback(bindCallback);

        try {
            if (!AndroidUtils.isNetworkAvailable()) {
                observer.onOffLine(context);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            observer.onOffLine(context);
            return;
        }


        observer.init(context);
        observer.onConnected(context, data, new RequestCallback() {

            @Override
            public void onResponse(JsonResponse json) {
                observer.onSuccess(context, json);

            }

            @Override
            public void onFailture(JsonResponse json) {
                observer.onFailture(context, json);
            }
        });


        // Unlike the three-argument form, the key is removed only here, after onConnected returns.
        // A missing context or an offline network returns early and leaves the observer registered
        // even when clear is set.
        if (clear) {
            sReadyMap.remove(key);
        }


    }


    @Override
    public void fireRequestObserver(String key, boolean clear) {

        fireRequestObserver(key, null, clear);
    }

    @Override
    public void fireRequestObserverDelay(final String key, final boolean clear, long delayMinute) {
        fireRequestObserverDelay(key, clear, delayMinute, false);
    }

    @Override
    public void fireRequestObserverDelay(final String key, final boolean clear, long delayMinute, boolean putParent) {
        // Alarm observers share the event-name map under the request key. This drops every
        // observer for that key and cancels an earlier pending alarm.
        EventObserver earlier = getOneEventObserver(key);
        if (earlier instanceof OpenAlarm) {
            ((OpenAlarm) earlier).destroy();
        }
        removeEventObserver(key);
        // When the alarm's one-time task runs, the request fires with null data and the same clear
        // flag. delayMinute is passed to the alarm unchanged.
        BaseOnceOpenAlarmEventObserver oneAlarm = new BaseOnceOpenAlarmEventObserver(context, key, delayMinute, new AppCallBack() {

            @Override
            public void onceTimerTask(OpenContext context, Object value) {
                fireRequestObserver(key, clear);
            }
        });

        // Registering replays any stored stateable data for this key to the alarm before the alarm
        // joins the list.
        registerEventObserver(key, oneAlarm);

        // With putParent set, the alarm is also handed to the context's alarm container. This is
        // skipped when no context is set.
        if (putParent && this.context != null) {
            this.context.getAlarmContainer().putAlarm(oneAlarm, false);
        }

        oneAlarm.start();

    }


    @Override
    public void registerEventObserver(String evt, EventObserver e) {
        // The last state is replayed outside mEvtLock and before the observer is listed. The
        // observer therefore receives the stored source and data once, even if the event has not
        // fired since.
        if (mStateableEvtDatas != null && mStateableEvtDatas.containsKey(evt)) {
            Object[] ed = mStateableEvtDatas.get(evt);

            e.onReceive(evt, ed[0], ed[1]);
        }


        synchronized (mEvtLock) {
            if (mEvtObs == null) {
                mEvtObs = new HashMap<String, ArrayList<EventObserver>>();
            }

            ArrayList<EventObserver> es = mEvtObs.get(evt);
            if (es == null) {
                es = new ArrayList<EventObserver>(3);
                mEvtObs.put(evt, es);
            }

            if (!es.contains(e))
                es.add(e);

        }
    }

    @Override
    public void removeEventObserver(String evt, EventObserver e) {
        synchronized (mEvtLock) {
            if (mEvtObs != null) {
                ArrayList<EventObserver> es = mEvtObs.get(evt);

                if (es != null) {
                    // Removes the first element equal to e. Nothing happens if the name or the
                    // observer is unknown.
                    es.remove(e);
                }
            }
        }
    }

    @Override
    public void removeEventObserver(String evt) {
        synchronized (mEvtLock) {
            if (mEvtObs != null) {
                // Drops the whole list for this name. Stored stateable data stays and is still
                // replayed to later registrations.
                mEvtObs.remove(evt);
            }

        }
    }


    @Override
    public RequestObserver getRegisterObserver(String key) {

        return sReadyMap.get(key);
    }

    @Override
    public EventObserver getOneEventObserver(String key) {
        // Returns the earliest-registered observer for the name, or null when the map or the list
        // is absent or the list is empty. It reads without taking mEvtLock.
        EventObserver observer = null;
        if (mEvtObs != null) {
            ArrayList<EventObserver> list = mEvtObs.get(key);
            if (CollectionUtils.isEmpty(list)) {
                observer = null;
            } else {
                observer = list.get(0);
            }
        }
        return observer;
    }

    @Override
    public void clear() {

        // Empties only the event observers and stored states. Request observers in sReadyMap stay
        // registered, and no alarm is destroyed here.
        if (mEvtObs != null) {
            mEvtObs.clear();
        }
        if (mStateableEvtDatas != null) {
            mStateableEvtDatas.clear();
        }

    }


}
