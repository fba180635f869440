package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 注册
 */
public class BMRegisterRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "AppRegisterRequestObserver";

	private AppRegisterRequestService service = null;

	/**
	 * Creates the service on the first init only; onConnected would hit a null service if init had
	 * not run.
	 */
	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppRegisterRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {
		AppConfig config = context.getAppConfig();
		// data must be a String array holding the account at index 0 and the password at index 1;
		// anything shorter throws ArrayIndexOutOfBoundsException.
		String[] datas = (String[]) data;
		String account = datas[0], pwd = datas[1];
		service.send(callBack, account, pwd, config.getDeviceId());
	}

	public class AppRegisterRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String account;
		private String pwd;

		private String deviceId;

		public void send(RequestCallback requestCallback, String account, String pwd, String deviceId) {

			this.account = account;
			this.pwd = pwd;
			this.deviceId = deviceId;
			this.requestCallback = requestCallback;

			// send
			startTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("BMUser/a_register.html");
			BMRegisterRequestObserver.this.addBaseUri(uri);
			uri.addParameter("registerRequest.account", account);
			// The password travels under the parameter name registerRequest.ppd, so the name must
			// stay as it is.
			uri.addParameter("registerRequest.ppd", pwd);
			uri.addParameter("registerRequest.deviceId", deviceId);
			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMRegisterRequestObserver.this;
		}

	}
}
