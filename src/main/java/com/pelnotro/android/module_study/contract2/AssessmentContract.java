/*
 * Declares the three roles of the assessment screen. A view side starts requests with parameter
 * maps, a presenter performs the practice-part and spoken-behavior calls and reports through
 * HttpCallback, and a callback receives the loaded DataBean or the submission result.
 */
package com.pelnotro.android.module_study.contract2;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class AssessmentContract {

    public interface AssessmentView extends BaseMarker {
        void loadPracticeParts(Map<String, String> params);

        void submitBehavior(Map<String, String> params);
    }

    public interface AssessmentPresenter extends Releasable {
        /**
         * Results arrive through cb rather than as a return value.
         */
        void loadPracticePartList(Map<String, String> params, HttpCallback<DataBean> cb);

        void addSpokenBehavior(Map<String, String> params, HttpCallback<Object> cb);

    }

    public interface AssessmentCallback extends BaseView {
        void showPracticeParts(DataBean data);

        void onBehaviorSubmitted(Object result);

    }
}
