/*
 * Requests home dub data through the caller's model and Context, then hands the DataBean to
 * onDataLoaded or passes the error code and message to onFail.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.SingleDataContract;

import java.util.Map;

/**
 * Loads home data for a DubView through the model passed to the constructor. Results go to
 * onDataLoaded.
 */
public class HomeDataPresenter extends BasePresenter<SingleDataContract.DubView> implements SingleDataContract.HomeDataPresenterContract {

    /**
     * Supplied once by the constructor and used for every fetch.
     */
    private SingleDataContract.HomeDataModel model;

    public HomeDataPresenter(SingleDataContract.HomeDataModel model) {
        this.model = model;
    }

    @Override
    public void fetchHomeData(Map<String, String> map, Context context) {
        // The view check has an empty body. No progress is shown before the request, although both
        // callbacks call dismissProgress.
        if (getView() != null) {

        }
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
