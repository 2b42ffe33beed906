/*
 * Ties WordsListModel to the word list view. loadWords and recordStudy follow one pattern: show
 * the progress indicator and start the model call. On either result they hide the indicator and
 * pass the data, or the failure code and message, to the view.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class WordsListPresenter extends BasePresenter<WordsListContract.View2> implements WordsListContract.Presenter {
    /**
     * Each presenter instance builds its own model.
     */
    private WordsListModel model=new WordsListModel();


    @Override
    public void loadWords (Map<String,String> params) {
        if(null!=getView()) getView().showProgress();
        model.loadWordList(params, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                // A null view means the screen is no longer attached. The response is then dropped
                // and the indicator is left as it is.
                if(null!=getView()){
                    getView().dismissProgress();
                    getView().showWordList(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if(null!=getView()){
                    getView().dismissProgress();
                    getView().onFail(code,message);
                }
            }
        });
    }

    @Override
    public void recordStudy(Map<String, String> params) {
        // Same flow as loadWords, except that success goes to showRecordResult.
        if(null!=getView()) getView().showProgress();
        model.recordStudy(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if(null!=getView()){
                    getView().dismissProgress();
                    getView().showRecordResult(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if(null!=getView()){
                    getView().dismissProgress();
                    getView().onFail(code,message);
                }
            }
        });
    }
}
