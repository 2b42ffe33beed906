/*
 * Single-request presenter. fetchProfile shows progress and asks the injected
 * ProfileContract.Model for a DataBean. It then dismisses progress and passes the profile to
 * showProfile, or the error code and description to onFail.
 */
package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.ProfileContract;

import java.util.Map;

public class RequestPresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    private ProfileContract.Model model;

    public RequestPresenter(ProfileContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchProfile(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // Both callbacks recheck the view because the reply comes later. When a view is present,
        // progress is dismissed before the profile or the error is shown.
        model.requestProfile(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showProfile(result);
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
