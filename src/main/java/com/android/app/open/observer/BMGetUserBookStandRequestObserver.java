/*
 * Requests the list of books on the user's shelf. onConnected pulls the app config and user info
 * from the context and hands them to the service created in init. The service takes the signed key
 * from the user info, stores it with the callback and starts a plain task. Its URI uses the
 * single-argument RequestUri form with the user-books path, the observer's base parameters and the
 * signed key.
 */
package com.android.app.open.observer;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

public class BMGetUserBookStandRequestObserver extends BMBaseRequestObserver{
	
	private final static String TAG = "AppGetUserBookStandRequestObserver";
	
	private AppGetUserBookStandRequestService service = null;

	public BindedCallback getContext;

	@Override
	public void init(OpenContext openContext) {
		super.init(openContext);
		// Only one service exists per observer, so each later call replaces its stored key and
		// callback.
		if(service == null){
			service = new AppGetUserBookStandRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext openContext, Object connectedData, RequestCallback callBack) {
		AppConfig appConfig = openContext.getAppConfig();
		
		service.getUserBookStand(callBack, appConfig, openContext.getUserInfo());
	}

	//====================获取用户书架================================================================
	public class AppGetUserBookStandRequestService extends BaseRequestService{
		private static final String TAG = "AppGetUserBookStandRequestService";
		
		private String signedKey;

		public void getUserBookStand(RequestCallback requestCallback, AppConfig appConfig, UserInfo userInfo) {
			this.requestCallback = requestCallback;
			// The key is read once here; a null userInfo throws NullPointerException before the
			// task starts.
			this.signedKey = userInfo.getSignedKey();
			startTask();
		}
		
		@Override
		public String getRequestUri() {
			RequestUri requestUri = new RequestUri("BMUserBook/a_userBooks.html");
			
			BMGetUserBookStandRequestObserver.this.addBaseUri(requestUri);
			
			requestUri.addParameter("userBookRequest.signedKey", signedKey);
			
			return requestUri.getString();
		}
		
		private RequestCallback requestCallback;
		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return BMGetUserBookStandRequestObserver.this;
		}
	}
}
