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

    interface RankingView extends BaseView {
        // 点赞成功
        void onSuccess(Object data);

        // 综合榜（用户信息 + 榜单）
        void onDataLoaded(DataBean data);

        // 成长榜
        void onRankingList(List<DataListBean> list);

        // 地区榜
        void onRankingSummary(List<DataListBean> list);
    }

    interface RankingModel {
        void thumbUp(Map<String, String> map, HttpCallback<Object> callback);

        void getTotalRank(Map<String, String> map, HttpCallback<DataBean> callback);

        void getGrowthRank(Map<String, String> map, HttpCallback<List<DataListBean>> callback);

        void getAreaRank(Map<String, String> map, HttpCallback<List<DataListBean>> callback);
    }

    interface RankingPresenterApi {
        void submitThumb(Map<String, String> param);

        void fetchDetail(Map<String, String> param);

        void fetchRankingList(Map<String, String> param);

        void fetchRankingSummary(Map<String, String> param);
    }
}
