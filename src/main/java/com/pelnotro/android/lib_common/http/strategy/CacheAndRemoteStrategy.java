/*
 * Cache-then-network strategy: emits the cached result for the key, if there is one, and
 * afterwards the result from the remote source.
 */
package com.pelnotro.android.lib_common.http.strategy;

import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 先使用缓存，然后使用网络数据
 *
 */
public class CacheAndRemoteStrategy<T> extends CacheStrategy<T> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<CacheResult<T>> load(ApiCache cache, String cacheKey,  Observable<T> remote, Type type) {
        Observable<CacheResult<T>> fromCache = loadCache(cache, cacheKey, type);
        Observable<CacheResult<T>> fromNetwork = loadRemote(cache, cacheKey, remote);
        // concat subscribes to the network only after the cache stream completes, so an error from
        // the cache ends the sequence before any request is made. The filter drops null results
        // and results without data.
        return Observable.concat(fromCache, fromNetwork)
                .filter(new Predicate<CacheResult<T>>() {
                    @Override
                    public boolean test(CacheResult<T> result) throws Exception {
                        return (result != null && result.getCacheData() != null);
                    }
                });
    }
}
