package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.UploadContract;

import java.util.Map;

/**
 * Presenter for the upload contract with five requests. Each one shows progress, calls its own
 * model method, dismisses progress, and sends the result to its own view method. Failures all go
 * to onFail.
 */
public class MineProfilePresenter extends BasePresenter<UploadContract.View2> implements
        UploadContract.Presenter {

    private UploadContract.Model model;

    public MineProfilePresenter(UploadContract.Model model) {
        this.model = model;
    }

    /**
     * The result goes to showData.
     */
    @Override
    public void submit(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.request(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showData(dataBean);
                }
            }

            // All five requests report failures through onFail, so the callback alone does not
            // tell the view which request failed.
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * Uses showSecondaryData, so the view can tell this reply from submit's even though both carry
     * a DataBean.
     */
    @Override
    public void submitSecondary(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.requestSecondary(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSecondaryData(dataBean);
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

    /**
     * Same DataBean type again, routed to showTertiaryData to keep the replies apart.
     */
    @Override
    public void submitTertiary(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.requestTertiary(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showTertiaryData(dataBean);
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

    /**
     * The result is untyped and goes to showResult.
     */
    @Override
    public void submitQuaternary(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.requestQuaternary(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showResult(o);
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

    /**
     * Also untyped, but routed to showSecondaryResult so it stays distinct from submitQuaternary's
     * reply.
     */
    @Override
    public void submitQuinary(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.requestQuinary(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSecondaryResult(o);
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
