/*
 * Requests the user's charge list, filtered by an integer tag. onConnected takes the signed key
 * from the context's user info and the tag from connectedData, and passes both to the service
 * built once in init. The service stores them with the callback, starts a byte-string task and
 * builds a URI with the base parameters, the signed key and the tag.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetUserChargeRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "BMGetUserRechargeRequestObserver";
	
	private AppGetUserChargeRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new AppGetUserChargeRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		String signedKey = openContext.getUserInfo().getSignedKey();
		
		// connectedData is cast and unboxed, so it must be a non-null Integer; a String such as
		// "1" throws ClassCastException.
		service.send(callBack, signedKey, (Integer)connectedData);
	}
	//====================普通请求服务类================================================================
	public class AppGetUserChargeRequestService extends BaseRequestService{
		private String signedKey;
		private int tag;
		
		public void send(RequestCallback requestCallback, String signedKey, int tag){
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			this.tag = tag;
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("http://bookserver.example/book/", "BMUserCharge/a_chargeList.html");
			
			BMGetUserChargeRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("chargeRequest.signedKey", signedKey);
			// tag is a primitive int, so it is always present in the query, defaulting to 0 only
			// if send was never called.
			requestUri.addParameter("chargeRequest.tag", tag);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetUserChargeRequestObserver.this;
		}
	}
}
