package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.DetailContract;

import java.util.Map;

/**
 * Presenter for adding one comment through the injected DetailContract.Model.
 */
public class SimpleRequestPresenter extends BasePresenter<DetailContract.View2> implements DetailContract.Presenter {

    private DetailContract.Model model;

    public SimpleRequestPresenter(DetailContract.Model model) {
        this.model = model;
    }

    @Override
    public void addComment(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // Progress is dismissed before onCommentAdded or onFail, but only while a view is attached.
        // A result that arrives after detach is discarded.
        model.addComment(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onCommentAdded(result);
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
