/*
 * Contract for the grow-tree page. getGrowTree loads the tree, the user's details and the watering
 * state as one DataBean for showTreeData. waterTree returns an Object that is handed to
 * onPointsAdded. The presenter methods take the same parameter maps as the ScreenModel methods
 * they match.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 成长树页面契约
 */
public interface GrowTreeContract {

    interface GrowTreeView extends BaseView {
        // 树、用户信息、是否已浇水（growth/growthTree）
        void showTreeData(DataBean dataBean);

        // 浇水成功
        void onPointsAdded(Object data);
    }

    interface ScreenModel {
        void getGrowTree(Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * Success carries only an Object, so the tree's new state is not part of this answer.
         */
        void waterTree(Map<String, String> params, HttpCallback<Object> callback);
    }

    /**
     * Adds nothing to ScreenModel; it is the same pair of requests under another name.
     */
    interface GrowTreeModel extends ScreenModel {
    }

    interface ScreenPresenterApi {
        void getGrowTree(Map<String, String> param);

        void waterTree(Map<String, String> param);
    }
}
