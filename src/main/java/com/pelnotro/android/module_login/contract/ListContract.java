/*
 * Groups the interfaces for loading class lists and joining a class. The presenter takes the
 * request map and a Context, the model runs each request with an HttpCallback, and the view gets
 * the list of DataListBean or the untyped join result.
 */
package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class ListContract {

    public interface Model extends Releasable {

        void fetchClassList(Context context,Map<String, String> par, HttpCallback<List<DataListBean>> callback);

        void joinClass(Context context,Map<String, String> par, HttpCallback<Object> callback);

    }

    public interface Presenter extends BaseMarker {

        void fetchClassList(Map<String, String> par,Context context);
        void joinClass(Map<String, String> par,Context context);
    }

    public interface View2 extends BaseView {

        void onJoinSuccess(Object data);

        void onClassListLoaded(List<DataListBean> data);

    }
}
