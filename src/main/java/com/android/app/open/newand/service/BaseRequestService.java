/*
 * Runs a GET request on a new thread for each call and delivers the result on the main thread.
 * start() reads the URI and the callback on the caller's thread. The worker fetches raw bytes with
 * the RequestUtils template and wraps them as text or bytes by mode. It then posts either
 * onResponse or onFailture(null).
 */
package com.android.app.open.newand.service;

import android.os.Handler;
import android.os.Looper;

import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.util.OpenLog;
import com.android.app.open.util.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * 普通请求服务：在后台线程请求getRequestUri()，在主线程把应答交给getRequestCallback()
 */
public abstract class BaseRequestService {

	private static final String TAG = "BaseRequestService";
	private static final int TEXT = 0, BYTES = 1, BYTES_OR_TEXT = 2;

	protected String signedKey;
	protected String account;

	public abstract String getRequestUri();

	public abstract RequestCallback getRequestCallback();

	public abstract RequestObserver getRequestObserver();

	/** 应答按文本读取 */
	public void startTask() {
		start(TEXT);
	}

	/** 应答按文本读取 */
	public void startByteStringTask() {
		start(TEXT);
	}

	/** 应答为JSON时按文本，否则按字节读取 */
	public void startByteOrStringTask() {
		start(BYTES_OR_TEXT);
	}

	/** 应答按字节读取 */
	public void startByteTask() {
		start(BYTES);
	}

	/**
	 * Accepts only a JSON object, so an array such as [1,2] counts as not JSON.
	 */
	private static boolean isJson(String text) {
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private void start(final int kind) {
		// Both are captured before the thread starts, so later changes to getRequestUri() or the
		// callback do not affect this request.
		final String url = getRequestUri();
		final RequestCallback callback = getRequestCallback();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonResponse response = null;
				try {
					ResponseEntity<byte[]> entity = RequestUtils.getTemplate().exchange(URI.create(url), HttpMethod.GET,
							new HttpEntity<Object>(RequestUtils.getHttpHeaders()), byte[].class);
					// A null body becomes an empty array, which decodes to "". In mixed mode that
					// fails isJson and yields an empty byte response.
					byte[] body = entity.getBody() == null ? new byte[0] : entity.getBody();
					String text = new String(body, StandardCharsets.UTF_8);
					response = kind == TEXT || (kind == BYTES_OR_TEXT && isJson(text))
							? new JsonResponse(text) : new JsonResponse(body);
				} catch (RuntimeException e) {
					OpenLog.d(TAG, url + " failed: " + e);
				}
				final JsonResponse answer = response;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (answer != null) {
							callback.onResponse(answer);
						} else {
							callback.onFailture(null);
						}
					}
				});
			}
		}).start();
	}
}
