/*
 * Cache-first strategy: a usable cached result is emitted on its own, and the remote source is
 * subscribed to only when the cache yields nothing usable.
 */
package com.pelnotro.android.lib_common.http.strategy;

import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 先加载缓存，若有缓存，则使用缓存，并且不再发起网络请求
 */
public class FirstCacheStrategy<T>  extends CacheStrategy<T> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<CacheResult<T>> load(ApiCache cache, String cacheKey, Observable<T> remote, Type type) {
        Observable<CacheResult<T>> fromCache = loadCache(cache,cacheKey,type);
        // Cache errors become an empty stream, so a missing or unreadable entry falls through to
        // the network instead of failing the whole load.
        fromCache = fromCache.onErrorResumeNext(new Function<Throwable, Observable<CacheResult<T>>>() {
            @Override
            public Observable<CacheResult<T>> apply(Throwable throwable) throws Exception {
                return Observable.empty();
            }
        });
        Observable<CacheResult<T>> fromNetwork = loadRemote(cache,cacheKey,remote);
        // concat subscribes lazily and firstElement disposes after one item, so a cached hit with
        // non-null data completes the stream without ever subscribing to fromNetwork.
        return Observable.concat(fromCache, fromNetwork)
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
