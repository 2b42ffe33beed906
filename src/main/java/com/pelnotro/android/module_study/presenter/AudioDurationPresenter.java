/*
 * Presenter for a chapter screen that runs three network requests and one local media read, all
 * reporting to a MixedContract.View2. Each request method shows progress and hands the params and
 * context to the injected model. On either callback it dismisses progress, then passes the result,
 * or the error code and description, to the view. loadDuration instead reads an audio duration on
 * an IO thread and delivers it on the Android main thread. Every view call is guarded by a null
 * check on getView(), so a result that arrives after the view is gone is dropped.
 */
package com.pelnotro.android.module_study.presenter;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.MixedContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AudioDurationPresenter extends BasePresenter<MixedContract.View2> implements MixedContract.Presenter {

    /**
     * Injected through the constructor and only assigned there, so every request in this presenter
     * goes through the same model.
     */
    private MixedContract.Model model;

    public AudioDurationPresenter(MixedContract.Model model) {
        this.model = model;
    }

    @Override
    public void loadChapterData(Map<String, String> params, Context context) {
        if (getView() != null)
            getView().showProgress();
        // The model takes the context before the params. The anonymous callback calls getView()
        // when it fires, not when the request starts, so a view detached in between is seen as
        // null.
        model.requestChapterDetail(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showChapterData(result);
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

    @Override
    public void addCollection(Map<String, String> params, Context context) {
        if (getView() != null)
            getView().showProgress();
        // Success goes to onCollectionAdded, with the untyped Object result passed along
        // unchanged.
        model.collectChapterVideo(context, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onCollectionAdded(result);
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

    @Override
    public void uploadStudyRecord(String key, Map<String, String> params, Context context) {
        if (getView() != null)
            getView().showProgress();
        // key goes first to recordVideoProgress, ahead of context and params, and this presenter
        // does nothing else with it.
        model.recordVideoProgress(key, context, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onStudyRecordUploaded(result);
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
     * Nothing happens when no view is attached at call time. onNext checks the view again because
     * the read finishes later, on another thread.
     */
    public void loadDuration(final String path) {
        if (getView() != null) {
            // The subscribeOn nearest to create decides which scheduler runs the file read, and a
            // later subscribeOn does not change it. observeOn moves onNext to the Android main
            // thread so showDuration can update the UI.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    // A new retriever is made for each call and released in finally, so it is
                    // freed whether the read succeeds or throws.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // This overload takes a URI plus request headers, and the empty map sends
                        // none.
                        retriever.setDataSource(path, new HashMap<String, String>());
                        // The duration comes back as a decimal string of milliseconds, such as
                        // "184320" for 3 min 4.32 s. It is null when the key is absent.
                        String stringDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A null or non-numeric string makes parseInt throw NumberFormatException.
                        // create routes an exception thrown from subscribe to onError, so
                        // showDuration is not called. Only onNext is emitted, never onComplete.
                        emitter.onNext(Integer.parseInt(stringDuration));
                    } finally {
                        retriever.release();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // integer is the duration in milliseconds, passed on to showDuration.
                        @Override
                        public void onNext(Integer integer) {
                            if (getView() != null)
                                getView().showDuration(integer);
                        }

                        // Errors from the read, including the parse failure above, end here and
                        // reach no view method.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
