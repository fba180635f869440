/*
 * Requests the user's consumption list for an integer tag. The service that init creates once
 * receives the callback, the signed key from the context's user info and the tag, and keeps all
 * three in fields. It then starts a byte-string task and assembles the URI from the fixed server
 * root, the consume-list path, the base parameters, the signed key and the tag.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetUserConsumeRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetUserConsumeRequestObserver";
	
	private BMGetUserConsumeRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new BMGetUserConsumeRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		// The tag comes from an unchecked cast: Integer 0 gives tag 0, null raises
		// NullPointerException on unboxing, and any other type raises ClassCastException.
		service.send(callBack, signedKey, (Integer)connectedData);
	}
	//====================普通请求服务类================================================================
	public class BMGetUserConsumeRequestService extends BaseRequestService{
		private String signedKey;
		private int tag;
		
		public void send(RequestCallback requestCallback, String signedKey, int tag){
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			this.tag = tag;
			// Fields are set before the task starts because getRequestUri reads them instead of
			// taking arguments.
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMUserConsume/a_consumeList.html");
			
			BMGetUserConsumeRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("consumeRequest.signedKey", signedKey);
			requestUri.addParameter("consumeRequest.tag", tag);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetUserConsumeRequestObserver.this;
		}
	}
}
