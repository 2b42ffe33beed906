/*
 * Drives the grade screen for ListContract. Each call shows progress on the attached view and asks
 * the injected model for the network result. On either outcome it dismisses progress, then passes
 * the data, or the failure code and message, to the view. Every view access first checks getView()
 * for null, so a result that arrives after the view is gone is dropped along with the progress
 * dismissal.
 */
package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.ListContract;

import java.util.List;
import java.util.Map;

public class GradePresenterImpl extends BasePresenter<ListContract.View2> implements ListContract.Presenter {

    /**
     * Set once by the constructor and used without a null check, so it must be non-null before
     * either method runs.
     */
    private ListContract.Model model;

    public GradePresenterImpl(ListContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchClassList(Map<String, String> params, Context context) {
        // Progress is shown only when a view is attached. The request below still goes out when
        // none is.
        if (getView() != null) {
            getView().showProgress();
        }
        model.fetchClassList(context, params, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> response) {
                // Checked again because the view can detach while the request runs.
                // dismissProgress comes first, so the spinner is gone before onClassListLoaded
                // handles the list.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onClassListLoaded(response);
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

    @Override
    public void joinClass(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Same pattern as fetchClassList. Success passes the untyped server reply to
        // onJoinSuccess, and failure uses the same onFail.
        model.joinClass(context, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onJoinSuccess(response);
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
