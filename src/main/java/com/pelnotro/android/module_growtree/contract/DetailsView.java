/*
 * Contract for the growth-details screen. The presenter's getBehavior and deleteComment each take
 * a parameter map and mirror the model methods of the same names. A loaded page reaches showList
 * as DataListBean items; a deletion returns only an Object, which is passed to onRefreshRequested.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 成长明细契约：家长行为记录分页列表、删除评论
 */
public interface DetailsView {

    interface ListView extends BaseView {
        void showList(List<DataListBean> dataList);

        // 删除评论成功，刷新列表
        void onRefreshRequested(Object object);
    }

    interface ListModel {
        void getBehavior(Map<String, String> map, HttpCallback<List<DataListBean>> callback);

        /**
         * The success type is Object, so the caller gets no updated list back from a deletion.
         */
        void deleteComment(Map<String, String> map, HttpCallback<Object> callback);
    }

    interface ListPresenterApi {
        void getBehavior(Map<String, String> param);

        void deleteComment(Map<String, String> param);
    }
}
