package com.android.app.open.observer;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 用户删除书籍
 */
public class BMSendRemoveBookRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "AppGetUserBookStandRequestObserver";

	private AppSendRemoveBookRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppSendRemoveBookRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {
		// userInfo must not be null, since its signed key is read on the next statement without a
		// check.
		UserInfo userInfo = context.getUserInfo();

		service.removeBook(callBack, userInfo.getSignedKey(), data.toString());
	}

	public class AppSendRemoveBookRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String signedKey;
		private String bookCode;

		/**
		 * removeBookcode is stored in the bookCode field, which getRequestUri reads; the values
		 * are set before startTask so that the request carries the current book.
		 */
		public void removeBook(RequestCallback requestCallback, String signedKey, String removeBookcode) {
			this.signedKey = signedKey;
			this.bookCode = removeBookcode;
			this.requestCallback = requestCallback;

			startTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri uri = new RequestUri("BMUserBook/a_removeUserBook.html");
			BMSendRemoveBookRequestObserver.this.addBaseUri(uri);
			uri.addParameter("userBookRequest.signedKey", signedKey);
			uri.addParameter("userBookRequest.bookCode", bookCode);
			return uri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMSendRemoveBookRequestObserver.this;
		}
	}
}
