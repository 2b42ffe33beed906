/*
 * Runs work through RxJava 2 off the main thread and delivers the results on it. runAsync calls a
 * BackgroundCallback's doInBackground once on the computation scheduler and reports a single value
 * or error back on the Android main thread. startInterval ticks at a fixed period until
 * shouldContinue returns false, and returns the Disposable the caller uses to cancel polling. The
 * only state involved is the callbacks the caller passes in.
 */
package com.pelnotro.android.lib_common.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

/**
 * Rx 工具类
 */

public class RxTask {

    /**
     * doInBackground runs off the main thread; onSuccess and onFailure run on the main thread, and
     * at most one of them fires per run.
     */
    public interface BackgroundCallback<T> {
        T doInBackground() throws Throwable;

        void onSuccess(T result);

        void onFailure(Throwable e);
    }

    public static <T> void runAsync(final BackgroundCallback<T> callback) {
        Observable<T> ob = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) {
                try {
                    T result = callback.doInBackground();
                    // Rx streams cannot carry null, so a null result reaches onFailure as a
                    // NullPointerException. onComplete is never emitted, so only onSuccess or
                    // onFailure follows.
                    if (result != null) {
                        e.onNext(result);
                    } else {
                        e.onError(new NullPointerException("on doInBackground result not null"));
                    }
                } catch (Throwable ex) {
                    // Anything thrown by doInBackground, errors included, is routed to onFailure
                    // instead of escaping on the worker thread.
                    e.onError(ex);
                }
            }
        });
        // No Disposable is kept, so a started task cannot be cancelled from here.
        ob.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull T s) {
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * shouldContinue is checked before each tick is delivered. Returning false completes the
     * stream and calls onFinish, and an exception it throws reaches onError.
     */
    public interface IntervalCallback {
        void onTick();

        void onFinish();

        void onError(Throwable e);

        Boolean shouldContinue() throws Exception;
    }

    /**
     * 轮询任务回调
     *
     * @param interval 间隔时间（毫秒）
     * @param callback 回调
     */
    @SuppressLint("CheckResult")
    public static Disposable startInterval(long interval, final IntervalCallback callback) {
        // interval waits a full period before the first tick: 1000 gives ticks at about 1 s, 2 s,
        // 3 s. The tick counter is not passed on.
        return Observable.interval(interval, TimeUnit.MILLISECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Runs on the timer thread before observeOn, not on the main thread.
                        return callback.shouldContinue();// 通知继续
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        callback.onTick();
                    }

                    @Override
                    public void onComplete() {
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

}
