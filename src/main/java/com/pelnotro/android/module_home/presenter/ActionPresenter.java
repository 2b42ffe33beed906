/*
 * Sends wiki video requests for a list, a collect and a like through one model and returns the
 * outcome to the attached view. Each public method turns on progress if a view is present and
 * fires the request. Its callback then checks getView() again, dismisses progress, and passes the
 * result or the error to the view. Only the list result is typed, as DataBean.
 */
package com.pelnotro.android.module_home.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.ExtraContract;
import com.pelnotro.android.module_home.api.ActionModelImpl;

import java.util.Map;

/**
 * Presenter for the wiki video list, collect and like requests. It creates and holds the concrete
 * ActionModelImpl itself.
 */
public class ActionPresenter extends BasePresenter<ExtraContract.ActionViewContract> implements ExtraContract.ActionPresenterContract {
    /**
     * Built once when the presenter is created. No constructor or setter replaces it, so every
     * request from this presenter uses the same instance.
     */
    private ActionModelImpl model = new ActionModelImpl();

    @Override
    public void fetchVideoList(Map<String, String> map) {
        // With no view attached the request is still sent; only showProgress is skipped.
        if (getView() != null) {
            getView().showProgress();
        }
        model.wikiVideoList(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // The DataBean is handed over as the model returned it, after progress is
                    // dismissed.
                    getView().showVideoList(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void collectVideo(Map<String, String> map) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The collect result is passed to the view as an untyped Object.
        model.collectWikiVideo(map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // The success path reports to onCollectSuccess, which keeps it separate from
                    // likes even though both share onFail.
                    getView().onCollectSuccess(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void likeVideo(Map<String, String> map) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Errors from a like go to the same onFail as the list and collect requests, so the view
        // cannot tell from the callback which request failed.
        model.thumbWikiVideo(map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onLikeSuccess(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }
}
