/*
 * Network-first strategy: emits the remote result when it carries data, and otherwise falls back
 * to the cached entry for the key.
 */
package com.pelnotro.android.lib_common.http.strategy;

import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 先加载网络，若网络请求失败，则使用缓存
 */
public class FirstRemoteStrategy<T>  extends CacheStrategy<T> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<CacheResult<T>> load(ApiCache cache, String cacheKey, Observable<T> remote, Type type) {
        Observable<CacheResult<T>> fromNetwork = loadRemote(cache,cacheKey,remote);
        fromNetwork.onErrorReturn(new Function<Throwable, CacheResult<T>>() {
            @Override
            public CacheResult<T> apply(Throwable throwable) throws Exception {
                return null;
            }
        });
        Observable<CacheResult<T>> fromCache = loadCache(cache,cacheKey,type);
        // concatDelayError holds back a network error and still subscribes to the cache. If the
        // cache then yields a usable result, firstElement emits it and disposes, so the error is
        // never delivered; an empty cache lets the held error reach the subscriber.
        return Observable.concatDelayError(Arrays.asList(fromNetwork, fromCache))
                .filter(new Predicate<CacheResult<T>>() {
                    @Override
                    public boolean test(CacheResult<T> result) throws Exception {
                        return (result != null && result.getCacheData() != null);
                    }
                })
                //获取第一个元素
                .firstElement()
                //如果缓存和网络都没有，则需要完成上游，不然下游不会接收到onComplete事件
                .toObservable();
    }
}
