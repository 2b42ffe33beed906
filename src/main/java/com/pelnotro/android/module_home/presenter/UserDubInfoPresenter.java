/*
 * Runs the screen for another user's dub. loadDubInfo, likeDub and loadRoleList each show
 * progress, call one method on an internally created DubDetailModel3 and dismiss progress before
 * reporting to the view. Successes go to onDubInfoLoaded, onLikeSuccess or navigateToDubPage, and
 * every failure goes to onFail. As in the other presenters, each callback looks up the view again
 * and does nothing if it is null.
 */
package com.pelnotro.android.module_home.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.api.DubDetailModel3;
import com.pelnotro.android.module_home.contract.ItemContract;

import java.util.Map;

/**
 * Another user's dub: its details with the user's other dubs (dub/userDubDetail), liking it
 * (dub/addThumbNo) and its roles before dubbing it oneself (dub/getDubRole).
 */
public class UserDubInfoPresenter extends BasePresenter<ItemContract.UserDubInfoView> implements ItemContract.ItemPresenterContract {

    /**
     * Created in the field initialiser, so every presenter instance has its own DubDetailModel3
     * and the model cannot be supplied from outside.
     */
    private ItemContract.ItemModel model = new DubDetailModel3();

    @Override
    public void loadDubInfo(Map<String, String> params) {
        // The request is sent even without a view; only the progress display and the delivery of
        // the result depend on one.
        if (getView() != null) {
            getView().showProgress();
        }
        model.getUserDubDetail(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDubInfoLoaded(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void likeDub(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.addThumbNo(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // Only the untyped answer is passed on; the view has to update the like count
                    // itself.
                    getView().onLikeSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadRoleList(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.getDubRole(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // A successful role fetch goes straight to navigateToDubPage, so the view
                    // moves on to dubbing with the roles in that DataBean; a failure leaves it on
                    // this page through onFail.
                    getView().navigateToDubPage(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }
}
