/*
 * Runs the dub search: searchDubs hands the map of query fields to its own model, showing progress
 * while a view is attached. It returns the DataBean to onDataLoaded or the error to onFail. It
 * keeps no page state, because the page number travels inside the map.
 */
package com.pelnotro.android.module_home.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.SimpleDataContract;
import com.pelnotro.android.module_home.api.SearchModelImpl;

import java.util.Map;

public class PageDataPresenter extends BasePresenter<SimpleDataContract.SearchContractView> implements SimpleDataContract.SearchContractPresenter {
    /**
     * Created with the presenter and never replaced, so every search goes through this one model.
     */
    private SimpleDataContract.SearchModel model = new SearchModelImpl();

    @Override
    public void searchDubs(Map<String, String> map) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The map is passed exactly as the caller built it, and keys and paging values are not
        // checked here.
        model.dubList(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDataLoaded(result);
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
