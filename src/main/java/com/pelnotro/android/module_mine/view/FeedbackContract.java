/*
 * Groups the roles for submitting feedback: the model sends the request and reports through
 * HttpCallback, the screen calls the presenter, and the view receives the server's reply.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class FeedbackContract {
    public interface FeedbackModel extends Releasable {
        /**
         * Map entries form the JSON request body, and the result is an untyped Object.
         */
        void submitFeedback(Map<String, String> map, HttpCallback<Object> callback);
    }

    public interface FeedbackPresenter extends BaseMarker {
        void submitFeedback(Map<String, String> map);
    }

    public interface FeedbackView extends BaseView {
        void showFeedbackResult(Object result);
    }
}
