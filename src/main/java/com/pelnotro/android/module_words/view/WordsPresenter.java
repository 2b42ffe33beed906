/*
 * Loads chapter data and records study behavior for a view implementing
 * WordChapterContract.ChapterView, using a ChapterModelImpl it creates itself. requestChapter and
 * submitBehavior each show the progress indicator and start the model call. When the call returns,
 * they hide the indicator and deliver the DataBean, the untyped behavior result, or the failure to
 * the view.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class WordsPresenter extends BasePresenter<WordChapterContract.ChapterView> implements WordChapterContract.ChapterPresenter {
    private ChapterModelImpl model=new ChapterModelImpl();

    @Override
    public void requestChapter(Map<String, String> params) {
        // Shown before the request starts, so the indicator is up while the call is pending. Both
        // callbacks dismiss it when the view is still attached.
        if(getView()!=null) getView().showProgress();
        model.fetchChapter(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if(getView()!=null) {
                    getView().dismissProgress();
                    getView().showChapter(dataBean);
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
    public void submitBehavior(Map<String, String> params) {
        if(getView()!=null) getView().showProgress();
        // The behavior result is untyped, so showBehaviorResult receives it as a plain Object.
        model.saveBehavior(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if(getView()!=null) {
                    getView().dismissProgress();
                    getView().showBehaviorResult(data);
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
