package com.pelnotro.android.lib_common.http.strategy;

import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.mode.CacheResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * 提供多种缓存策略
 *
 */
public interface ICacheStrategy<T> {

    /**
     *
     * @param cache 数据缓存处理者
     * @param cacheKey 缓存key
     * @param type 网络数据Type
     * @param source 网络数据
     */
    <T> Observable<CacheResult<T>> load(ApiCache cache, String cacheKey,  Observable<T> source, Type type);
}
