/*
 * Contract for the ranking pages. Each of the four requests (like, overall, growth and area
 * ranking) has a presenter method with a parameter map, a model method of the same name that
 * answers through an HttpCallback, and one view callback. The overall ranking returns one DataBean
 * that holds both the user's own details and the list, while the growth and area rankings return
 * plain DataListBean lists.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 排行榜契约：点赞、综合榜、成长榜、地区榜
 */
public interface RankingContract {

    /**
     * GrowTreeRankingContract.RankingView extends this interface and routes all four callbacks to
     * differently named methods.
     */
    interface RankingView extends BaseView {
        // 点赞成功
        void onThumbUpSuccess(Object data);

        // 综合榜（用户信息 + 榜单）
        void onTotalRankLoaded(DataBean data);

        // 成长榜
        void onGrowthRankLoaded(List<DataListBean> list);

        // 地区榜
        void onAreaRankLoaded(List<DataListBean> list);
    }

    interface RankingModel {
        /**
         * A like returns only an Object, so the new like count is not part of this answer.
         */
        void thumbUp(Map<String, String> map, HttpCallback<Object> callback);

        void getTotalRank(Map<String, String> map, HttpCallback<DataBean> callback);

        void getGrowthRank(Map<String, String> map, HttpCallback<List<DataListBean>> callback);

        void getAreaRank(Map<String, String> map, HttpCallback<List<DataListBean>> callback);
    }

    /**
     * Mirrors RankingModel name for name, without the callback argument.
     */
    interface RankingPresenterApi {
        void thumbUp(Map<String, String> param);

        void getTotalRank(Map<String, String> param);

        void getGrowthRank(Map<String, String> param);

        void getAreaRank(Map<String, String> param);
    }
}
