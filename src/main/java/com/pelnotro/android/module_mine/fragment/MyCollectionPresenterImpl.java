/*
 * Drives the collection screen by asking its own model for the list or for a delete and turning
 * each HTTP result into a call on the attached view. A delete brackets the request with a progress
 * indicator, while the list fetch shows none. Every callback checks getView() for null, because a
 * reply can arrive after the view has detached.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class MyCollectionPresenterImpl extends BasePresenter<MyCollectionContract.MyCollectionView>
        implements MyCollectionContract.MyCollectionPresenter {

    /**
     * One model per presenter, created eagerly with it.
     */
    private MyCollectionModelImpl model = new MyCollectionModelImpl();

    @Override
    public void fetchCollection(Map<String, String> stringStringMap) {
        model.fetchCollection(stringStringMap, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().onCollectionLoaded(dataBean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() != null) {
                    // Failures of both requests go to the view's shared onFail with the code and
                    // message as received.
                    getView().onFail(i, s);
                }
            }
        });
    }

    @Override
    public void deleteCollection(Map<String, String> stringStringMap) {
        // Progress is shown before the request so it covers the whole round trip; with no view
        // attached the request is still sent.
        if (getView() != null) {
            getView().showProgress();
        }
        model.deleteCollection(stringStringMap, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // Progress is dismissed on both outcomes before the result is delivered, and
                    // both are skipped together when no view is attached.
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
