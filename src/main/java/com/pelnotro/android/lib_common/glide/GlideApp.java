/*
 * Static entry point that returns Glide's request manager for a Context or a Fragment, cast to
 * this module's GlideRequestManager.
 */
package com.pelnotro.android.lib_common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Glide 入口：返回本模块的 GlideRequestManager（由 GeneratedAppGlideModuleImpl 注册的工厂创建）
 */
public final class GlideApp {
    /**
     * A private constructor, so the class offers only its static methods.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        // The cast succeeds only when Glide's request manager factory creates GlideRequestManager
        // instances; otherwise it throws ClassCastException.
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
