package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 更新安装过的应用package name
 */
public class BMSendInstalledRequestObserver extends BMBaseRequestObserver {

	public final static String TAG = "AppSendInstalledRequestObserver";

	private AppSendInstalledRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppSendInstalledRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback requestCallback) {
		AppConfig config = context.getAppConfig();

		// data must not be null, because its toString result is used as the package name.
		service.updateInstalled(requestCallback, config.getDeviceId(), data.toString());
	}

	/**
	 * 发送已安装应用的包名
	 */
	public class AppSendInstalledRequestService extends BaseRequestService {

		public final static String TAG = "AppSendInstalledRequestService";
		private RequestCallback requestCallback;

		private String deviceId;

		private String packname;

		/**
		 * The fields are assigned before startTask so that getRequestUri reads this call's values;
		 * each later call overwrites them on the same reused instance.
		 */
		public void updateInstalled(RequestCallback requestCallback, String deviceId, String packname) {

			this.deviceId = deviceId;
			this.packname = packname;
			this.requestCallback = requestCallback;
			// send
			startTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("AndMessage/a_uMessagePK.html");
			BMSendInstalledRequestObserver.this.addBaseUri(uri);
			uri.addParameter("model.deviceId", deviceId);
			uri.addParameter("model.packname", packname);

			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMSendInstalledRequestObserver.this;
		}

	}

}
