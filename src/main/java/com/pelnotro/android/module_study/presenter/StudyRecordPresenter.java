/*
 * Routes seven independent requests on one injected MultiContract.Model to separate view methods,
 * each through its own anonymous HttpCallback. Four of them (fetchInfoWithContext, getDynamicList,
 * thumbUp, getPopupWindow) also pass an Android Context, which the model takes as its first
 * argument even though the presenter methods take params first. Only deleteComment and
 * getUnhandledTasks wrap their request in showProgress and dismissProgress, and the rest update
 * the view without an indicator. No state is shared besides the model, so the calls can be made in
 * any order.
 */
package com.pelnotro.android.module_study.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.MultiContract;

import java.util.Map;

/**
 * Presenter for the study record screen. Each fetch passes its params to the model and sends the
 * reply to one view method. Failures from every request except getPopupWindow go to the shared
 * onFail.
 */
public class StudyRecordPresenter extends BasePresenter<MultiContract.View2> implements MultiContract.Presenter {
    /**
     * 用来做网络请求
     */
    private MultiContract.Model model;

    /**
     * Each method dereferences this model without a check, so it must be non-null for any request
     * to run.
     */
    public StudyRecordPresenter(MultiContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchInfoWithContext(Map<String, String> params, Context context) {
        if (getView() != null) {
        }

        // Unlike deleteComment, this variant passes the Context to the model and shows no progress
        // indicator. The view receives only showResult or onFail.
        model.requestResultWithContext(context, params, new HttpCallback<Object>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(Object object) {
                // The reply is forwarded as an untyped Object, and the presenter does not inspect
                // or convert it.
                if (getView() != null) {
                    getView().showResult(object);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * The Context is accepted here and handed to the model ahead of params, and no progress
     * indicator is shown for this request.
     */
    @Override
    public void getDynamicList(Map<String, String> params, Context context) {


        // The DataBean reply goes to showDynamicList here, while getUnhandledTasks sends its reply
        // to showUnhandledTasks.
        model.getDynamicList(context, params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean data) {
                if (getView() != null) {
                    getView().showDynamicList(data);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * thumbUp shows no progress and reports failures through the same onFail as the other
     * requests, so from the callback alone the view cannot tell which request failed.
     */
    @Override
    public void thumbUp(Map<String, String> params, Context context) {
        // Success goes to onThumbUpSuccess, while getHomeData reports to showHomeData, so the two
        // requests reach different view methods.
        model.thumbUp(context, params, new HttpCallback<Object>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().onThumbUpSuccess(object);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * deleteComment takes no Context, and the model receives only the params.
     */
    @Override
    public void deleteComment(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.deleteComment(params, new HttpCallback<Object>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(Object object) {
                // Each outcome dismisses progress before its result call, so the indicator shown
                // at the start closes on success and on failure alike, as long as getView() is
                // non-null.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDeleteCommentSuccess(object);
                }
            }


            /**
             * 请求失败 回调
             */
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
     * Brackets the request with progress the same way as deleteComment and sends no Context.
     */
    @Override
    public void getUnhandledTasks(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.getUnhandledTasks(params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean data) {
                // The null check runs in each callback because the view may be gone when the reply
                // arrives. In that case neither dismissProgress nor showUnhandledTasks is called.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showUnhandledTasks(data);
                }
            }


            /**
             * 请求失败 回调
             */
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
     * No Context and no progress: the params alone go to the model, and a failure still reaches
     * onFail.
     */
    @Override
    public void getHomeData(Map<String, String> params) {
        model.getHomeData(params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().showHomeData(dataBean);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * As with the other Context variants, the model takes the context before the params.
     */
    @Override
    public void getPopupWindow(Map<String, String> params, Context context) {
        // On success the returned DataBean is passed to onPopupWindowLoaded.
        model.getPopupWindow(context, params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().onPopupWindowLoaded(dataBean);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                }
            }
        });
    }
}
