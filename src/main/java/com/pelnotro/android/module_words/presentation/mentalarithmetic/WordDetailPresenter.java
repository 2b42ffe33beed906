/*
 * Presenter for mental arithmetic records, with a load request and a delete request on one
 * MentalArithmeticRecordApi model. Both show progress, send the parameter map unchanged, and hide
 * progress on return. A loaded DataBean goes to showOralRecord and a delete result goes to
 * showDeleteResult, while failures go to onFail with code and message. View calls are skipped
 * whenever no view is attached, but the requests are still sent.
 */
package com.pelnotro.android.module_words.presentation.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_words.contract.mentalarithmetic.WordDetailContract;
import com.pelnotro.android.module_words.presenter.mentalarithmetic.MentalArithmeticRecordApi;

import java.util.Map;

/**
 * 口算记录Presenter, 实现合约接口
 */
public class WordDetailPresenter extends BasePresenter<WordDetailContract.WordDetailContractView> implements WordDetailContract.WordDetailContractPresenter {

    private MentalArithmeticRecordApi model = new MentalArithmeticRecordApi();

    /**
     * 获取口算记录
     */
    @Override
    public void getOralRecord(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Load results reach showOralRecord only after progress has been hidden.
        model.getOralRecord(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().showOralRecord(result);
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
     * 删除口算记录
     */
    @Override
    public void deleteRecord(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The delete result is typed Object rather than DataBean and is passed to showDeleteResult
        // as it arrives.
        model.deleteRecord(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().showDeleteResult(result);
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
