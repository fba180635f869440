package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

import java.util.Map;

/**
 * 快速绑定手机号码
 */
public class BMSimpleBindMobileRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "AppBindMobileRequestObserver";

	private AppSimpleBindMobileRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppSimpleBindMobileRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {
		String signedKey = context.getUserInfo().getSignedKey();

		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) data;
		service.send(callBack, signedKey, map.get("mobile").toString(), (Integer) map.get("sendedMs"));
	}

	public class AppSimpleBindMobileRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String mobile;

		/**
		 * Kept as a primitive int, so it always has a value once send has run and is never null.
		 */
		private int sendedMs;

		public void send(RequestCallback requestCallback, String signedKey, String mobile, int sendedMs) {

			// Assigns the signedKey field inherited from BaseRequestService; this class declares
			// no field of that name.
			this.signedKey = signedKey;
			this.mobile = mobile;
			this.sendedMs = sendedMs;
			this.requestCallback = requestCallback;

			// send
			startTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("BMUser/a_simpleBindMobile.html");
			BMSimpleBindMobileRequestObserver.this.addBaseUri(uri);
			uri.addParameter("bindMobileRequest2.signedKey", signedKey);
			uri.addParameter("bindMobileRequest2.mobile", mobile);
			uri.addParameter("bindMobileRequest2.sendedMs", sendedMs);

			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMSimpleBindMobileRequestObserver.this;
		}

	}
}
