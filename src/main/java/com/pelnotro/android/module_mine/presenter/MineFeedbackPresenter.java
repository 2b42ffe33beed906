/*
 * Submits a school-roll request with a path and parameter map through the model and reports the
 * outcome to the view, bracketed by a progress indicator. Each callback checks the view first
 * because the reply can arrive after the view is detached.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.ShareContract;

import java.util.Map;

public class MineFeedbackPresenter extends BasePresenter<ShareContract.View2> implements ShareContract.Presenter {

    /**
     * Injected through the constructor; the presenter holds no other state, so repeated submits
     * each run on their own with a separate callback.
     */
    private ShareContract.Model model;

    public MineFeedbackPresenter(ShareContract.Model model) {
        this.model = model;
    }

    /**
     * The path and map go to the model as given. Progress is shown first and dismissed before
     * showSchoolRollSubmitted or onFail.
     */
    @Override
    public void submitSchoolRoll(String path, Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.submitSchoolRoll(context, path, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSchoolRollSubmitted(o);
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
