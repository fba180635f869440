/*
 * Requests one book chapter by book code and chapter index. The caller passes a map instead of an
 * array. init prepares the common app parameters and creates one reused service. onConnected reads
 * the two map entries, adds the signed key from the context's user info, and passes them to the
 * service. The service stores the values, starts its byte/string task, and builds the request
 * address from an explicit base address and path, the common parameters, the signed key, the book
 * code and the index.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

import java.util.Map;

/**
 * 获取章节内容
 *
 */
public class BMGetBookChapterRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMGetBookChapterRequestObserver";
    private AppGetBookChapterRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppGetBookChapterRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {
        // An unchecked cast: obj must be a Map, and it must hold the keys bookCode and
        // chapterIndex.
        Map<String, Object> params = (Map<String, Object>) obj;
        // A missing or null bookCode entry throws NullPointerException at toString.
        String bookCode = params.get("bookCode").toString();
        // The value must be a Long itself; an Integer 5 throws ClassCastException. A missing entry
        // gives null, which throws when it is unboxed into send's long parameter.
        Long chapterIndex = (Long) params.get("chapterIndex");

        service.send(callback, openContext.getUserInfo().getSignedKey(), bookCode, chapterIndex);

    }

    public class AppGetBookChapterRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String bookCode;
        /**
         * Stored as a primitive long, so the query always carries a number.
         */
        private long chapterIndex;
        /**
         * This field hides the signedKey inherited from the base service; getRequestUri reads this
         * one.
         */
        private String signedKey;

        public void send(RequestCallback requestCallback, String signedKey, String bookCode,
                         long chapterIndex) {
            this.signedKey = signedKey;
            this.bookCode = bookCode;
            this.chapterIndex = chapterIndex;
            this.requestCallback = requestCallback;
            startByteStringTask();
        }

        @Override
        public String getRequestUri() {
            RequestUri requestUri = new RequestUri("https://bookserver.example/books/",
                    "BMBook/b_bookChapter.html");
            BMGetBookChapterRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("bookRequest.signedKey", signedKey);
            requestUri.addParameter("bookRequest.bookCode", bookCode);
            // The parameters use the bookRequest prefix, not a chapter-specific one.
            requestUri.addParameter("bookRequest.chapterIndex", chapterIndex);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMGetBookChapterRequestObserver.this;
        }
    }

}
