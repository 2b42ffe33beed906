package com.pelnotro.android.lib_common.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调：code 1000 时收到 data，其余情况收到 code 与 message
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, String msg);

    /**
     * The T that a subclass gives, e.g. DataBean or List<DataListBean>; Object when none is given.
     */
    public Type getDataType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
