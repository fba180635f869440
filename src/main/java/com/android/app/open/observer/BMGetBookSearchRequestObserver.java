/*
 * Runs a paged keyword search. onConnected reads a keyword and a page number from a two-element
 * connectedData array and passes them to the service made in init. The service stores them and
 * starts a byte-string task. When the URI is built it adds the keyword, then the user's signed key
 * taken again from the observer's openContext, then the page number.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetBookSearchRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetBookSearchRequestObserver";
	
	private BMGetBookSearchRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new BMGetBookSearchRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		Object[] datas = (Object[]) connectedData;
		
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		// datas[0] is used as text and datas[1] must read as an integer, so {"poetry", 3} searches
		// for poetry on page 3.
		service.send(callBack, signedKey, datas[0].toString(), Integer.parseInt(datas[1].toString()));
	}
	//====================普通请求服务类================================================================
	public class BMGetBookSearchRequestService extends BaseRequestService{
		private String key;
		private int curPage;
		
		public void send(RequestCallback requestCallback, String signedKey, String key, int curPage){
			this.requestCallback = requestCallback;
			this.key = key;
			this.curPage = curPage;
			
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMSearch/a_search.html");
			
			BMGetBookSearchRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("searchRequest.key", key);
			
			// The signed key is read from the context when the URI is built, not taken from send's
			// argument. With no context the parameter is left out and the search goes without it.
			if(BMGetBookSearchRequestObserver.this.openContext!=null)
				requestUri.addParameter("searchRequest.signedKey", BMGetBookSearchRequestObserver.this.openContext.getUserInfo().getSignedKey());
			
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
			return BMGetBookSearchRequestObserver.this;
		}
	}
}
