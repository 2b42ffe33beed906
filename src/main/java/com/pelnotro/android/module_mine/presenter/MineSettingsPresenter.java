/*
 * Fetches school-roll info through the model and hands the DataBean to showSchoolRollInfo.
 * Progress is shown before the request and dismissed in both callbacks, and failures go to onFail
 * with the model's code and message.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.ReportContract;

import java.util.Map;

public class MineSettingsPresenter extends BasePresenter<ReportContract.View2> implements
        ReportContract.Presenter {

    private ReportContract.Model model;

    public MineSettingsPresenter(ReportContract.Model model) {
        this.model = model;
    }

    @Override
    public void loadSchoolRollInfo(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The callback runs later, so each branch re-reads getView() rather than keeping a
        // reference, and does nothing if the view is gone by then.
        model.loadSchoolRollInfo(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSchoolRollInfo(dataBean);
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
