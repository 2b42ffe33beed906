/*
 * Declares the three roles for loading practice progress: a Model that requests it and reports a
 * DataBean through an HttpCallback, a View2 that displays it, and a Presenter that starts the load
 * from a map of string parameters.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class PracticeProgressContract {
    public interface Model extends Releasable {
        void requestPracticeProgress(Map<String,String>params, HttpCallback<DataBean>callback);
    }
    public interface View2 extends BaseView {
        void showPracticeProgress(DataBean data);
    }
    public interface Presenter extends BaseMarker {
        void loadPracticeProgress(Map<String,String>params);
    }
}
