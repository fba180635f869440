/*
 * Asks the server to produce messages for this user and device. onConnected reads the signed key
 * and device id from the app context and passes them to an inner service that init creates once.
 * When the task builds the URI, it adds a Wi-Fi flag and, when available, the message keys already
 * stored in the database.
 */
package com.android.app.open.newand.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.db.DBUtils;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;
import com.android.app.open.observer.BMBaseRequestObserver;
import com.android.app.open.util.AndroidUtils;
import com.android.app.open.util.CollectionUtil;

import java.util.List;

public class NewAndMsgProduceRequestObserver extends BMBaseRequestObserver {

	private static final String TAG = "NewAndMsgProduceRequestObserver";

	private AppMsgProduceRequestService service = null;

	@Override
	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppMsgProduceRequestService();
		}
	}

	@Override
	public void onConnected(OpenContext context, Object data,
			RequestCallback callBack) {
		// Both values are read at connect time, so every request carries the current user's key
		// and device id.
		String signedKey = getAppContext().getUserInfo().getSignedKey();
		String deviceId = getAppContext().getAppDeviceId();
		service.send(callBack, signedKey, deviceId);
	}

	public class AppMsgProduceRequestService extends BaseRequestService {

		private RequestCallback requestCallback;
		private String signedKey;
		private String deviceId;

		/**
		 * Fields are stored before startByteStringTask because getRequestUri and
		 * getRequestCallback read them once the task starts.
		 */
		public void send(RequestCallback requestCallback, String signedKey,
				String deviceId) {
			this.signedKey = signedKey;
			this.deviceId = deviceId;
			this.requestCallback = requestCallback;
			startByteStringTask();
		}

		@Override
		public String getRequestUri() {
			RequestUri uri = new RequestUri("http://admin.service.example/newand/",
					"NewAndMessage/a_messagePro.html");
			NewAndMsgProduceRequestObserver.this.addBaseUri(uri);
			uri.addParameter("messageProRequest.signedKey", signedKey);
			uri.addParameter("messageProRequest.deviceId", deviceId);

			// Checked each time the URI is built: 1 when Wi-Fi is available and 0 otherwise.
			uri.addParameter("messageProRequest.wifi", AndroidUtils
					.isWifiAvailable() ? 1 : 0);
			String msgKeys = getConsumeMsgKey();
			// The parameter is left out only when the DAO returns null; an empty list still
			// produces a non-null value and is sent.
			if (msgKeys != null) {
				uri.addParameter("messageProRequest.msgKeys",
						msgKeys);
			}
			return uri.getString();
		}

		@Override
		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		@Override
		public RequestObserver getRequestObserver() {
			return NewAndMsgProduceRequestObserver.this;
		}

		/**
		 * Queries every stored message key on each call and joins them with the "," separator
		 * passed to CollectionUtil.toString.
		 */
		public String getConsumeMsgKey() {
			List<String> list = DBUtils.getAppDAOImpl()
					.findAllDBAndMessageKey();
			return list == null ? null : CollectionUtil.toString(list, ",");
		}
	}
}
