/*
 * Runs five profile requests through one model: reading and modifying user info, uploading a head
 * image, and binding or unbinding an openid. Every method follows the same sequence: showProgress,
 * a model call with the caller's map and context, then in either callback dismissProgress followed
 * by one view method. Each success goes to its own view method, while all failures share onFail,
 * so onFail alone does not tell the view which request failed.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.UploadContract;

import java.util.Map;

public class MineProfilePresenter extends BasePresenter<UploadContract.View2> implements
        UploadContract.Presenter {

    /**
     * Set once by the constructor and shared by all five requests; no per-request state is kept,
     * so overlapping calls each get their own callback.
     */
    private UploadContract.Model model;

    public MineProfilePresenter(UploadContract.Model model) {
        this.model = model;
    }

    /**
     * The result goes to showUserInfo.
     */
    @Override
    public void getUserInfo(Map<String, String> map, Context context) {
        // Progress goes up only if a view is attached, but the request itself is sent even with no
        // view.
        if (getView() != null) {
            getView().showProgress();
        }
        model.getUserInfo(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    // The DataBean is passed on unchanged; the presenter does no checks on its
                    // contents, including null.
                    getView().dismissProgress();
                    getView().showUserInfo(dataBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error code and message come from the model's HttpCallback unchanged; this
                // same onFail receives failures from all five requests.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * Uses showUserInfoModified, so the view can tell this reply from getUserInfo's even though
     * both carry a DataBean.
     */
    @Override
    public void modifyUserInfo(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Shares model, progress handling and onFail with getUserInfo; only the model method and
        // the success target differ.
        model.modifyUserInfo(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showUserInfoModified(dataBean);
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
     * Same DataBean type again, routed to showHeadImgUploaded to keep the replies apart.
     */
    @Override
    public void uploadHeadImg(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The map is the only input, so anything the upload needs must already be in it; no file
        // or stream is passed to the model.
        model.uploadHeadImg(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showHeadImgUploaded(dataBean);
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
     * The result is untyped and goes to showOpenidBound.
     */
    @Override
    public void bindOpenid(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Binding and unbinding are separate model calls with their own callbacks, so if both run
        // at once the view sees their replies in whatever order they arrive.
        model.bindOpenid(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showOpenidBound(o);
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
     * Also untyped, but routed to showOpenidUnbound so it stays distinct from bindOpenid's
     * reply.
     */
    @Override
    public void unbindOpenid(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.unbindOpenid(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showOpenidUnbound(o);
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
