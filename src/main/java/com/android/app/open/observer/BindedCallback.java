/*
 * Caller-side result contract with one method per outcome (offline, success or failure), each
 * receiving the shared context.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.entity.JsonResponse;

/**
 * 调用者绑定到请求观察者上的结果回调
 */
public interface BindedCallback {

	void onOffLine(OpenContext context);

	void onSuccess(OpenContext context, JsonResponse response);

	void onFailture(OpenContext context, JsonResponse response);
}
