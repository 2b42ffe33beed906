/*
 * Holds one value handed out by a cache strategy; it is null when the cache had no entry.
 */
package com.pelnotro.android.lib_common.http.mode;

/**
 * 缓存策略给出的一条结果：数据来自缓存或网络；缓存未命中时数据为 null
 */
public class CacheResult<T> {
    private final T cacheData;

    public CacheResult(T cacheData) {
        this.cacheData = cacheData;
    }

    public T getCacheData() {
        return cacheData;
    }
}
