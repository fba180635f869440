/*
 * Sends a login request for an account and password. onConnected reads both from a two-element
 * String array in connectedData, gathers device and app details from the context's app config, and
 * calls the service made in init. The service keeps the account, password and device id with the
 * callback and starts a plain task. It builds the URI from the user login path, the observer's
 * base parameters and those three values.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMLoginRequestObserver extends BMBaseRequestObserver {

	private final static String TAG = "AppLoginRequestObserver";
	
	private AppLoginRequestService service = null;
	
	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		if(service == null){
			service = new AppLoginRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		AppConfig appConfig = openContext.getAppConfig();
		
		// connectedData must be a String[] with at least two entries, account first; another type
		// throws ClassCastException and a shorter array throws ArrayIndexOutOfBoundsException.
		String[] accPWD = (String[]) connectedData;
		String account = accPWD[0];
		String pwd = accPWD[1];
		
		service.send(callBack, account, pwd, appConfig.getDeviceId(), appConfig.getAppVersion(), appConfig.getAppCode(), appConfig.getMarket());
	}
	//====================普通请求服务类================================================================
	public class AppLoginRequestService extends BaseRequestService{
		private String account;
		private String pwd;
		private String deviceId;
		
		public void send(RequestCallback requestCallback, String account, String pwd, String deviceId, String appVersion, Integer appCode, String market){
			this.account = account;
			this.pwd = pwd;
			this.deviceId = deviceId;
			this.requestCallback = requestCallback;
			startTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("BMUser/a_login.html");
			
			BMLoginRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("loginRequest.account", account);
			// The password goes under the parameter name loginRequest.ppd.
			requestUri.addParameter("loginRequest.ppd", pwd);
			requestUri.addParameter("loginRequest.deviceId", deviceId);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMLoginRequestObserver.this;
		}
	}
}
