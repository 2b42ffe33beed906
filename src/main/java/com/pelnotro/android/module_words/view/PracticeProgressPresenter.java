/*
 * Connects the practice-progress model to its view. loadPracticeProgress shows the progress
 * indicator and starts the request. On either outcome it hides the indicator, then passes the
 * DataBean or the failure to the view.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class PracticeProgressPresenter extends BasePresenter<PracticeProgressContract.View2> implements PracticeProgressContract.Presenter {
    private PracticeProgressModel model=new PracticeProgressModel();
    @Override
    public void loadPracticeProgress(Map<String, String> params) {
        if(null!=getView()) getView().showProgress();
        model.requestPracticeProgress(params, new HttpCallback<DataBean>() {

            @Override
            public void onSuccess(DataBean data) {
                // The view may be detached by the time the response arrives, so each callback
                // checks getView() and does nothing if it is null.
                if(null!=getView()){
                    getView().dismissProgress();
                    getView().showPracticeProgress(data);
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
