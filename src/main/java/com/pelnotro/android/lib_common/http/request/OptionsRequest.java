/*
 * Sends OPTIONS to the url, enveloped like any other request.
 */
package com.pelnotro.android.lib_common.http.request;

/**
 * OPTIONS 请求
 */
public class OptionsRequest extends BaseRequest<OptionsRequest> {
    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
