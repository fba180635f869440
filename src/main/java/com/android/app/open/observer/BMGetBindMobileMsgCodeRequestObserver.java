/*
 * Asks the server to generate a notice carrying a message code for binding a mobile number. init
 * prepares the common app parameters and creates one reused service. onConnected takes the signed
 * key and account from the context's user info, fixes the key to bindMobile, uses the caller's
 * object as the mobile number, and passes all four to the service. The service stores them, starts
 * its task, and builds the request address from the path, the common parameters and these four
 * values.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 获取绑定验证码
 *
 */
public class BMGetBindMobileMsgCodeRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMGetBindMobileMsgCodeRequestObserver";
    private AppGetBindMobileMsgCodeRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppGetBindMobileMsgCodeRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {
        String signedKey = openContext.getUserInfo().getSignedKey();
        String account = openContext.getUserInfo().getAccount();

        // The same key is sent on every request from this observer; only the mobile number comes
        // from the caller.
        String key = "bindMobile";

        // The number is the caller's object as text, so a null obj throws before the service is
        // called.
        String mobile = obj.toString();
        service.send(callback, signedKey, account, key, mobile);
    }

    public class AppGetBindMobileMsgCodeRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String key;
        private String mobile;

        public void send(RequestCallback requestCallback, String signedKey, String account,
                         String key, String mobile) {
            // signedKey and account are not declared in this class, so both are fields inherited
            // from the base service.
            this.signedKey = signedKey;
            this.account = account;
            this.key = key;
            this.mobile = mobile;
            this.requestCallback = requestCallback;
            startTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("BMMsgNotice/a_generateNotice.html");
            BMGetBindMobileMsgCodeRequestObserver.this.addBaseUri(requestUri);
            // All four request values go under the noticeGenRequest prefix, after the common
            // parameters.
            requestUri.addParameter("noticeGenRequest.signedKey", signedKey);
            requestUri.addParameter("noticeGenRequest.account", account);
            requestUri.addParameter("noticeGenRequest.key", key);
            requestUri.addParameter("noticeGenRequest.mobile", mobile);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMGetBindMobileMsgCodeRequestObserver.this;
        }
    }

}
