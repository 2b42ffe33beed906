/*
 * Drives the dub report screen. loadDubReport shows progress, asks DubReportModelImpl for the
 * report, and on reply hides progress and gives the view either the report or the failure.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubReportPresenterImpl extends BasePresenter<DubReportContract.DubReportView>
        implements DubReportContract.DubReportPresenter {
    private DubReportModelImpl model = new DubReportModelImpl();

    @Override
    public void loadDubReport(Map<String, String> map) {
        // getView() is checked before each use, because it may return null both when the request
        // starts and when the reply comes back.
        if (null != getView()) {
            getView().showProgress();
        }
        model.getDubReport(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean photo) {
                // If getView() returns null at reply time, the result is dropped and
                // dismissProgress is skipped as well.
                if (null != getView()){
                    getView().dismissProgress();
                    getView().showDubReport(photo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != getView()){
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
