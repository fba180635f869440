/*
 * Requests the text of one book chapter, chosen by book code and chapter index. init prepares the
 * common app parameters and creates one service that is reused. onConnected reads the code and
 * index from the caller's array, adds the signed key from the context's user info, and passes them
 * to the service. The service stores the values, starts its byte-or-string task, and builds the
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
 * 获取章节
 *
 */
public class BMFrontGetBookChapterTxtRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "AppGetBookChapterDetailRequestObserver";
    public BindedCallback backContext;

    private AppFrontGetBookChapterTxtRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppFrontGetBookChapterTxtRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {
        // obj must be an Object array whose first item is the book code and whose second item is
        // the chapter index.
        Object[] params = (Object[]) obj;
        String bookCode = params[0].toString();
        // The index is parsed from its text, so a Long 7, an Integer 7 or the string "7" each give
        // 7L. The text "7.0" throws NumberFormatException, and a null item throws
        // NullPointerException.
        Long chapterIndex = Long.parseLong(params[1].toString());

        service.send(callback, openContext.getUserInfo().getSignedKey(), bookCode, chapterIndex);

    }

    public class AppFrontGetBookChapterTxtRequestService extends BaseRequestService {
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
            // The fields are set before the task starts so that the request reads this call's
            // values; a later send overwrites them.
            startByteOrStringTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("https://bookserver.example/books/",
                    "BMBook/b_bookChapterTxt.html");
            BMFrontGetBookChapterTxtRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("bookChapterTxtRequest.signedKey", signedKey);
            requestUri.addParameter("bookChapterTxtRequest.bookCode", bookCode);
            // The index is added as a Long object; onConnected always passes a non-null value.
            requestUri.addParameter("bookChapterTxtRequest.chapterIndex", chapterIndex);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMFrontGetBookChapterTxtRequestObserver.this;
        }
    }

}
