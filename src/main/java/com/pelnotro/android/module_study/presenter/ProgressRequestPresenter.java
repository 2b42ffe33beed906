/*
 * Single-request presenter. fetchInfo shows progress and asks the injected CommonContract.Model
 * for a DataBean. It then dismisses progress and passes the result to showInfo, or the error code
 * and description to onFail.
 */
package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.CommonContract;

import java.util.Map;

public class ProgressRequestPresenter extends BasePresenter<CommonContract.View2> implements CommonContract.Presenter {

    private CommonContract.Model model;

    public ProgressRequestPresenter(CommonContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchInfo(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // Both callbacks check getView() again because the response arrives later and the view may
        // have been detached. In both, dismissProgress runs before the result is delivered.
        model.requestInfo(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showInfo(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

}
