/*
 * Handles three requests for the video screen through one model: loading a collection list,
 * deleting a list of videos, and fetching window config. Results go to showList, showVideosDeleted
 * and showWindowConfig, and every failure goes to onFail. Each callback checks getView() first
 * because replies can arrive after the view is detached.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.bean.DelVideo;
import com.pelnotro.android.module_mine.contract.VideoDeleteContract;

import java.util.List;
import java.util.Map;

public class MineVideoPresenter extends BasePresenter<VideoDeleteContract.View2> implements
        VideoDeleteContract.Presenter {

    private VideoDeleteContract.Model model;

    public MineVideoPresenter(VideoDeleteContract.Model model) {
        this.model = model;
    }

    @Override
    public void loadCollectionList(Map<String, String> map, Context context) {
        // Unlike deleteVideos, no showProgress call is made here; both callbacks still call
        // dismissProgress before passing on the list or the error.
        model.loadCollectionList(context, map, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> dataListBeans) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showList(dataListBeans);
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

    @Override
    public void deleteVideos(List<DelVideo> delVideos, Context context) {
        // Progress is shown only when a view is attached, but the delete request is sent either
        // way.
        if (getView() != null) {
            getView().showProgress();
        }
        // The DelVideo list goes to the model in one call instead of a map, so one reply covers
        // the whole batch, and its untyped result goes to showVideosDeleted.
        model.deleteVideos(context, delVideos, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showVideosDeleted(object);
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

    @Override
    public void requestWindowConfig(Map<String, String> map) {
        if (getView() != null) {
        }
        // Takes no context and shows no progress. The DataBean goes to showWindowConfig and errors
        // go to onFail.
        model.requestWindowConfig(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // No dismissProgress here, since this request never shows progress.
                    getView().showWindowConfig(dataBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
