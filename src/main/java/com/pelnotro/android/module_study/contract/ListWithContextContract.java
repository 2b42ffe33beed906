package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * The list request passes a Context through to the model and reports a typed list. The result and
 * submit calls report an untyped Object.
 */
public class ListWithContextContract {

    public interface Model extends Releasable {

        /**
         * requestResult takes no Context, while submitResult does. Both report Object, so the view
         * must cast before use.
         */
        void requestResult(Map<String, String> params, HttpCallback<Object> callback);
        void requestListWithContext(Context context, Map<String, String> params, HttpCallback<List<DataListBean>> callback);

        void submitResult(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface View2 extends BaseView {

        void showList(List<DataListBean> list);
        void showResult(Object obj);

        void showOutcome(Object obj);
    }

    public interface Presenter extends BaseMarker {

        void fetchResult(Map<String, String> params);
        /**
         * The Context given to the presenter is handed on to the model calls that accept one.
         */
        void fetchWithContext(Map<String, String> params, Context context);

        void fetchInBackground(Map<String, String> params, Context context);
    }
}
