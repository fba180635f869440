/*
 * Buys one book chapter for the signed-in user: onConnected unpacks the caller's data and hands
 * it, with the user's signed key, to one inner service whose getRequestUri turns the stored fields
 * into the request address. init must run before onConnected, because the service is created
 * there; the one service is reused, so every send overwrites the previous request's fields.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMUserBuyChapterRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMUserBuyChapterRequestObserver";

    private BMUserBuyChapterRequestService service = null;

	@Override
	public void init(OpenContext context) {
	    super.init(context);
        if (service == null) {
            service = new BMUserBuyChapterRequestService();
        }
	}

	@Override
	public void onConnected(OpenContext context,
			Object data,
			RequestCallback callBack) {
		// data must be an Object[] with at least two entries: the book code first, then a chapter
		// index whose text parses as a long, so {"B7", "12"} sends bookCode B7 and chapterIndex
		// 12, while other text makes Long.parseLong throw.
		Object[] datas = (Object[]) data;
		service.send(callBack, context.getUserInfo().getSignedKey(), datas[0].toString(), Long.parseLong(datas[1].toString()));
	}

	public class BMUserBuyChapterRequestService extends BaseRequestService {

		/** 回调句柄 */
		private RequestCallback requestCallback;
		// userBuyBookChapterRequest.signedKey
		// userBuyBookChapterRequest.bookCode
		// userBuyBookChapterRequest.chapterIndex
		private String signedKey;

		private String bookCode;
		private Long chapterIndex;

		/**
		 * The fields are assigned before the task starts because getRequestUri reads them.
		 */
		public void send(RequestCallback requestCallback, String signedKey, String bookCode, Long chapterIndex) {
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			this.bookCode = bookCode;
			this.chapterIndex = chapterIndex;

			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("https://book-server.example/book/", "BMBook/a_buyBookChapter.html");
			BMUserBuyChapterRequestObserver.this.addBaseUri(requestUri);
			requestUri.addParameter("userBuyBookChapterRequest.signedKey", signedKey);
			requestUri.addParameter("userBuyBookChapterRequest.bookCode", bookCode);
			requestUri.addParameter("userBuyBookChapterRequest.chapterIndex", chapterIndex);
			return requestUri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMUserBuyChapterRequestObserver.this;
		}

	}

}
