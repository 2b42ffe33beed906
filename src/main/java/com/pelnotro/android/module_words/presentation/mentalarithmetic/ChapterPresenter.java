/*
 * Presenter for the mental arithmetic catalogue that runs two independent requests on one
 * MentalArithmeticCatalogApi model. getUserGrade and getCatalog each show progress and pass the
 * parameter map to the model unchanged. On return they hide progress and forward the DataBean to
 * showUserGrade or showCatalog, or pass the code and message to onFail.
 */
package com.pelnotro.android.module_words.presentation.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_words.contract.mentalarithmetic.ChapterContract;
import com.pelnotro.android.module_words.presenter.mentalarithmetic.MentalArithmeticCatalogApi;

import java.util.Map;

/**
 * 口算目录Presenter, 实现合约接口
 */
public class ChapterPresenter extends BasePresenter<ChapterContract.OralCalculationView> implements ChapterContract.ChapterContractPresenter {

    /**
     * 获取年级和课本列表对象
     */
    private MentalArithmeticCatalogApi model = new MentalArithmeticCatalogApi();

    /**
     * 获取年级和课本列表
     */
    @Override
    public void getUserGrade(Map<String, String> param) {
        // The view is checked before each call because it may be detached. The request is still
        // sent when no view is attached.
        if (getView() != null) {
            getView().showProgress();
        }
        model.getUserGrade(param, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                // A response that arrives after the view is gone is dropped, and progress is not
                // dismissed on any view.
                if (getView() != null){
                    getView().dismissProgress();
                    getView().showUserGrade(result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().onFail(code, message);
                }
            }
        });
    }

    /**
     * 获取目录
     */
    @Override
    public void getCatalog(Map<String, String> param) {
        // Same flow as getUserGrade; only the model method and the view's showCatalog differ.
        if (getView() != null) {
            getView().showProgress();
        }
        model.getCatalog(param, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().showCatalog(result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().onFail(code, message);
                }
            }
        });
    }
}
