package com.pelnotro.android.lib_common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequestManager 保存的默认请求选项
 */
public final class GlideOptions extends RequestOptions {

    /**
     * Copies the given options onto these; returns this.
     */
    @NonNull
    public GlideOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
