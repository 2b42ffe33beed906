/*
 * Remote-only strategy that hands the network observable to loadRemote and never reads the cache
 * first.
 */
package com.pelnotro.android.lib_common.http.strategy;

import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * Strategy which only load data from remote,without cache.
 *
 */
public class OnlyRemoteStrategy<T> extends CacheStrategy<T> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<CacheResult<T>> load(ApiCache cache, String cacheKey,  Observable<T> source, Type type) {
        // The Type argument goes unused; among these strategies only loadCache receives it.
        return loadRemote(cache,cacheKey,source);
    }
}
