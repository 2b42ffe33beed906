package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.SearchContract;
import com.pelnotro.android.module_study.impl.DraftPartRepository;

import java.util.List;
import java.util.Map;

/**
 * Dub detail presenter with its own DraftPartRepository, created in the constructor rather than
 * injected.
 */
public class DraftListPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {

    private static final String TAG = "DraftListPresenter";
    private DraftPartRepository model;

    public DraftListPresenter() {
        model = new DraftPartRepository();
    }

    @Override
    public void requestDubDetail(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // Progress shown above is dismissed on either outcome, before the dub detail or the
        // error reaches the view. Callbacks that find no view are ignored.
        model.requestDraftPartList(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showDubDetail(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

    /**
     * saveParts and clearDubCache call the repository directly and need no attached view.
     */
    public void saveParts(List<PartListBean> partList) {
        model.saveParts(partList);
    }

    public void clearDubCache() {
        model.clearCache();
    }

}
