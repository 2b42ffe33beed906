package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * View, presenter and model for a list request. The callback gets a List<DataListBean>, the same
 * type onDubsLoaded takes.
 */
public class ListContract {

    public interface DataListViewContract extends BaseView{
        void onDubsLoaded(List<DataListBean> list);
    }

    public interface DataListPresenterContract extends BaseMarker {
        void fetchDubList(Map<String, String> params);
    }

    public interface DataListModel extends Releasable {
        void getDubList(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }
}
