/*
 * Sends a renewal request for the signed-in user: onConnected turns the caller's data into a renew
 * key and passes it, with the user's signed key and the callback, to one inner service created in
 * init. The service stores all three and starts its task, and its getRequestUri adds both keys to
 * the fixed server path after the observer's base parameters.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMUserRenewRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMUserRenewRequestObserver";

    private BMUserRenewRequestService service = null;

	@Override
	public void init(OpenContext context) {
	    super.init(context);
        if (service == null) {
            service = new BMUserRenewRequestService();
        }
	}

	@Override
	public void onConnected(OpenContext context,
			Object data,
			RequestCallback callBack) {
		// Whatever object arrives as data is sent in its toString form, so null data throws before
		// any request starts.
		service.send(callBack, context.getUserInfo().getSignedKey(), data.toString());
	}

	public class BMUserRenewRequestService extends BaseRequestService {

		/** 回调句柄 */
		private RequestCallback requestCallback;
		// userRenewRequest.signedKey
		// userRenewRequest.renewKey
		private String signedKey;

		private String renewKey;

		public void send(RequestCallback requestCallback, String signedKey, String renewKey) {
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;
			this.renewKey = renewKey;

			// Each call replaces the previous key pair, since one service serves every request.
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("https://book-server.example/book/", "BMUser/a_renew.html");
			BMUserRenewRequestObserver.this.addBaseUri(requestUri);
			requestUri.addParameter("userRenewRequest.signedKey", signedKey);
			requestUri.addParameter("userRenewRequest.renewKey", renewKey);
			return requestUri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMUserRenewRequestObserver.this;
		}

	}

}
