/*
 * Loads the growth rule list through BrandView.DataModel for the BrandViewCallback: progress is
 * shown first, then dismissed before the DataBean goes to showBrandData or the failure code and
 * message go to onFail.
 */
package com.pelnotro.android.module_growtree.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.BrandView;

import java.util.Map;

public class GrowTreeDataPresenter extends BasePresenter<BrandView.BrandViewCallback> implements BrandView.DataPresenterApi {
    private BrandView.DataModel model;

    public GrowTreeDataPresenter(BrandView.DataModel model) {
        this.model = model;
    }

    @Override
    public void getGrowthRuleList(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.getGrowthRuleList(param, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                // Each callback checks for a view again, since it may be gone when the response
                // comes; with no view, the result is dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showBrandData(data);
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
