/*
 * Contract for the growth-record list. The model's getGrowthResults returns a list of DataListBean
 * for showRecords, and the presenter's fetchRecords takes the same request map.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 成长记录契约
 */
public interface RecordContract {

    interface RecordView extends BaseView {
        void showRecords(List<DataListBean> data);
    }

    interface RecordModel {
        void getGrowthResults(Map<String, String> map, HttpCallback<List<DataListBean>> callback);
    }

    interface RecordPresenterApi {
        /**
         * Named differently from the model's getGrowthResults, though it takes the same map.
         */
        void fetchRecords(Map<String, String> param);
    }
}
