/*
 * Declares the three roles for one request. The presenter and model each take only a params map,
 * and the view has a single result method.
 */
package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * The wrong-question list request reports a List of DataListBean to showErrorList. That list may
 * be empty.
 */
public class RankContract {

    public interface Model extends Releasable {

        /**
         * The callback is typed to the List itself rather than to a wrapping bean.
         */
        void requestErrorList(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }

    public interface View2 extends BaseView {

        /**
         * This is the only method on the view beyond BaseView.
         */
        void showErrorList(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        /**
         * No Context is passed, so the request depends only on the params map.
         */
        void fetchErrorList(Map<String, String> params);
    }
}
