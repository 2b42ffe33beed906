/*
 * Runs the cancel-join-squad request for an attached view. It shows progress, hands the map to
 * CancelJoinSquadRepository, and on either outcome hides progress before passing on the result or
 * the error code and message.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class CancelJoinSquadPresenterImpl extends BasePresenter<CancelJoinSquadContract.CancelJoinSquadView> implements CancelJoinSquadContract.CancelJoinSquadPresenter {
    private CancelJoinSquadRepository repository = new CancelJoinSquadRepository();
    @Override
    public void cancelJoinSquad(Map<String, String> map) {
        // The view can detach while the request is in flight, so each callback checks getView()
        // again and drops the outcome silently if the view is gone.
        if (getView() != null) {
            getView().showProgress();
        }
        repository.cancelJoinSquad(map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showCancelJoinSquadResult(o);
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
