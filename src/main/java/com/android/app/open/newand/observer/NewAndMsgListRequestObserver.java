/*
 * Requests one page of the message list from the server. init creates the inner service once, and
 * onConnected hands it the callback and page number. The service stores both before
 * startByteStringTask, which then reads them through getRequestUri and getRequestCallback, so init
 * must run before onConnected.
 */
package com.android.app.open.newand.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;
import com.android.app.open.observer.BMBaseRequestObserver;

public class NewAndMsgListRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "BMGetBookTypeListRequestObserver";

	private AppMsgListRequestService service = null;

	@Override
	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppMsgListRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext context, Object data,
			RequestCallback callBack) {
		// data is cast to Integer and unboxed into send's int parameter, so a null or non-Integer
		// value throws here.
		service.send(callBack, (Integer) data);
	}

	/**
	 * Non-static so getRequestUri can add the outer observer's base URI parameters.
	 */
	public class AppMsgListRequestService extends BaseRequestService {

		private RequestCallback requestCallback;
		private int curPage;

		/**
		 * Both fields must be set before startByteStringTask, because the task reads them back
		 * through the overridden getters.
		 */
		public void send(RequestCallback requestCallback, int curPage) {
			this.curPage = curPage;
			this.requestCallback = requestCallback;
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri uri = new RequestUri("http://admin.service.example/newand/",
					"NewAndMessage/a_list.html");
			NewAndMsgListRequestObserver.this.addBaseUri(uri);
			uri.addParameter("messageListRequest.signedKey", "");
			// Uses the page number stored by the most recent send call.
			uri.addParameter("pageNumber", curPage);
			return uri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return NewAndMsgListRequestObserver.this;
		}

	}

}
