/*
 * Issues the off-download request for one book code on behalf of the signed-in user. init builds
 * one inner service per observer, and onConnected must come after it. onConnected takes the signed
 * key from the context's user info and the book code from connectedData, then hands both to that
 * service. The service keeps the values in fields, starts its task, and builds the request URI
 * from them. It answers through the stored callback and names this observer as its owner.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetBookOffDownedRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "AppGetBookOffDownedRequestObserver";

	private AppGetBookOffDownedRequestService service = null;

	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		// Creating the service only when it is null keeps one instance across repeated init calls,
		// so every request reuses the same fields.
		if (service == null) {
			service = new AppGetBookOffDownedRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {

		String signedKey = openContext.getUserInfo().getSignedKey();

		// Only connectedData.toString() is sent, so Integer 42 gives book code "42"; a null
		// connectedData throws NullPointerException before the task starts.
		service.send(callBack, signedKey, connectedData.toString());
	}

	// ====================普通请求服务类
	// ================================================================
	public class AppGetBookOffDownedRequestService extends BaseRequestService {
		private String bookCode;

		public void send(RequestCallback requestCallback, String signedKey, String bookCode) {
			this.signedKey = signedKey;
			this.bookCode = bookCode;
			this.requestCallback = requestCallback;
			startTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("BMUserBook/a_offDownloadedBook.html");

			BMGetBookOffDownedRequestObserver.this.addBaseUri(requestUri);

			requestUri.addParameter("offDownloadBookRequest.signedKey", signedKey);
			requestUri.addParameter("offDownloadBookRequest.bookCode", bookCode);

			return requestUri.getString();
		}

		private RequestCallback requestCallback;

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetBookOffDownedRequestObserver.this;
		}
	}
}
