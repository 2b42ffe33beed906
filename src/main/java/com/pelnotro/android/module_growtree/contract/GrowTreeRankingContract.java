/*
 * Lets the growth-ranking and area-ranking pages receive RankingContract's four callbacks under
 * their own method names. Each default method forwards one inherited callback to its renamed
 * counterpart, so a page implements the four new methods and the shared presenter still calls the
 * original ones.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;

import java.util.List;

/**
 * 成长榜、地区榜页面的 View：与 RankingContract.RankingView 是同一个回调集合，名称不同；
 * 排行 Presenter 按 RankingContract 的名称回调，这里转给各自的方法。
 */
public interface GrowTreeRankingContract {

    interface RankingView extends RankingContract.RankingView {
        // 点赞成功
        void onUserInfoClick(Object o);

        void onSummaryLoaded(DataBean data);

        void onGrowthListLoaded(List<DataListBean> datas);

        void onRegionalListLoaded(List<DataListBean> datas);

        /**
         * An implementer that overrides these defaults stops the forward, and the renamed method
         * is then never called.
         */
        @Override
        default void onThumbUpSuccess(Object data) {
            onUserInfoClick(data);
        }

        @Override
        default void onTotalRankLoaded(DataBean data) {
            onSummaryLoaded(data);
        }

        @Override
        default void onGrowthRankLoaded(List<DataListBean> list) {
            onGrowthListLoaded(list);
        }

        @Override
        default void onAreaRankLoaded(List<DataListBean> list) {
            onRegionalListLoaded(list);
        }
    }
}
