/*
 * Requests recommended search results for an integer tag. onConnected turns connectedData into
 * that tag and gives it to the service that init created once. The service stores the tag and
 * callback, starts a byte-string task, and builds a URI from the fixed server root, the observer's
 * base parameters and the tag.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetBookRecSearchRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetBookRecSearchRequestObserver";
	
	private BMGetBookRecSearchRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		// init must run before onConnected, since the service is only created here.
		if(service == null){
			service = new BMGetBookRecSearchRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		// connectedData may be any object whose text is an integer: Integer 5 and "5" both give
		// tag 5, while anything else throws NumberFormatException and no task starts.
		service.send(callBack, signedKey, Integer.parseInt(connectedData.toString()));
	}
	//====================普通请求服务类================================================================
	public class BMGetBookRecSearchRequestService extends BaseRequestService{
		private int tag;
		
		public void send(RequestCallback requestCallback, String signedKey, int tag){
			this.requestCallback = requestCallback;
			this.tag = tag;
			
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMSearch/a_recSearch.html");
			
			BMGetBookRecSearchRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("recSearchRequest.tag", tag);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetBookRecSearchRequestObserver.this;
		}
	}
}
