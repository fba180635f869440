/*
 * Sends a password-change request for the signed-in user. The observer creates one inner service
 * in init and reuses it. onConnected unpacks the old, new and confirmation passwords from the call
 * data and passes them, with the user's signed key, to send. send stores them in the service's
 * fields and then starts the task, and getRequestUri builds the request address from those stored
 * fields.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 修改密码
 */
public class BMPwdRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "AppLoginRequestObserver";

	private AppPwdRequestService service = null;

	/**
	 * The null check creates the service only once, so repeated init calls keep the same instance;
	 * onConnected needs init to have run first, or service is still null.
	 */
	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppPwdRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback callBack) {
		String signedKey = context.getUserInfo().getSignedKey();
		// data must be a String array of at least three elements in the order old, new,
		// confirmation; any other type throws ClassCastException and a shorter array throws
		// ArrayIndexOutOfBoundsException.
		String[] datas = (String[]) data;
		String oldPwd = datas[0], newPwd = datas[1], configPwd = datas[2];
		service.send(callBack, signedKey, oldPwd, newPwd, configPwd);
	}

	public class AppPwdRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String oldPwd;
		private String newPwd;
		private String confirmPwd;

		public void send(RequestCallback requestCallback, String signedKey, String oldPwd, String newPwd,
				String confirmPwd) {

			// signedKey is not declared in this inner class, so this assigns the field inherited
			// from BaseRequestService.
			this.signedKey = signedKey;
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
			this.confirmPwd = confirmPwd;
			this.requestCallback = requestCallback;

			// send
			startTask();
		}

		/**
		 * Reads the fields stored by the latest send, so those values must be set before startTask
		 * runs.
		 */
		public String getRequestUri() {

			RequestUri uri = new RequestUri("BMUser/a_pwd.html");
			BMPwdRequestObserver.this.addBaseUri(uri);
			uri.addParameter("pwdRequest.signedKey", signedKey);
			uri.addParameter("pwdRequest.oldPwd", oldPwd);
			uri.addParameter("pwdRequest.newPwd", newPwd);
			uri.addParameter("pwdRequest.confirmPwd", confirmPwd);

			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMPwdRequestObserver.this;
		}

	}
}
