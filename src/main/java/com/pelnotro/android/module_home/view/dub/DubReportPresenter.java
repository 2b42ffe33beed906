/*
 * Submits a report through DubReportModel, showing progress while the request runs and, when it
 * ends, hiding progress and passing the result or the failure to the view.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubReportPresenter extends BasePresenter<DubContract.View2> implements DubContract.Presenter {

    private DubReportModel model = new DubReportModel();

    @Override
    public void submitReport(Map<String, String> par) {
        if (getView() != null) {
            getView().showProgress();
        }
        this.model.submitReport(par, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Both outcomes dismiss progress before reporting, so the indicator shown at the
                // start is closed on either path.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onReportSubmitted(data);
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
