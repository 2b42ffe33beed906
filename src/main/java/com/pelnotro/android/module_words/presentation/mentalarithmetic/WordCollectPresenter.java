/*
 * Presenter that fetches the saved mental arithmetic questions through
 * MentalArithmeticQuestionRecordApi. It shows progress while the request runs, then passes the
 * DataBean to showQuestionRecord or the error code and message to onFail.
 */
package com.pelnotro.android.module_words.presentation.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_words.contract.mentalarithmetic.WordCollectContract;
import com.pelnotro.android.module_words.presenter.mentalarithmetic.MentalArithmeticQuestionRecordApi;

import java.util.Map;

/**
 * 口算收藏Presenter, 实现合约接口
 */
public class WordCollectPresenter extends BasePresenter<WordCollectContract.WordCollectContractView> implements WordCollectContract.WordCollectContractPresenter {

    private MentalArithmeticQuestionRecordApi model = new MentalArithmeticQuestionRecordApi();

    /**
     * 获取口算收藏
     */
    @Override
    public void getQuestionRecord(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The parameters pass to the model unchanged. Both outcomes hide progress first, and they
        // reach the view only while one is attached.
        model.getQuestionRecord(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null){
                    getView().dismissProgress();
                    getView().showQuestionRecord(result);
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
