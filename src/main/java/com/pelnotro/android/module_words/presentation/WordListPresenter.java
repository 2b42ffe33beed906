/*
 * Presenter for the grade list, using a WordsSelectGradePresenter as its model. queryGradeList
 * shows progress, fetches through the model, and on return hides progress before passing the
 * DataBean or the error to the view. buildGradeItems turns grade beans into adapter items by
 * delegating straight to the same model.
 */
package com.pelnotro.android.module_words.presentation;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_words.contract.WordListContract;
import com.pelnotro.android.module_words.presenter.WordsSelectGradePresenter;

import java.util.List;
import java.util.Map;

public class WordListPresenter extends BasePresenter<WordListContract.WordListContractView>
        implements WordListContract.WordListContractPresenter {

    private WordsSelectGradePresenter model = new WordsSelectGradePresenter();

    /**
     * 查询年级列表
     */
    @Override
    public void queryGradeList(Map<String, String> params) {
        // A missing view skips only the progress indicator. The request is still sent, and the
        // callbacks check for the view again.
        if (getView() != null)
            getView().showProgress();
        model.queryGradeList(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean item) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showGradeList(item);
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

    /**
     * Synchronous, with no progress or view calls; the list comes straight from the model.
     */
    public List<MultiItemEntity> buildGradeItems(List<GradeListBean> result) {
        return model.buildGradeItems(result);
    }
}
