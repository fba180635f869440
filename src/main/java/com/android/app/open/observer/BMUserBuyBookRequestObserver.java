package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 用户购买书籍
 */
public class BMUserBuyBookRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "BMUserBuyBookRequestObserver";

	private BMUserBuyBookRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new BMUserBuyBookRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {

		// data must be non-null because its toString result is the book code, and getUserInfo must
		// also be non-null here.
		service.send(callBack, context.getUserInfo().getSignedKey(), data.toString());
	}

	public class BMUserBuyBookRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String signedKey;

		private String bookCode;

		public void send(RequestCallback requestCallback, String signedKey, String bookCode) {

			// The fields are assigned before the task starts, so getRequestUri uses this call's
			// key and book; the next send overwrites them on the same reused instance.
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			this.bookCode = bookCode;
			startByteStringTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("http://service.example/book/", "BMBook/a_buyBook.html");
			BMUserBuyBookRequestObserver.this.addBaseUri(uri);
			uri.addParameter("userBuyBookRequest.signedKey", signedKey);
			uri.addParameter("userBuyBookRequest.bookCode", bookCode);
			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMUserBuyBookRequestObserver.this;
		}

	}

}
