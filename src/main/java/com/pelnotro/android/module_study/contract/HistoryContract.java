package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * The error count request reports a List of DataListBean to showErrorCounts. That list may hold
 * zero entries.
 */
public class HistoryContract {

    public interface Model extends Releasable {

        void requestErrorCounts(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }

    public interface View2 extends BaseView {

        void showErrorCounts(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        void fetchErrorCounts(Map<String, String> params);
    }
}
