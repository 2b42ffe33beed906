/*
 * Connects the video collection view to its model. A fetch relays the list result or failure to
 * the view. A delete also shows progress first and hides it when the reply arrives. Each reply
 * path checks that a view is still attached before touching it, since the network call may finish
 * after the view has gone.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class VideoCollectionPresenterImpl extends BasePresenter<VideoCollectionContract.CollectionView> implements VideoCollectionContract.CollectionPresenter {

    /**
     * Each presenter builds and owns its own model instance.
     */
    private VideoCollectionModelImpl model = new VideoCollectionModelImpl();

    @Override
    public void fetchCollection(Map<String, String> stringStringMap) {
        model.fetchCollection(stringStringMap, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // Skipped silently when no view is attached, so a late reply is dropped.
                    getView().onCollectionLoaded(dataBean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() != null) {
                    // The status code and message pass through unchanged to the view's shared
                    // failure handler.
                    getView().onFail(i, s);
                }
            }
        });
    }

    @Override
    public void deleteCollection(Map<String, String> stringStringMap) {
        // Shown only for deletes; a detached view skips the indicator but the request still goes
        // out.
        if (getView() != null) {
            getView().showProgress();
        }
        model.deleteCollection(stringStringMap, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // The indicator is hidden before the result is delivered, on success and
                    // failure alike.
                    getView().dismissProgress();
                    getView().onCollectionDeleted(dataBean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(i, s);
                }
            }
        });
    }

}
