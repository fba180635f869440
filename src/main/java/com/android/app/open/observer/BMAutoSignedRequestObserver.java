/*
 * Sends an automatic check-in request for the current user and device. init sets up the common app
 * parameters and creates a single service that is reused. onConnected passes the context's
 * AppConfig and UserInfo to that service. The service copies the device id, signed key and account
 * out of them into its own fields and then starts its task. It builds the address from the path,
 * the common parameters, the signed key and the device id, and it returns the caller's callback
 * and this observer.
 */
package com.android.app.open.observer;

import com.android.app.bookmall.bean.UserInfo;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 自动签到
 *
 */
public class BMAutoSignedRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMAutoSignedRequestObserver";

    private AppAutoSignedRequestService service = null;

    public BindedCallback signedContext;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppAutoSignedRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {

        AppConfig appConfig = openContext.getAppConfig();
        // The whole config and user objects are passed on, and the service reads the values it
        // needs straight away, so later changes to them do not affect this request.
        service.signedApp(callback, appConfig, openContext.getUserInfo());
    }

    public class AppAutoSignedRequestService extends BaseRequestService {

        private static final String TAG = "AppAutoSignedRequestService";
        private RequestCallback requestCallback;
        private String deviceId;
        /**
         * This field hides the signedKey inherited from the base service; getRequestUri reads this
         * one.
         */
        private String signedKey;
        private String account;

        /**
         * The values are copied before startTask so the request uses this call's values. A null
         * appConfig or userInfo throws here, before the task starts.
         */
        public void signedApp(RequestCallback requestCallback, AppConfig appConfig,
                              UserInfo userInfo) {
            this.requestCallback = requestCallback;
            this.deviceId = appConfig.getDeviceId();
            this.signedKey = userInfo.getSignedKey();
            this.account = userInfo.getAccount();
            startTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("BMUser/a_autoSigned.html");
            BMAutoSignedRequestObserver.this.addBaseUri(requestUri);
            // The query carries only the signed key and the device id, together with the common
            // parameters; the stored account is not added.
            requestUri.addParameter("signedRequest.signedKey", signedKey);
            requestUri.addParameter("signedRequest.deviceId", deviceId);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMAutoSignedRequestObserver.this;
        }
    }

}
