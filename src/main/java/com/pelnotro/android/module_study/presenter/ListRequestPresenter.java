package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.ListContract;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the correction record list. The model yields List<DataListBean>, which is handed
 * to showRecordList as received.
 */
public class ListRequestPresenter extends BasePresenter<ListContract.View2> implements ListContract.Presenter {

    private ListContract.Model model;

    public ListRequestPresenter(ListContract.Model model) {
        this.model = model;
    }

    @Override
    public void requestRecordList(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // Progress shown above is dismissed on either outcome, before showRecordList or onFail.
        // Results that arrive while no view is attached are dropped.
        model.requestCorrectRecords(params, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showRecordList(result);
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
