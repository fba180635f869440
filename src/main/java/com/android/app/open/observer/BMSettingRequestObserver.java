package com.android.app.open.observer;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 设置界面需要
 */
public class BMSettingRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "NewAndMsgOpenVipDownAppRequestObserver";

	private AppSettingRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppSettingRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {

		UserInfo info = context.getUserInfo();
		String signedKey = null;
		// A null UserInfo does not stop the request; the request is sent with a null signed key
		// instead.
		if (info != null) {
			signedKey = info.getSignedKey();
		}
		service.send(callBack, signedKey);

	}

	public class AppSettingRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String signedKey;

		/**
		 * The key is stored before startByteStringTask, so getRequestUri builds the address with
		 * the value from this call.
		 */
		public void send(RequestCallback requestCallback, String signedKey) {

			this.signedKey = signedKey;
			this.requestCallback = requestCallback;
			// send
			startByteStringTask();
		}

		public String getRequestUri() {

			// This constructor receives its own base address along with the path, unlike the
			// one-argument constructor.
			RequestUri uri = new RequestUri("https://service.example/book/", "BMInfo/a_setting.html");
			BMSettingRequestObserver.this.addBaseUri(uri);
			uri.addParameter("settingRequest.signedKey", signedKey);
			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMSettingRequestObserver.this;
		}

	}

}
