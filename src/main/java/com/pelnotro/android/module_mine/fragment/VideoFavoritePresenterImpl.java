/*
 * Mediates between the favorites view and its model. Loading relays the result or failure to the
 * view. Deleting shows progress, then hides it on either outcome before reporting. All callbacks
 * first make sure a view is still attached, since replies arrive after the request has been sent.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class VideoFavoritePresenterImpl extends BasePresenter<VideoFavoriteContract.FavoriteView> implements VideoFavoriteContract.FavoritePresenter {

    /**
     * Owned by this presenter and created along with it.
     */
    private VideoFavoriteModelImpl model = new VideoFavoriteModelImpl();

    @Override
    public void fetchCollection(Map<String, String> map) {
        model.fetchCollection(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // A null view means the screen has detached, and the reply is discarded.
                    getView().onCollectionLoaded(dataBean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() != null) {
                    // Failures reach the view's common onFail with code and message as given.
                    getView().onFail(i, s);
                }
            }
        });
    }

    @Override
    public void deleteCollection(Map<String, String> map) {
        // The request is sent even without a view; only the progress display is skipped.
        if (getView() != null) {
            getView().showProgress();
        }
        model.deleteCollection(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // Progress is always cleared first, so the indicator never outlives the reply.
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
