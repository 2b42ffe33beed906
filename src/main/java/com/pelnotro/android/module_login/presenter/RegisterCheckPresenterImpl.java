/*
 * Sends one mobile check through ThirdPartyContract. checkMobile forwards the map and context to
 * the injected model. When the reply comes back through the callback, an attached view gets
 * onMobileChecked with the DataBean or onFail with the code and message.
 */
package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.ThirdPartyContract;

import java.util.Map;

/**
 * Presenter for ThirdPartyContract: a single checkMobile call, with progress shown before it and
 * dismissed before the result reaches the view.
 */
public class RegisterCheckPresenterImpl extends BasePresenter<ThirdPartyContract.View2> implements ThirdPartyContract.Presenter {

    /**
     * Set once by the constructor. checkMobile calls it unconditionally, so it must be non-null.
     */
    private ThirdPartyContract.Model model;

    public RegisterCheckPresenterImpl(ThirdPartyContract.Model model) {
        this.model = model;
    }

    @Override
    public void checkMobile(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.checkMobile(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // If the view has detached, both the progress dismissal and the result are
                // skipped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onMobileChecked(response);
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
