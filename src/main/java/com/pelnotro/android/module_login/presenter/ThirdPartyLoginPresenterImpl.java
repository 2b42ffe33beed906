/*
 * Drives the account flows of AccountContract: a mobile check, an open-id check, open-id login, a
 * flash login and an IP status report. The four calls that face the view share one pattern: show
 * progress if a view is attached, call the model, then dismiss progress and call either a success
 * method specific to that call or the shared onFail. reportIp instead uses the Context captured
 * from its caller. It saves the returned DataBean through VideoUrlUtils or clears it on failure,
 * and never touches progress. The injected model is the only instance state.
 */
package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.module_login.contract.AccountContract;

import java.util.Map;

/**
 * Presenter for the account calls. Every method except reportIp shows progress, calls the model,
 * then dismisses progress and reports to the view if one is still attached.
 */
public class ThirdPartyLoginPresenterImpl extends BasePresenter<AccountContract.View2> implements AccountContract.Presenter {

    /**
     * Set once in the constructor. Every method calls it without a null check.
     */
    private AccountContract.Model model;
    private static final String TAG = "LoginPresenter";

    public ThirdPartyLoginPresenterImpl(AccountContract.Model model) {
        this.model = model;
    }

    @Override
    public void checkMobile(Map<String, String> params, Context context) {
        // The request goes out even if no view is attached; only the progress call is skipped.
        if (getView() != null) {
            getView().showProgress();
        }
        model.checkMobile(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onMobileChecked(response);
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

    @Override
    public void checkOpenId(Map<String, String> json) {
        if (getView() != null) {
            getView().showProgress();
        }
        // A successful checkOpenId is reported to the view as onOpenIdChecked.
        model.checkOpenId(json, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // If the view detached while waiting, the result is dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onOpenIdChecked(response);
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

    @Override
    public void openIdLogin(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        // A successful openIdLogin is reported to the view as onOpenIdLoginSuccess.
        model.openIdLogin(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onOpenIdLoginSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Each failure arrives at the same onFail, so the view cannot tell from the
                // arguments alone which of the four calls failed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void flashLogin(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        // A successful flashLogin is reported to the view as onFlashLoginSuccess.
        model.flashLogin(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFlashLoginSuccess(response);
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

    // Runs without a progress indicator: stores the returned data on success, clears it on failure.
    @Override
    public void reportIp(Map<String, String> params, Context context) {
        // The model's reportIp takes no Context.
        model.reportIp(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // The save happens only while a view is attached, even though it needs only the
                // context. A reply that arrives after the view detaches stores nothing.
                if (getView() != null) {
                    // A null body is neither saved nor cleared, so whatever was saved earlier
                    // stays in place.
                    if (null != response) {
                        VideoUrlUtils.save(response, context);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure handling also depends on an attached view. With none, nothing is logged
                // or cleared.
                if (getView() != null) {
                    // The log tag here is a fixed literal rather than TAG. The clear that follows
                    // uses the captured context.
                    LogUtils.error("MyApplication:", msg);
                    VideoUrlUtils.clear(context);
                }
            }
        });
    }
}
