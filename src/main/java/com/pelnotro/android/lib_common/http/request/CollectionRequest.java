/*
 * Sends GET to the base url itself, because its path is empty.
 */
package com.pelnotro.android.lib_common.http.request;

/**
 * 对主机地址本身的 GET 请求
 */
public class CollectionRequest extends BaseRequest<CollectionRequest> {
    public CollectionRequest() {
        super("", "GET");
    }
}
