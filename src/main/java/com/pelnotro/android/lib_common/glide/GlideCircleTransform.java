/*
 * A Glide bitmap transformation that crops an image to a circle and then draws a colored ring
 * along its edge. The border width is resolved from a dimension resource to pixels once, in the
 * constructor. The cache key, equals and hashCode all derive from the width and color, so
 * transforms with the same values share cached results.
 */
package com.pelnotro.android.lib_common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆形裁剪并描边；描边宽度为尺寸资源 id
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context, int borderWidthRes, int borderColor) {
        // getDimension turns the resource into pixels for the current display, as a float.
        this.borderWidth = context.getResources().getDimension(borderWidthRes);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's circleCrop scales and crops the image to outWidth by outHeight and makes the
        // area outside the circle transparent.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // The radius is half the shorter side of the cropped bitmap.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centered on its path, so the radius shrinks by half the border to keep the
        // ring inside the bitmap; for 100 by 100 with a border of 4, the circle has radius 48 and
        // the ring covers radii 46 to 50.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2, paint);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Width and color are part of the key, so a different border gives a different disk cache
        // entry.
        messageDigest.update(("GlideCircleTransform" + borderWidth + borderColor).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // The comparison uses the same two values as the cache key, as Glide's caching of
        // transformations expects.
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the cache key, so equal transforms hash equally.
        return ("GlideCircleTransform" + borderWidth + borderColor).hashCode();
    }
}
