package com.android.app.open.observer;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.db.DBUtils;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;
import com.android.app.open.util.CollectionUtil;
import com.android.app.open.util.OpenLog;

import java.util.List;

/**
 * 用户书籍更新列表
 */
public class BMSendUserBookStandRequestObserver extends BMBaseRequestObserver {

	public final static String TAG = "AppSendUserBookStandRequestObserver";

	private AppSendUserBookStandRequestService service = null;

	public void init(OpenContext context) {
		super.init(context);
		if (service == null) {
			service = new AppSendUserBookStandRequestService();
		}
	}

	public void onConnected(OpenContext context, Object data, RequestCallback requestCallback) {
		AppConfig config = context.getAppConfig();
		UserInfo userInfo = context.getUserInfo();

		// A null data is the usual case; it keeps parms null, which later makes getRequestUri read
		// the codes from the database.
		String parms = null;
		if (data != null) {
			parms = data.toString();
		}
		// These guards stop the request before send, so no task starts and the callback is never
		// handed to the service when either value is missing.
		if (userInfo.getAccount() == null) {
			OpenLog.d(TAG, "account is null ,noneed to send.");
			return;
		}
		if (userInfo.getSignedKey() == null) {
			OpenLog.d(TAG, "signedkey is null ,noneed to send.");
			return;
		}
		service.send(requestCallback, config, userInfo, parms);
	}

	/**
	 * 发送用户书籍编码列表
	 */
	public class AppSendUserBookStandRequestService extends BaseRequestService {

		private RequestCallback requestCallback;

		private String datas;

		private String account;

		private String signedKey;

		public void send(RequestCallback requestCallback, AppConfig appConfig, UserInfo info, String datas) {

			this.datas = datas;
			this.account = info.getAccount();
			this.signedKey = info.getSignedKey();
			this.requestCallback = requestCallback;
			// send
			startTask();
		}

		public String getRequestUri() {

			RequestUri uri = new RequestUri("BMUserBook/a_sendUserBooks.html");
			BMSendUserBookStandRequestObserver.this.addBaseUri(uri);
			uri.addParameter("userSendBooksRequest.signedKey", signedKey);
			// Without supplied data, each of the four queries that returns a list adds its own
			// bookCodes parameter. A null list leaves that parameter out, so a user with codes
			// only for type 2 sends only bookCodes2.
			if (datas == null) {
				// book codes of each local book type (1 to 4)
				List<String> list = DBUtils.getAppDAOImpl().getUserBookCodes(account, 1);
				if (list != null) {
					uri.addParameter("userSendBooksRequest.bookCodes1", CollectionUtil.toString(list, ","));
				}

				list = DBUtils.getAppDAOImpl().getUserBookCodes(account, 2);
				if (list != null) {
					uri.addParameter("userSendBooksRequest.bookCodes2", CollectionUtil.toString(list, ","));
				}

				list = DBUtils.getAppDAOImpl().getUserBookCodes(account, 3);
				if (list != null) {
					uri.addParameter("userSendBooksRequest.bookCodes3", CollectionUtil.toString(list, ","));
				}

				list = DBUtils.getAppDAOImpl().getUserBookCodes(account, 4);
				if (list != null) {
					uri.addParameter("userSendBooksRequest.bookCodes4", CollectionUtil.toString(list, ","));
				}
			} else {
				// Supplied codes are always sent as bookCodes3 and no query runs; data of "A1,B2",
				// for example, becomes bookCodes3=A1,B2.
				uri.addParameter("userSendBooksRequest.bookCodes3", datas);
			}

			return uri.getString();
		}

		public RequestCallback getRequestCallback() {
			return requestCallback;
		}

		public RequestObserver getRequestObserver() {
			return BMSendUserBookStandRequestObserver.this;
		}

	}
}
