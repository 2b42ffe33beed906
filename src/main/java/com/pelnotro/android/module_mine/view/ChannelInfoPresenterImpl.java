/*
 * Loads channel information for an attached view. It shows progress, passes the params to
 * ChannelInfoRepository, and on either outcome hides progress before handing over the DataBean or
 * the error code and message.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ChannelInfoPresenterImpl extends BasePresenter<ChannelInfoContract.ChannelInfoView>
        implements ChannelInfoContract.ChannelInfoPresenter {
    private ChannelInfoRepository repository = new ChannelInfoRepository();
    @Override
    public void loadChannelInfo(Map<String, String> params) {
        // The view may detach before the response arrives, so each callback re-reads getView() and
        // skips all UI work when the view is null, which also skips dismissing progress.
        if (getView() != null) {
            getView().showProgress();
        }
        repository.requestChannelInfo(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showChannelInfo(dataBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode,errorMessage);
                }
            }
        });
    }
}
