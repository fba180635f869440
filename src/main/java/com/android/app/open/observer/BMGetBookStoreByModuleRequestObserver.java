/*
 * Fetches the store content for one module code. init makes a single service per observer, and
 * onConnected passes the callback and the text of connectedData to it as the module code. The
 * service stores both, starts a byte-string task and builds the URI from the fixed server root,
 * the observer's base parameters and the module code.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetBookStoreByModuleRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "AppGetBookStoreByModuleRequestObserver";
	
	private AppGetBookStoreByModuleRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new AppGetBookStoreByModuleRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		// Any object works as connectedData, since only its toString() is sent; a null value
		// throws NullPointerException here before the task starts.
		service.send(callBack, signedKey, connectedData.toString());
	}
	//====================普通请求服务类================================================================
	public class AppGetBookStoreByModuleRequestService extends BaseRequestService{
		private String moduleCode;
		
		public void send(RequestCallback requestCallback, String signedKey, String moduleCode){
			this.requestCallback = requestCallback;
			this.moduleCode = moduleCode;
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMInfo/a_infos.html");
			
			BMGetBookStoreByModuleRequestObserver.this.addBaseUri(requestUri);
			
			// The module code is the only request-specific parameter; every other query value
			// comes from addBaseUri.
			requestUri.addParameter("infoRequest.moduleCode", moduleCode);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetBookStoreByModuleRequestObserver.this;
		}
	}
}
