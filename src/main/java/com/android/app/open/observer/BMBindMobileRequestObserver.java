/*
 * Sends a request that binds a mobile number to the signed-in user, using a message code and a
 * notice id. init prepares the common app parameters and creates one service, which is reused.
 * onConnected unpacks the caller's array into the code, the number and the id, adds the signed key
 * from the context's user info, and hands all of them to the service. The service stores the
 * values, starts its task, and builds the request address from the path, the common parameters and
 * these four fields.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 绑定手机
 *
 */
public class BMBindMobileRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "AppBindMobileRequestObserver";
    private AppBindMobileRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppBindMobileRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {

        String signedKey = openContext.getUserInfo().getSignedKey();
        // obj must be an Object array with at least three items in this order: the message code,
        // the mobile number and the notice id. For example, {"1234", "5551234", 42L} gives msgCode
        // 1234, mobile 5551234 and noticeId 42. A shorter array or a null first or second item
        // throws.
        Object[] params = (Object[]) obj;
        String msgCode = params[0].toString();
        String mobile = params[1].toString();
        // Cast and unboxing: the third item must be a Long. An Integer 42 fails with
        // ClassCastException, and null fails with NullPointerException.
        long noticeId = (Long) params[2];

        service.send(callback, signedKey, msgCode, mobile, noticeId);
    }

    public class AppBindMobileRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String mobile;
        private String msgCode;
        private long noticeId;

        public void send(RequestCallback requestCallback, String signedKey, String msgCode,
                         String mobile, long noticeId) {
            // signedKey is the field inherited from the base service, because this class does not
            // declare its own.
            this.signedKey = signedKey;
            this.msgCode = msgCode;
            this.mobile = mobile;
            this.noticeId = noticeId;
            this.requestCallback = requestCallback;
            startTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("BMUser/a_bindMobile.html");
            BMBindMobileRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("bindMobileRequest.signedKey", signedKey);
            requestUri.addParameter("bindMobileRequest.mobile", mobile);
            requestUri.addParameter("bindMobileRequest.msgCode", msgCode);
            // The id is added as a primitive long, so it always has a value, 0 at the least.
            requestUri.addParameter("bindMobileRequest.noticeId", noticeId);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMBindMobileRequestObserver.this;
        }
    }

}
