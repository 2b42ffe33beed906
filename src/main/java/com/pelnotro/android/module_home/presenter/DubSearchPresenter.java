/*
 * Passes four video requests to a caller-supplied model along with the caller's Context. Three of
 * them wrap the request in showProgress and dismissProgress. addPlayCount shows no progress and
 * reports straight to onPlayCountAdded. Both collect methods report to onCollectSuccess, one with
 * a String and one with an Object, and all failures go to onFail.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.HomeContract;

import java.util.Map;

/**
 * Collects a wiki or chapter video, records video progress and adds a play. Every callback
 * checks getView() first, because the view can be detached before the response arrives.
 */
public class DubSearchPresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    private HomeContract.HomeModel model;

    /**
     * The model is stored as given and is used for all four requests.
     */
    public DubSearchPresenter(HomeContract.HomeModel model) {
        this.model = model;
    }

    @Override
    public void collectWikiVideo(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The wiki collect reply is typed as a String.
        model.collectWikiVideo(context, map, new HttpCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onCollectSuccess(message);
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
    public void collectChapterVideo(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The chapter collect reply is untyped but goes to a view method of the same name as the
        // wiki collect, so the view receives both result shapes there.
        model.collectChapterVideo(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onCollectSuccess(object);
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
    public void recordVideoProgress(String url, Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The url is passed to the model unchanged together with the map; this presenter neither
        // builds nor checks it.
        model.recordVideoProgress(url, context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onProgressSaved(object);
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
    public void addPlayCount(Map<String, String> map, Context context) {
        // No progress is shown or dismissed for a play count, and a failure still reaches onFail.
        model.addPlayNo(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().onPlayCountAdded(o);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() != null) {
                    getView().onFail(i, s);
                }
            }
        });
    }
}
