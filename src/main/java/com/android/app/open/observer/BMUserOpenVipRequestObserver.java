/*
 * Requests the opening of a VIP membership for the signed-in user: onConnected forwards the
 * callback and signed key to one inner service built in init, which keeps them and starts its
 * task. getRequestUri joins the fixed server path, the base parameters added by addBaseUri, and
 * the key under userOpenVipRequest.signedKey.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMUserOpenVipRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMRechargeVipRequestObserver";

	/**
	 * Created once in init, so onConnected before init fails on a null service; later sends reuse
	 * it and replace its stored fields.
	 */
	private BMUserOpenVipRequestService service = null;

	@Override
	public void init(OpenContext context) {
	    super.init(context);
        if (service == null) {
            service = new BMUserOpenVipRequestService();
        }

	}

	@Override
	public void onConnected(OpenContext context,
			Object data,
			RequestCallback callBack) {
		service.send(callBack, context.getUserInfo().getSignedKey());
	}

	public class BMUserOpenVipRequestService extends BaseRequestService {

		/** 回调句柄 */
		private RequestCallback requestCallback;
		private String signedKey;

		public void send(RequestCallback requestCallback, String signedKey) {
			this.requestCallback = requestCallback;
			this.signedKey = signedKey;

			startByteStringTask();

		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("https://book-server.example/book/", "BMUser/a_openVip.html");
			BMUserOpenVipRequestObserver.this.addBaseUri(requestUri);
			requestUri.addParameter("userOpenVipRequest.signedKey", signedKey);
			return requestUri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMUserOpenVipRequestObserver.this;
		}

	}

}
