/*
 * Drives one dub-detail load: it shows progress on the attached view and hands the request map to
 * its own DubDetailRepository. On either outcome it dismisses progress, then passes the bean, or
 * the error code and message, to the view.
 */
package com.pelnotro.android.module_study.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubDetailPresenter extends BasePresenter<DubDetailContract.DubDetailView> implements DubDetailContract.DubDetailPresenterApi {
    private DubDetailRepository model = new DubDetailRepository();

    @Override
    public void requestDubDetail(Map<String,String> map) {

        if (getView() != null) {
            getView().showProgress();
        }
        model.fetchDubDetail(map,new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                // getView() is read again in each callback because the reply arrives later; if it
                // is null then, the result is dropped and progress is not dismissed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showDubDetail(dataBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
