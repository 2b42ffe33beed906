/*
 * Interfaces for one MVP screen with a single call that submits school roll details. The presenter
 * takes a path string, a string parameter map and a Context. The model receives the same values
 * together with an HttpCallback.
 */
package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ShareContract {

    public interface View2 extends BaseView {

        void showSchoolRollSubmitted(Object obj);
    }

    public interface Presenter extends BaseMarker {

        /**
         * The path is passed through to the model's submitSchoolRoll. The resulting Object matches
         * showSchoolRollSubmitted.
         */
        void submitSchoolRoll(String path, Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        /**
         * The Context leads here, ahead of the path and the map.
         */
        void submitSchoolRoll(Context context, String path, Map<String, String> map, HttpCallback<Object> callback);
    }
}
