/*
 * Contract for a request handler that is registered under a key and fired later: it receives the
 * shared context, the caller's data and a RequestCallback, reports success, failure or offline,
 * holds its connecting text, and can carry an AppContext and a BindedCallback for the caller.
 */
package com.android.app.open.context;

import com.android.app.bookmall.context.AppContext;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.observer.BindedCallback;

/**
 * 请求观察者：先注册，再由OpenRequest触发
 */
public interface RequestObserver {

	void init(OpenContext openContext);

	void onConnected(OpenContext openContext, Object data, RequestCallback callback);

	void onOffLine(OpenContext openContext);

	void onSuccess(OpenContext openContext, JsonResponse jsonResponse);

	void onFailture(OpenContext openContext, JsonResponse jsonResponse);

	void setonConnectingInfo(String info);

	String getonConnectingInfo();

	AppContext getAppContext();

	void setAppContext(AppContext appContext);

	void setBindedCallback(BindedCallback bindCallback);
}
