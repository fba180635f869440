/*
 * Requests the details of one book, identified by its code. init prepares the common app
 * parameters and creates one reused service. onConnected takes the signed key from the context's
 * user info and uses the caller's object, as text, as the book code. The service stores both
 * values, starts its byte/string task, and builds the request address from an explicit base
 * address and path, the common parameters, the signed key and the book code.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 获取书籍详情
 *
 */
public class BMGetBookDetailRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMGetBookDetailRequestObserver";
    private AppGetBookDetailRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppGetBookDetailRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {

        String signedKey = openContext.getUserInfo().getSignedKey();
        // The book code is the caller's object as text, so a null obj throws before the service is
        // called.
        String bookCode = obj.toString();
        service.send(callback, signedKey, bookCode);
    }

    public class AppGetBookDetailRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String bookCode;
        /**
         * This field hides the signedKey inherited from the base service; getRequestUri reads this
         * one.
         */
        private String signedKey;

        public void send(RequestCallback requestCallback, String signedKey, String bookCode) {
            this.signedKey = signedKey;
            this.bookCode = bookCode;
            this.requestCallback = requestCallback;
            // The values are stored before the task starts so that getRequestUri and
            // getRequestCallback read this call's values.
            startByteStringTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("https://bookserver.example/book/",
                    "BMBook/a_bookDetail.html");
            BMGetBookDetailRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("bookDetailRequest.signedKey", signedKey);
            // The query carries only these two values beyond the common parameters.
            requestUri.addParameter("bookDetailRequest.bookCode", bookCode);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMGetBookDetailRequestObserver.this;
        }
    }

}
