/*
 * Presenter for the word list: it shows the view's progress indicator, asks its WordListModelImpl
 * for the list, then hides the indicator and passes either the list or the failure code and
 * message to the view.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class WordListPresenterImpl extends BasePresenter<WordListContract.WordListView> implements WordListContract.WordListPresenter {

    private WordListModelImpl model;

    public WordListPresenterImpl() {
        super();
        // One model per presenter, created in the constructor so requestWordList can use it right
        // away.
        model = new WordListModelImpl();
    }

    @Override
    public void requestWordList(Map<String, String> params) {
        if (getView() != null) getView().showProgress();
        model.fetchWordList(params, new HttpCallback<List<DataListBean>>() {

            @Override
            public void onSuccess(List<DataListBean> temp) {
                // The view may be gone when the response arrives, so every UI call is skipped when
                // getView() returns null.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showWordList(temp);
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
