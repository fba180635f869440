/*
 * Fetches the home store information. onConnected passes the callback and the user's signed key to
 * the service that init created once. The service records them, starts a byte-string task and
 * builds its URI from the fixed server root, the home path and the parameters addBaseUri adds.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetHomeStoreRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "AppGetHomeStoreRequestObserver";
	
	private AppGetHomeStoreRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new AppGetHomeStoreRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		// getUserInfo() is dereferenced directly, so a context without user info throws
		// NullPointerException before the service is called.
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		service.send(callBack, signedKey);
	}
	//====================普通请求服务类================================================================
	public class AppGetHomeStoreRequestService extends BaseRequestService{
		private String signedKey;
		
		public void send(RequestCallback requestCallback, String signedKey){
			this.signedKey = signedKey;
			this.requestCallback = requestCallback;
			
			startByteStringTask();
		}
		
		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMInfo/a_homeInfos.html");
			
			// No request-specific parameters follow; the query holds only what addBaseUri places
			// on it.
			BMGetHomeStoreRequestObserver.this.addBaseUri(requestUri);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetHomeStoreRequestObserver.this;
		}
	}
}
