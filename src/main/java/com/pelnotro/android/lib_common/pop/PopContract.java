/*
 * Declares the MVP contract for reporting a popup window: the presenter takes request parameters,
 * the model posts them and answers through a callback, and the view receives the raw result
 * object.
 */
package com.pelnotro.android.lib_common.pop;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class PopContract {
    public interface Model extends Releasable {
        void collectWindow(Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface MvpView extends BaseView {
        void onWindowCollected(Object result);
    }

    public interface Presenter extends BaseMarker {
        void collectWindow(Map<String, String> params);
    }
}
