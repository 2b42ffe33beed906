/*
 * Defines the report flow in three roles: the presenter takes the request map, the model sends it
 * with an HttpCallback, and the view receives the untyped result through onReportSubmitted.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubContract {

    public interface Model extends Releasable {
        void submitReport(Map<String, String> par, HttpCallback<Object> callback);
    }

    public interface Presenter extends BaseMarker {
        void submitReport(Map<String, String> par);
    }

    public interface View2 extends BaseView {
        void onReportSubmitted(Object data);
    }

}
