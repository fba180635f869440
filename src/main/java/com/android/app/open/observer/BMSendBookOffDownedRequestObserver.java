package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 通知用户书籍离线下载完成
 */
public class BMSendBookOffDownedRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "AppSendBookOffDownedRequestObserver";

	private AppSendBookOffDownedRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppSendBookOffDownedRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {
		// getUserInfo is dereferenced without a check, so a user must be present when this
		// observer connects.
		String signedKey = context.getUserInfo().getSignedKey();
		// Any object is accepted as data; its toString result becomes the book code, and null data
		// throws NullPointerException.
		service.send(callBack, signedKey, data.toString());
	}

	public class AppSendBookOffDownedRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String bookCode;

		public void send(RequestCallback requestCallback, String signedKey, String bookCode) {

			// Sets the signedKey field inherited from BaseRequestService, because this class
			// declares no field of its own with that name.
			this.signedKey = signedKey;
			this.bookCode = bookCode;
			this.requestCallback = requestCallback;

			// send
			startTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("BMUserBook/a_offDownloadSuccess.html");
			BMSendBookOffDownedRequestObserver.this.addBaseUri(uri);
			uri.addParameter("offDownloadSuccessRequest.signedKey", signedKey);
			uri.addParameter("offDownloadSuccessRequest.bookCode", bookCode);

			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMSendBookOffDownedRequestObserver.this;
		}

	}
}
