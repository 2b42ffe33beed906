/*
 * Contract for the ranking page's header that shows the user's own rank. getRank takes the request
 * map, the model answers with one DataBean, and DetailView.showUserInfo displays it.
 * RankContract.RankModel extends DetailModel.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 排行页头部（我的排名信息）契约
 */
public interface RankingView {

    interface DetailView extends BaseView {
        void showUserInfo(DataBean dataBean);
    }

    interface DetailModel {
        void getRank(Map<String, String> map, HttpCallback<DataBean> callback);
    }

    interface DetailPresenterApi {
        void getRank(Map<String, String> param);
    }
}
