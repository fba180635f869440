/*
 * Requests the cover image of one book, identified by its code. init prepares the common app
 * parameters and creates one reused service. onConnected passes the signed key from the context's
 * user info and the caller's object, as text, to the service. The service stores both values and
 * starts a byte task. It builds the request address from an explicit base address and path, the
 * common parameters, the signed key and the book code, and it returns the caller's callback and
 * this observer.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 获取书籍封面
 *
 */
public class BMGetBookLogoRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "AppGetBookChapterRequestObserver";
    public BindedCallback backContext;

    private AppGetBookLogoRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppGetBookLogoRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {
        // The book code is the caller's object as text, so a null obj throws here.
        service.send(callback, openContext.getUserInfo().getSignedKey(), obj.toString());

    }

    public class AppGetBookLogoRequestService extends BaseRequestService {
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
            // This service starts a byte task, unlike the string-based starts used by the other
            // services.
            startByteTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("https://bookserver.example/books/",
                    "BMBook/b_bookLogo.html");
            BMGetBookLogoRequestObserver.this.addBaseUri(requestUri);
            // The parameters use the bookRequest prefix, the same one the chapter request uses.
            requestUri.addParameter("bookRequest.signedKey", signedKey);
            requestUri.addParameter("bookRequest.bookCode", bookCode);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMGetBookLogoRequestObserver.this;
        }
    }

}
