/*
 * Result contract for one request, with one method for success and one for failure, each given the
 * response.
 */
package com.android.app.open.context;

import com.android.app.open.entity.JsonResponse;

/**
 * 请求结果回调，在主线程执行
 */
public interface RequestCallback {

	void onResponse(JsonResponse json);

	void onFailture(JsonResponse json);
}
