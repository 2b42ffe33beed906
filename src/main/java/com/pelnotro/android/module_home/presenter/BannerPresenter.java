/*
 * Sends a publish request through its model. Progress is shown while a view is attached, and on
 * reply it is dismissed before the view gets onPublishDataLoaded with the DataBean or onFail with
 * the error.
 */
package com.pelnotro.android.module_home.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.DataBeanContract;
import com.pelnotro.android.module_home.api.BannerModelImpl;

import java.util.Map;

/**
 * Presenter for publishing a dub. It creates its own BannerModelImpl instead of receiving a model.
 */
public class BannerPresenter extends BasePresenter<DataBeanContract.BannerViewContract> implements DataBeanContract.BannerPresenterContract {
    /**
     * Typed as the contract interface, so releaseDub below depends only on the BannerModel
     * methods.
     */
    private DataBeanContract.BannerModel model = new BannerModelImpl();

    @Override
    public void publishDub(Map<String, String> map) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Both callbacks do nothing when the view has detached, so a late reply is dropped.
        model.releaseDub(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onPublishDataLoaded(result);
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
