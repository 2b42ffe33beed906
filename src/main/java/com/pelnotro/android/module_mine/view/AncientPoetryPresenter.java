/*
 * Connects a View2 screen to AncientPoetryModel: clickPoetry hands the parameters to the model and
 * routes the reply to the view's result method or its failure method.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class AncientPoetryPresenter extends BasePresenter<MineContract.View2> implements MineContract.Presenter {
    /**
     * Created once in the constructor, so each presenter owns exactly one model.
     */
    private AncientPoetryModel model;

    public AncientPoetryPresenter() {
        model = new AncientPoetryModel();
    }

    @Override
    public void clickPoetry(Map<String, String> param) {
        model.clickPoetry(param, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The view is looked up when the reply arrives; if it is null by then, the result
                // or failure is dropped rather than delivered.
                if (getView() != null) {
                    getView().showPoetryClickResult(result);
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
