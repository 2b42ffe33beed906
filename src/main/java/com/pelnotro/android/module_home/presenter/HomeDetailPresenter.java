/*
 * Fetches home dub data with the caller's model and Context. After progress is dismissed, the
 * reply goes to onDataLoaded or the error goes to onFail.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.SingleDataContract;

import java.util.Map;

/**
 * Makes the same fetchHomeData call as HomeDataPresenter and reports through the same
 * onDataLoaded, using the model passed to the constructor.
 */
public class HomeDetailPresenter extends BasePresenter<SingleDataContract.DubView> implements SingleDataContract.HomeDataPresenterContract {
    /**
     * Stored as given; a null model fails at the first fetch.
     */
    private SingleDataContract.HomeDataModel model;

    public HomeDetailPresenter(SingleDataContract.HomeDataModel model) {
        this.model = model;
    }

    @Override
    public void fetchHomeData(Map<String, String> map, Context context) {
        // This check does nothing, so the request goes out with no progress shown first.
        if (getView() != null) {

        }
        // Both callbacks drop the reply when the view has detached.
        model.dubHome(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDataLoaded(dataBean);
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
