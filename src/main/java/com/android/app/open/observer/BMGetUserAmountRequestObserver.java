/*
 * Requests the signed-in user's account amount. onConnected reads the signed key from the
 * context's user info and hands it with the callback to the service made in init. The service
 * stores both, starts a byte-string task and builds a URI carrying the observer's base parameters
 * and the signed key.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetUserAmountRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetUserAmountRequestObserver";
	
	private AppGetUserAmountRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new AppGetUserAmountRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		// getUserInfo() is dereferenced directly, so a context without user info throws
		// NullPointerException before any request starts.
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		service.send(callBack, signedKey);
	}
	//====================普通请求服务类================================================================
	public class AppGetUserAmountRequestService extends BaseRequestService{
		private String signedKey;
		
		public void send(RequestCallback requestCallback, String signedKey){
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMUser/a_userAmount.html");
			
			BMGetUserAmountRequestObserver.this.addBaseUri(requestUri);
			
			// The key is added after the base parameters and holds the value from the latest send,
			// since each send overwrites the field.
			requestUri.addParameter("userAmountRequest.signedKey", signedKey);

			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetUserAmountRequestObserver.this;
		}
	}
}
