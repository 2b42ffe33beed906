/*
 * Interfaces for one MVP screen that loads school roll information. The presenter takes a string
 * parameter map and a Context. The model takes the same two values with the Context moved first,
 * and adds the HttpCallback that carries the answer back. The view extends BaseView and the model
 * extends Releasable.
 */
package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * A single loadSchoolRollInfo whose model request yields a DataBean, the type
 * showSchoolRollInfo accepts.
 */
public class ReportContract {

    public interface View2 extends BaseView {

        void showSchoolRollInfo(DataBean bean);

    }

    public interface Presenter extends BaseMarker {

        void loadSchoolRollInfo(Map<String, String> map, Context context);

    }

    public interface Model extends Releasable {

        void loadSchoolRollInfo(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
    }
}
