/*
 * Sends the sign-in check for the current user: onConnected reads the device id from the app
 * config and the signed key and account from the user info, then hands them to one inner service
 * created in init. Unlike the other request services it starts with startTask, and its RequestUri
 * is built from the relative path alone, without the fixed server prefix the other observers pass.
 */
package com.android.app.open.observer;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;
import com.android.app.open.util.OpenLog;

public class BMUserSignedRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMUserSignedRequestObserver";

    private AppUserSignedRequestService service = null;

	@Override
	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppUserSignedRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext context,
			Object data,
			RequestCallback callBack) {

		// The data argument is not used; every request value comes from the context.
		AppConfig userConfig = context.getAppConfig();

		service.send(callBack, userConfig, context.getUserInfo());

	}

	public class AppUserSignedRequestService extends BaseRequestService {

		private static final String TAG = "AppUserSignedRequestService";

		/** 回调句柄 */
		private RequestCallback requestCallback;
		private String deviceId;
		private String signedKey;
		private String account;

		public void send(RequestCallback requestCallback,
                AppConfig userConfig,
                UserInfo userInfo) {
			// A null userConfig or userInfo throws on the next lines, after the callback is stored
			// but before any task starts.
			this.requestCallback = requestCallback;
			this.deviceId = userConfig.getDeviceId();
			this.signedKey = userInfo.getSignedKey();
			// The log shows only whether a signed key is present, never its value.
			OpenLog.d(TAG, "signedKey->" + (signedKey == null ? "null" : "***"));

			this.account = userInfo.getAccount();

			startTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("BMUser/a_userSigned.html");
			BMUserSignedRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("signedRequest.deviceId", deviceId);
			requestUri.addParameter("signedRequest.signedKey", signedKey);
			requestUri.addParameter("signedRequest.account", account);

			return requestUri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMUserSignedRequestObserver.this;
		}

	}

}
