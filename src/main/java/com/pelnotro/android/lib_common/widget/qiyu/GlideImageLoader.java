/*
 * Image loader handed to the Unicorn SDK that fetches images with Glide. Only the asynchronous
 * path is served: loadImageSync always returns null, while loadImage decodes a bitmap at the
 * requested size into a one-off target and passes it to the SDK's listener. Loads are bound to the
 * application context, so they are not tied to an activity's lifecycle.
 */
package com.pelnotro.android.lib_common.widget.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 自己实现加载图片接口
 */
public class GlideImageLoader implements UnicornImageLoader {
    private Context appContext;

    public GlideImageLoader(Context context) {
        // Only the application context is kept, so an Activity passed in is not held after
        // construction.
        appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {

        // A zero or negative size from the caller means no target size, so Glide decodes at the
        // image's own dimensions.
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        }

        Glide.with(appContext)
                 .asBitmap()
                 .load(uri)
                 .into(new CustomTarget<Bitmap>(width,height) {
                     @Override
                     public void onLoadStarted(@Nullable Drawable placeholder) {

                     }

                     @Override
                     public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                         deliverBitmap(resource,transition);


                     }

                     @Override
                     public void onLoadCleared(@Nullable Drawable placeholder) {

                     }

                     // Failures are ignored, so the listener is only ever called with a loaded
                     // bitmap.
                     @Override
                     public void onLoadFailed(@Nullable Drawable errorDrawable) {
                     }

                     public void deliverBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                         if (listener != null) {
                             listener.onLoadComplete(resource);
                         }
                     }
                 });

    }
}
