/*
 * Drives four dub requests through a caller-supplied model. Each method turns progress on, sends
 * the parameter map, and in the callback turns progress off and calls one view method:
 * showDubDetail, onCollectSuccess, navigateToRoles or onThumbSuccess. Result types differ by
 * request: DataBean for detail and roles, String for collect, and Object for thumb-up. All
 * failures land in the single onFail.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.DetailContract;

import java.util.Map;

/**
 * Dub detail, collect, roles and thumb-up requests. Each one shows progress while a view is
 * attached. Each callback checks getView() again, because the view may be gone when the response
 * arrives.
 */
public class DataPresenter extends BasePresenter<DetailContract.DataViewContract> implements DetailContract.DataPresenterContract {
    private DetailContract.DataModel model;

    /**
     * The caller chooses the model and it is stored as given. A null model fails at the first
     * request.
     */
    public DataPresenter(DetailContract.DataModel model) {
        this.model = model;
    }

    @Override
    public void fetchDubDetail(Map<String, String> map, Context context) {
        // The request is sent even when no view is attached; only showProgress is skipped.
        if (getView() != null) {
            getView().showProgress();
        }
        model.dubDetail(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showDubDetail(data);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Progress is dismissed before onFail, so an attached view is not left showing
                // progress after an error.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }

            }
        });
    }

    @Override
    public void collectDub(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The collect result reaches the view as a plain String, not parsed.
        model.addDubVideoCollect(context, map, new HttpCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onCollectSuccess(message);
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
    public void fetchDubRoles(Map<String, String> map) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Unlike fetchDubDetail and collectDub, the roles and thumb-up requests take no Context.
        model.getDubRole(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // The roles result goes to navigateToRoles as received, not to a display
                    // method like showDubDetail.
                    getView().navigateToRoles(result);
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
    public void thumbUpDub(Map<String, String> map) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The thumb-up result arrives as an untyped Object, and the view decides how to read it.
        model.addThumbNo(map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onThumbSuccess(object);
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
