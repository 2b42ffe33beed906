/*
 * Declares two DataBean requests. loadDubParts takes only params, while fetchInfoWithContext also
 * carries a Context. Each presenter method lines up with a model method of the same argument order
 * plus a callback.
 */
package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ContextContract {

    public interface Model extends Releasable {

        void requestDubParts(Map<String, String> params, HttpCallback<DataBean> callback);
        /**
         * The Context sits between params and callback, in the same order the presenter's
         * fetchInfoWithContext uses, so arguments forward unchanged.
         */
        void requestInfoWithContext(Map<String, String> params, Context context,HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showDubParts(DataBean mDataBean);
        /**
         * showDetail shares the DataBean type with showDubParts. Which method is called tells the
         * view the source.
         */
        void showDetail(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void loadDubParts(Map<String, String> params);
        /**
         * Params come first and the Context second.
         */
        void fetchInfoWithContext(Map<String, String> params, Context context);
    }
}
