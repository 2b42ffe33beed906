/*
 * Presenter with two submit paths over a UserStatusModel it creates itself: submitSimple calls the
 * model without a Context and sends a DataBean to showData, while submit passes the Context and
 * sends an untyped result to showResult. Both show progress when a view is attached and, in either
 * callback, dismiss it before delivering data or the error to onFail.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.AccountContract;
import com.pelnotro.android.module_mine.model.UserStatusModel;

import java.util.Map;

public class UserInfoPresenter extends BasePresenter<AccountContract.View2> implements AccountContract.Presenter {

    /**
     * Created at field initialization and used by both paths, with no constructor injection.
     */
    private UserStatusModel api = new UserStatusModel();

    @Override
    public void submitSimple(Map<String, String> requiredParams) {
        if (getView() != null) {
            getView().showProgress();
        }
        // requestWithoutContext is the model's Context-free call, and its answer goes to showData
        // rather than showResult, so the two paths' results stay apart.
        api.requestWithoutContext(requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showData(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void submit(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.request(context, requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showResult(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
