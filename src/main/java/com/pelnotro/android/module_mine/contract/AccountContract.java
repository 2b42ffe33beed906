/*
 * Declares the view, presenter and model of one MVP screen. Each presenter call takes a string
 * parameter map and has a model request of the same shape plus an HttpCallback. submitSimple pairs
 * with requestWithoutContext, whose DataBean suits showData. submit pairs with request, whose
 * Object suits showResult.
 */
package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class AccountContract {

    public interface View2 extends BaseView {

        void showData(DataBean bean);
        void showResult(Object obj);

    }

    public interface Presenter extends BaseMarker {

        void submitSimple(Map<String, String> map);
        void submit(Map<String, String> map, Context context);

    }

    public interface Model extends Releasable {

        void requestWithoutContext(Map<String, String> map, HttpCallback<DataBean> callback);
        void request(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
