/*
 * Requests the detail of one book chapter, chosen by book code and chapter index. init prepares
 * the common app parameters and creates one reused service. onConnected reads the code and index
 * from the caller's array, adds the signed key from the context's user info, and passes them to
 * the service. The service stores the values, starts its byte-or-string task, and builds the
 * request address from an explicit base address and path, the common parameters, the signed key,
 * the book code and the index.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 获取章节内容
 *
 */
public class BMGetBookChapterDetailRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "AppGetBookChapterDetailRequestObserver";
    private AppGetBookChapterDetailRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppGetBookChapterDetailRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {
        // obj must be an Object array: the book code comes first and the chapter index second.
        Object[] params = (Object[]) obj;
        String bookCode = params[0].toString();
        // The index is parsed from its text, so an Integer 12, a Long 12 or the string "12" each
        // give 12L. The text "12.5" throws NumberFormatException, and a null item throws
        // NullPointerException.
        Long chapterIndex = Long.parseLong(params[1].toString());

        service.send(callback, openContext.getUserInfo().getSignedKey(), bookCode, chapterIndex);

    }

    public class AppGetBookChapterDetailRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String bookCode;
        private Long chapterIndex;
        /**
         * This field hides the signedKey inherited from the base service; getRequestUri reads this
         * one.
         */
        private String signedKey;

        public void send(RequestCallback requestCallback, String signedKey, String bookCode,
                         Long chapterIndex) {
            this.signedKey = signedKey;
            this.bookCode = bookCode;
            this.chapterIndex = chapterIndex;
            this.requestCallback = requestCallback;
            // The fields are filled before the task starts, so the address and callback it uses
            // belong to this call.
            startByteOrStringTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("https://bookserver.example/book/",
                    "BMBook/a_bookChapterDetail.html");
            BMGetBookChapterDetailRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("bookChapterDetailRequest.signedKey", signedKey);
            requestUri.addParameter("bookChapterDetailRequest.bookCode", bookCode);
            // The index is added as a Long object, which onConnected always supplies as non-null.
            requestUri.addParameter("bookChapterDetailRequest.chapterIndex", chapterIndex);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMGetBookChapterDetailRequestObserver.this;
        }
    }

}
