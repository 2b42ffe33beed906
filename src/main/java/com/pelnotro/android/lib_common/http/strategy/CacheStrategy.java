package com.pelnotro.android.lib_common.http.strategy;

import com.alibaba.fastjson.JSON;
import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 缓存策略的公共部分：读缓存，读网络并写入缓存
 */
public abstract class CacheStrategy<T> implements ICacheStrategy<T> {

    /**
     * One result with the cached data of the key read as type, or with null data on a miss.
     */
    protected <T> Observable<CacheResult<T>> loadCache(final ApiCache cache, final String cacheKey, final Type type) {
        return Observable.fromCallable(() -> {
            String json = cache.get(cacheKey);
            T data = json == null ? null : JSON.<T>parseObject(json, type);
            return new CacheResult<>(data);
        });
    }

    /**
     * The network data, each written to the cache under the key before it is handed on; errors
     * pass through.
     */
    protected <T> Observable<CacheResult<T>> loadRemote(final ApiCache cache, final String cacheKey, Observable<T> source) {
        return source.map(data -> {
            cache.put(cacheKey, JSON.toJSONString(data));
            return new CacheResult<>(data);
        });
    }
}
