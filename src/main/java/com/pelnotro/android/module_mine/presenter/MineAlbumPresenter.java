/*
 * Sends two requests for the album screen through the contract's model and routes each reply to
 * the attached view. loadSchoolList fetches a list with no progress indicator, while bindSchool
 * brackets its request with showProgress and dismissProgress. Failures of both go to onFail.
 * detachView also releases the model.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.CollectContract;

import java.util.List;
import java.util.Map;

public class MineAlbumPresenter extends BasePresenter<CollectContract.View2> implements
        CollectContract.Presenter {

    private CollectContract.Model model;

    public MineAlbumPresenter(CollectContract.Model model) {
        this.model = model;
    }

    @Override
    public void detachView() {
        super.detachView();
        // model.release() runs after the base detach; of the presenters shown, only this one
        // releases its model when its view detaches.
        model.release();
    }

    @Override
    public void loadSchoolList(Map<String, String> map, Context context) {
        // The list goes to showList as the model delivered it, and no progress is shown or
        // dismissed for this load.
        model.loadSchoolList(context, map, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> dataListBeans) {
                // Checked inside the callback because the reply can arrive after the view has been
                // detached.
                if (getView() != null) {
                    getView().showList(dataListBeans);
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

    @Override
    public void bindSchool(Map<String, String> map, Context context) {
        // The progress shown above is dismissed in both callbacks before showSchoolBound or
        // onFail.
        if (getView() != null) {
            getView().showProgress();
        }
        model.bindSchool(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSchoolBound(t);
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
