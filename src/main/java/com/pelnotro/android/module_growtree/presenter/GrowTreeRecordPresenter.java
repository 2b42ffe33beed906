/*
 * Fetches growth records through RecordContract.RecordModel: fetchRecords shows progress, calls
 * getGrowthResults with the caller's map, and on the answer dismisses progress before passing the
 * list to showRecords or the code and message to onFail.
 */
package com.pelnotro.android.module_growtree.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.RecordContract;

import java.util.List;
import java.util.Map;

public class GrowTreeRecordPresenter extends BasePresenter<RecordContract.RecordView> implements RecordContract.RecordPresenterApi {
    private RecordContract.RecordModel model;

    public GrowTreeRecordPresenter(RecordContract.RecordModel model) {
        this.model = model;
    }

    @Override
    public void fetchRecords(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.getGrowthResults(param, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> list) {
                // The view is looked up again here because it may have detached while the request
                // was in flight; with no view, the list is dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showRecords(list);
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
