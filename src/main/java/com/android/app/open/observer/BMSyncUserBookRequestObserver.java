package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 同步用户书籍
 */
public class BMSyncUserBookRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "BMSyncUserBookRequestObserver";

	private BMUserOpenVipRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new BMUserOpenVipRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {

		// getUserInfo is dereferenced directly, so this observer needs a user present when it
		// connects.
		service.send(callBack, context.getUserInfo().getSignedKey());
	}

	public class BMUserOpenVipRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String signedKey;

		public void send(RequestCallback requestCallback, String signedKey) {

			// Both fields are set before startByteStringTask, so getRequestCallback and
			// getRequestUri return this call's values.
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			startByteStringTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("https://service.example/book/", "BMUserBook/a_syncUserBooks.html");
			BMSyncUserBookRequestObserver.this.addBaseUri(uri);
			uri.addParameter("syncUserBookRequest.signedKey", signedKey);
			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMSyncUserBookRequestObserver.this;
		}

	}

}
