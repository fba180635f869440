/*
 * Requests one page of books of a given type. onConnected reads a page number and a type from a
 * two-element connectedData array and passes them to the service built in init. Unlike the keyed
 * requests here, it does not read the user's signed key. The service stores both values with the
 * callback, starts a byte-string task and builds the URI with the page number followed by the
 * type.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetBookTypeListRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetBookTypeListRequestObserver";
	
	private AppGetBookTypeListRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new AppGetBookTypeListRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		Object[] datas = (Object[]) connectedData;
		// datas[0] is cast, not parsed, so it must be an Integer: a String "2" throws
		// ClassCastException and null throws NullPointerException on unboxing. datas[1] is used as
		// text.
		service.send(callBack, (Integer)datas[0] ,datas[1].toString());
	}
	//====================普通请求服务类================================================================
	public class AppGetBookTypeListRequestService extends BaseRequestService{
		private int curPage;
		private String bookType;
		
		public void send(RequestCallback requestCallback, int curPage, String bookType){
			this.curPage = curPage;
			this.bookType = bookType;
			this.requestCallback = requestCallback;
			
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMBook/a_bookTypeList.html");
			
			BMGetBookTypeListRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("pageNumber", curPage);
			requestUri.addParameter("bookTypeListRequest.bookType", bookType);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetBookTypeListRequestObserver.this;
		}
	}
}
