/*
 * Sends a request that submits a new account value for the signed-in user. init fills the common
 * app parameters through the base class and creates one inner service, which every later call
 * reuses. onConnected takes the signed key from the context's user info and the caller's object as
 * text, and passes both to the service. The service stores them and builds its request address
 * from the path, the outer observer's common parameters and these two values; it returns the
 * caller's callback and this observer to the request machinery.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 获取个人账号
 */
public class BMAccountRequestObserver extends BMBaseRequestObserver {
    protected static final String TAG = "BMAccountRequestObserver";
    /**
     * Created once in init and kept for every later request, so init must run before onConnected
     * or this is still null when send is called.
     */
    protected AppAccountRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null)
            service = new AppAccountRequestService();

    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {
        String signedKey = openContext.getUserInfo().getSignedKey();
        // The account value is the caller's object as text, so a null obj throws here before any
        // request starts.
        service.send(callback, signedKey, obj.toString());
    }

    public class AppAccountRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String newAccount;

        /**
         * signedKey is not declared in this class, so it is the field inherited from the base
         * service. All three values are stored before startTask, so that getRequestUri and
         * getRequestCallback read this call's values; a later send overwrites them.
         */
        public void send(RequestCallback requestCallback, String signedKey, String newAccount) {
            this.signedKey = signedKey;
            this.newAccount = newAccount;
            this.requestCallback = requestCallback;
            startTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("BMUser/a_account.html");
            // Adds the app version, market, market number and code that the outer observer copied
            // from AppConfig in init.
            BMAccountRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("accountRequest.signedKey", signedKey);
            requestUri.addParameter("accountRequest.newAccount", newAccount);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMAccountRequestObserver.this;
        }
    }

}
