/*
 * Presenter for the word-progress save. It shows progress on the view and asks
 * WordProgressModelImpl to post the map. On either outcome it hides progress before forwarding the
 * result or the error.
 */
package com.pelnotro.android.module_words.dialog;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class WordProgressPresenterImpl extends BasePresenter<WordProgressContract.WordProgressView>
        implements WordProgressContract.WordProgressPresenter {

    private WordProgressModelImpl model = new WordProgressModelImpl();

    /**
     * 保存字识词
     */
    @Override
    public void requestProgress(Map<String,String> params) {
        // Every view call is guarded because the view may be gone when the request starts or when
        // the response arrives. The request is still sent without a view, and a late response is
        // then dropped silently.
        if (getView() != null) {
            getView().showProgress();
        }
        model.submitProgress(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showProgressResult(object);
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
