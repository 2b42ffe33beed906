/*
 * Cache-only strategy: returns the cached result stream for the key and never subscribes to the
 * remote source.
 */
package com.pelnotro.android.lib_common.http.strategy;

import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 只加载缓存
 *
 */
public class OnlyCacheStrategy<T> extends CacheStrategy<T> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<CacheResult<T>> load(ApiCache cache, String cacheKey,  Observable<T> source, Type type) {
       // The source observable is ignored here.
       return loadCache(cache,cacheKey,type);
    }
}
