/*
 * Requests one page of a book ranking of a given type. onConnected unpacks connectedData as a
 * two-element array, parses both elements as integers and passes them to the single service that
 * init created. The service stores type and page and starts a byte-string task. It then builds the
 * URI from a fixed server root, the observer's base parameters, the type and the page number.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetBookRankByTypeRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetBookRankByTypeRequestObserver";

	private AppGetBookRankByTypeRequestService service = null;

	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if (service == null) {
			service = new AppGetBookRankByTypeRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		Object[] datas = (Object[]) connectedData;

		String signedKey = openContext.getUserInfo().getSignedKey();

		// Both elements go through toString() and then parseInt, so strings and numbers both work:
		// {"2", 1} gives type 2, page 1. A non-numeric value throws NumberFormatException before
		// any request is sent.
		service.send(callBack, signedKey, Integer.parseInt(datas[0].toString()), Integer.parseInt(datas[1].toString()));
	}

	// ====================普通请求服务类
	// ================================================================
	public class AppGetBookRankByTypeRequestService extends BaseRequestService {
		private int type;
		private int curPage;

		public void send(RequestCallback requestCallback, String signedKey, int type, int curPage) {
			this.requestCallback = requestCallback;
			this.type = type;
			this.curPage = curPage;
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMBook/a_bookRank.html");

			BMGetBookRankByTypeRequestObserver.this.addBaseUri(requestUri);

			requestUri.addParameter("bookRankRequest.type", type);
			requestUri.addParameter("pageNumber", curPage);

			return requestUri.getString();
		}

		private RequestCallback requestCallback;

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetBookRankByTypeRequestObserver.this;
		}
	}
}
