/*
 * Loads the video list for an attached VideoView. It shows a progress indicator and asks its own
 * VideoModelImpl for the list. It then hides the indicator and either shows the DataBean or passes
 * on the failure code and message. Every view access is null-checked, so a view detached before
 * the response is skipped.
 */
package com.pelnotro.android.module_home.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class VideoPresenterImpl extends BasePresenter<VideoContract.VideoView> implements VideoContract.VideoPresenter {

    private VideoModelImpl model;
    public VideoPresenterImpl(){
        model = new VideoModelImpl();
    }

    @Override
    public void loadVideoList(Map<String, String> params) {
        // The request is sent even when no view is attached.
        if(null!=getView()){
            getView().showProgress();
        }

        model.loadVideoList(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (null != getView()) {
                    getView().dismissProgress();
                    getView().showVideoList(dataBean);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (null != getView()) {
                    getView().dismissProgress();
                    getView().onFail(code,message);
                }
            }
        });
    }
}
