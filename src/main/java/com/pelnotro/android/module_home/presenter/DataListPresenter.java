/*
 * Fetches a list of dubs through its own model and passes the typed List<DataListBean> to
 * onDubsLoaded, or the error code and message to onFail.
 */
package com.pelnotro.android.module_home.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.ListContract;
import com.pelnotro.android.module_home.api.DataListModelImpl;

import java.util.List;
import java.util.Map;

public class DataListPresenter extends BasePresenter<ListContract.DataListViewContract> implements ListContract.DataListPresenterContract {
    private ListContract.DataListModel model = new DataListModelImpl();

    @Override
    public void fetchDubList(Map<String, String> map) {
        // No showProgress call comes before this request, yet both callbacks call dismissProgress.
        // Both callbacks skip the view entirely if it has detached.
        model.getDubList(map, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDubsLoaded(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

}
