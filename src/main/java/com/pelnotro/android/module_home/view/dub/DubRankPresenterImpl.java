/*
 * Connects a DubRankView to DubRankModelImpl. loadDubRank shows progress, asks the model for the
 * ranking, then hides progress and hands the view either the loaded bean or the error.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubRankPresenterImpl extends BasePresenter<DubRankContract.DubRankView> implements DubRankContract.DubRankPresenter {
    private DubRankModelImpl model = new DubRankModelImpl();
    @Override
    public void loadDubRank(Map<String, String> params) {
        // Every view call is guarded by a null check on getView(), so a request that finishes
        // after the view is gone changes nothing.
        if (getView() != null){
            getView().showProgress();
        }
        model.fetchDubRank(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                // Progress is dismissed before the result is delivered, on both success and
                // failure, so the spinner never outlives the request.
                if (getView() != null){
                    getView().dismissProgress();
                    getView().onDubRankLoaded(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().onFail(errorCode,errorMsg);
                }
            }
        });
    }
}
