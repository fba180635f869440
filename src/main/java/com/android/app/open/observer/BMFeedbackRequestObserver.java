/*
 * Submits a feedback message with a contact phone number for the signed-in user. init prepares the
 * common app parameters and creates one reused service. onConnected splits the caller's string
 * array into content and phone, takes the signed key from the app context, and passes everything
 * to the service. The service stores the values and starts its byte/string task. Its request
 * address joins an explicit base address and path, the common parameters, the signed key, the
 * phone and the content.
 */
package com.android.app.open.observer;

import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestCallback;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.RequestUri;
import com.android.app.open.newand.service.BaseRequestService;

/**
 * 提交反馈
 *
 */
public class BMFeedbackRequestObserver extends BMBaseRequestObserver {

    private static final String TAG = "BMFeedbackRequestObserver";
    private AppFeedbackRequestService service = null;

    @Override
    public void init(OpenContext openContext) {
        super.init(openContext);
        if (service == null) {
            service = new AppFeedbackRequestService();
        }
    }

    @Override
    public void onConnected(OpenContext openContext, Object obj, RequestCallback callback) {

        // obj must be a String array, not an Object array holding strings, with the content first
        // and the phone second. Fewer than two items throws.
        String[] arr = (String[]) obj;
        String content = arr[0];
        String phone = arr[1];
        // The signed key is read from the app context set through setAppContext, not from the
        // openContext argument, so setAppContext must have been called before this.
        String signedKey = getAppContext().getUserInfo().getSignedKey();
        service.send(callback, signedKey, content, phone);
    }

    public class AppFeedbackRequestService extends BaseRequestService {
        private RequestCallback requestCallback;
        private String content;
        private String phone;
        /**
         * This field hides the signedKey inherited from the base service; getRequestUri reads this
         * one.
         */
        private String signedKey;

        public void send(RequestCallback requestCallback, String signedKey, String content,
                         String phone) {
            this.signedKey = signedKey;
            this.content = content;
            this.phone = phone;
            this.requestCallback = requestCallback;
            startByteStringTask();
        }

        @Override
        public String getRequestUri() {
            // The two-argument constructor gives the base address explicitly, along with the path.
            RequestUri requestUri = new RequestUri("https://bookserver.example/book/",
                    "BMFeedback/a_feedback.html");
            BMFeedbackRequestObserver.this.addBaseUri(requestUri);
            requestUri.addParameter("feedbackRequest.signedKey", signedKey);
            // The phone number travels under the parameter name contract.
            requestUri.addParameter("feedbackRequest.contract", phone);
            requestUri.addParameter("feedbackRequest.content", content);
            return requestUri.getString();
        }

        @Override
        public RequestCallback getRequestCallback() {
            return requestCallback;
        }

        @Override
        public RequestObserver getRequestObserver() {
            return BMFeedbackRequestObserver.this;
        }
    }

}
