package com.pelnotro.android.module_growtree.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.RankingContract;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the ranking screens: thumbs-up, the total ranking, the growth ranking and the
 * area ranking. All four requests follow the same show, request, dismiss, deliver pattern.
 */
public class GrowTreeRankingPresenter extends BasePresenter<RankingContract.RankingView> implements RankingContract.RankingPresenterApi {
    private RankingContract.RankingModel model;

    public GrowTreeRankingPresenter(RankingContract.RankingModel model) {
        this.model = model;
    }

    @Override
    public void thumbUp(Map<String, String> param) {
        // The view is null-checked before each call because it may be detached while a request is
        // pending.
        if (getView() != null) {
            getView().showProgress();
        }

        // A thumb result goes to onThumbUpSuccess without the row, so the view must track on its
        // own which item was thumbed.
        model.thumbUp(param, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onThumbUpSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every request dismisses progress first on error, then passes the server code and
                // message to onFail unchanged.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void getTotalRank(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        // The total ranking arrives in onTotalRankLoaded. ComprehensiveListFragment reads both the
        // user info and the ranking list from it.
        model.getTotalRank(param, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onTotalRankLoaded(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void getGrowthRank(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        // The growth and area ranking requests both return List<DataListBean>, but they are routed
        // to separate callbacks so the view can tell them apart.
        model.getGrowthRank(param, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> list) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onGrowthRankLoaded(list);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void getAreaRank(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.getAreaRank(param, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> list) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onAreaRankLoaded(list);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
