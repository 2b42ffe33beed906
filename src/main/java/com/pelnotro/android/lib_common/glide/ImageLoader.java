/*
 * Static helpers that each start one Glide image request into an ImageView, choosing the model,
 * target size, caching, placeholders and shape per method. For string sources most helpers first
 * call StringUtils2.needsNoReferer: when it returns false, the URL is wrapped in a GlideUrl that
 * carries a fixed referer header and is loaded through loadObject; otherwise the raw string goes
 * through loadString. Each request starts at GlideApp.with and uses the method names defined in
 * GlideRequestManager. Many helpers catch exceptions raised while the request is built and post
 * them to CrashReport; failures during the asynchronous load itself show only through listeners or
 * the error and placeholder drawables.
 */
package com.pelnotro.android.lib_common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.LogUtils;

import java.io.File;
import java.security.MessageDigest;

public class ImageLoader {
    /**
     * 加载图片
     *
     * @param url 图片路径，URL或本地路径
     * @param imageView 设置图片的ImageView
     */
    public static void loadImage(String url, ImageView imageView) {

        // A null ImageView makes getContext() throw NullPointerException, which the catch below
        // reports instead of passing it to the caller.
        try {
            // With no context the request is not started and only a log line is written.
            if (imageView.getContext() == null) {
                LogUtils.error("app_Project","Picture loading failed,context is null");
            }else {
                // When needsNoReferer(url) returns false, the GlideUrl rather than the string
                // becomes the model, so Glide's HTTP fetch sends the referer header with the
                // request.
                if (!StringUtils2.needsNoReferer(url)){
                    GlideUrl glideUrl = new GlideUrl(url,
                            new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                    GlideApp.with(imageView.getContext())
                            .loadObject(glideUrl)
                            .into(imageView);
                }else{
                    // Strings that need no referer may be plain URLs or local paths; no extra
                    // headers are attached.
                    GlideApp.with(imageView.getContext())
                            .loadString(url)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while the request is built or started reach this point; the
            // method then returns normally.
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 以位图加载图片
     *
     * @param url 图片路径，URL或本地路径
     * @param imageView 设置图片的ImageView
     */
    public static void loadBitmapImage(String url, ImageView imageView) {
        // There is no null-context check here. asBitmapRequest fixes the result type to Bitmap, so
        // an animated source shows a single still frame.
        try {
            if (!StringUtils2.needsNoReferer(url)){
                GlideUrl glideUrl = new GlideUrl(url,
                        new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                GlideApp.with(imageView.getContext())
                        .asBitmapRequest()
                        .load(glideUrl)
                        .into(imageView);
            }else{
                GlideApp.with(imageView.getContext())
                        .asBitmapRequest()
                        .load(url)
                        .into(imageView);
            }
        } catch (Exception e) {
            // The exception is reported and swallowed, so the caller cannot tell that the request
            // never started.
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 加载资源
     *
     * @param resId 资源ID
     * @param imageView 设置图片的ImageView
     */
    public static void loadResource(int resId, ImageView imageView) {
            // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk for
            // later loads of the same resource.
            try {
                GlideApp.with(imageView.getContext())
                        .loadResourceId(resId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

    /**
     * 设置位图
     *
     * @param url 图片路径，URL或本地路径
     * @param imageView 设置图片的ImageView
     * @param listener GalideRequestListener
     */
    public static void loadImageWithListener(String url, ImageView imageView, RequestListener<Drawable> listener) {
            try {
                // listener() clears the listeners already on the builder, including defaults added
                // through the manager, and keeps only this one; loadImageSizedWithListener uses
                // addListener instead.
                if (!StringUtils2.needsNoReferer(url)){
                    GlideUrl glideUrl = new GlideUrl(url,
                            new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                    GlideApp.with(imageView.getContext())
                            .loadObject(glideUrl)
                            .listener(listener)
                            .into(imageView);
                }else{
                    GlideApp.with(imageView.getContext())
                            .loadString(url)
                            .listener(listener)
                            .into(imageView);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

    /**
     * 设置位图 无缓存
     *
     * @param url 图片文件
     * @param imageView 设置图片的ImageView
     */
    public static void loadFile(File url,
                                  ImageView imageView) {
        // Skipping the memory cache together with DiskCacheStrategy.NONE forces a fresh decode
        // from the file on every call, so changed file contents show even when the File path is
        // the same.
        try {
            GlideApp.with(imageView.getContext())
                    .loadFile(url)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存磁盘
                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * Uncached file load like loadFile, but decoded at width by height, cross-faded in, and
     * reporting success or failure to listener, which replaces any default listeners.
     */
    public static void loadFileSizedWithListener(File file, ImageView imageView,int width, int height, RequestListener<Drawable> listener) {

        try {
            GlideApp.with(imageView.getContext())
                    .loadFile(file)
                    .skipMemoryCache(true)//跳过内存缓存
                    .override(width,height)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 设置位图 无缓存
     *
     * @param url 本地路径
     * @param imageView 设置图片的ImageView
     */
    public static void loadFileNoCache(File url,
                                  ImageView imageView) {

        // Same chain as loadFile without the try/catch, so an exception raised while the request
        // is built reaches the caller.
        GlideApp.with(imageView.getContext())
                .loadFile(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }


    /**
     * override(width, height) sets the decode size instead of waiting for the ImageView's measured
     * size; for example 48, 48 asks for a 48 by 48 target before the view scales it.
     */
    public static void loadResourceSized(int resId, int width, int height,
                                      ImageView imageView) {
            try {
                GlideApp.with(imageView.getContext())
                        .loadResourceId(resId)
                        .override(width, height)
                        .into(imageView);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }

    }
    public static void loadImageSized(String url, int width, int height,
                                      ImageView imageView) {

            try {
                // Same referer choice as loadImage, with the target size fixed by override.
                if (!StringUtils2.needsNoReferer(url)) {
                    GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                    GlideApp.with(imageView.getContext())
                            .loadObject(glideUrl)
                            .override(width, height)
                            .into(imageView);
                }else{
                    GlideApp.with(imageView.getContext())
                            .loadString(url)
                            .override(width, height)
                            .into(imageView);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
    }
    /**
     * 显示指定宽高的图片
     *
     * @param url 图片路径，URL或本地路径
     * @param width 宽度
     * @param height 高度
     * @param imageView 设置图片的ImageView
     * @param listener GalideRequestListener
     */
    public static void loadImageSizedWithListener(String url, int width, int height,
                                      ImageView imageView, RequestListener<Drawable> listener) {

            try {
                // addListener keeps the manager's default listeners and appends this one; the
                // cross-fade animates from the placeholder or the previous image to the result.
                if (!StringUtils2.needsNoReferer(url)){
                    GlideUrl glideUrl = new GlideUrl(url,
                            new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                    GlideApp.with(imageView.getContext())
                            .loadObject(glideUrl)
                            .override(width, height)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .addListener(listener)
                            .into(imageView);
                }else{
                    GlideApp.with(imageView.getContext())
                            .loadString(url)
                            .override(width, height)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .addListener(listener)
                            .into(imageView);
                }

            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    public static void loadResourceSizedWithListener(int resId, int width, int height,
                                                  ImageView imageView, RequestListener<Drawable> listener) {
                // No try/catch here, so a null ImageView or any other exception while the request
                // is built reaches the caller.
                GlideApp.with(imageView.getContext())
                            .loadResourceId(resId)
                            .override(width, height)
                            .addListener(listener)
                            .into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param url 图片路径，URL或本地路径
     * @param cornerRadius 圆角尺寸
     * @param imageView 设置图片的ImageView
     */
    public static void loadRoundedImage(Context context,String url, int width, int height, int cornerRadius,
                                        ImageView imageView) {
        try {
            // RoundedCorners works in pixels of the bitmap sized by override, so with
            // override(200, 100) and cornerRadius 16 the corners are 16-pixel arcs on that bitmap
            // before the view scales it.
            RoundedCorners roundedCorners = new RoundedCorners(cornerRadius);
            // 通过RequestOptions扩展功能,override:采样率,因为ImageView就这么大,可以压缩图片,降低内存消耗
            RequestOptions options = new RequestOptions()
                        .transforms(roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // The context argument, not the view's context, picks the request manager, so the
            // request follows that context's lifecycle; this path adds no referer header.
            GlideApp.with(context)
                    .loadString(url)

                        .override(width,height)
                    .apply(options)

                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 加载圆角图片（ImageView的尺寸）
     */
    public static void loadRoundedImage(Context context, String url, int cornerRadius, ImageView imageView) {
        try {
            // With no override, Glide waits for the ImageView to be measured and decodes to its
            // size, and RoundedCorners then cuts the corners at that resolution.
            RequestOptions options = new RequestOptions()
                    .transforms(new RoundedCorners(cornerRadius))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            GlideApp.with(context)
                    .loadString(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 加载图片的原始尺寸
     *
     * @param drawableId 资源
     * @param imageView 设置图片的ImageView
     */
    public static void loadResourceOriginalSize(int drawableId, ImageView imageView) {
        // Target.SIZE_ORIGINAL for both dimensions makes Glide decode at the resource's own pixel
        // size instead of downsampling to the view, which costs more memory for large images.
        GlideApp.with(imageView.getContext())
                .loadResourceId(drawableId)
                .override(Target.SIZE_ORIGINAL)
                .into(imageView);
    }

    public static void loadBitmap(Bitmap bitmap, ImageView imageView) {
        // The Bitmap is already decoded, so this only wraps it as a Drawable for the view; disk
        // caching is off for this kind of model.
        GlideApp.with(imageView.getContext())
                .loadBitmap(bitmap)
                .into(imageView);
    }

    /**
     * 显示本地或URL图片
     *
     * @param url 图片路径，URL或本地路径
     * @param placeholderId 图片加载时的占位图
     * @param imageView 设置图片的ImageView
     */
    public static void loadImageWithPlaceholder(String url, int placeholderId, ImageView imageView) {

            // No try/catch here. With no error drawable set, Glide shows the placeholder again
            // when the load fails.
            if (!StringUtils2.needsNoReferer(url)) {
                GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                GlideApp.with(imageView.getContext())
                        .loadObject(glideUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeholderId)//设置占位图
                        .into(imageView);
            } else {
                GlideApp.with(imageView.getContext())
                        .loadString(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeholderId)//设置占位图
                        .into(imageView);
            }
    }

    /**
     * 显示图片
     * 图片加载之前设置占位图
     * 如果加载成功显示成功的图片
     * 加载失败显示占位图
     *
     * @param url 图片路径，URL或本地路径
     * @param placeholderId 图片加载时的占位图
     * @param imageView 设置图片的ImageView
     */
    public static void loadImageAndPlaceholder(String url, int placeholderId, ImageView imageView) {
        // One drawable id serves as both placeholder and error image, so the view shows it before
        // the load and again if the load fails.
        if (!StringUtils2.needsNoReferer(url)) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
            GlideApp.with(imageView.getContext())
                    .loadObject(glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderId)//设置占位图
                    .error(placeholderId)//设置加载错误占位图
                    .into(imageView);
        } else {
            GlideApp.with(imageView.getContext())
                    .loadString(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderId)//设置占位图
                    .error(placeholderId)//设置加载错误占位图
                    .into(imageView);
        }
    }

    /**
     *
     * 加载失败时显示指定图片
     * @param url 图片路径，URL或本地路径
     * @param errorId 图片加载失败时显示的图片
     * @param placeholderId 图片加载时的占位图
     * @param imageView 设置图片的ImageView
     */
    public static void loadImageWithPlaceholders(String url, int errorId, int placeholderId, ImageView imageView) {
        // An errorId of 0 sets no error drawable, and Glide then falls back to the placeholder on
        // failure.
        if (!StringUtils2.needsNoReferer(url)) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
            GlideApp.with(imageView.getContext())
                    .loadObject(glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderId)//设置占位图
                    .error(errorId)//设置加载错误占位图
                    .into(imageView);
        } else {
            GlideApp.with(imageView.getContext())
                    .loadString(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderId)//设置占位图
                    .error(errorId)//设置加载错误占位图
                    .into(imageView);
        }
    }

    /**
     *
     * 加载圆角大图
     * 必须通过requestOption 来控制参数
     */
    public static void loadRoundedImageWithPlaceholder(Context context,String url, int id,ImageView imageView) {
        // The id argument is passed on as the corner radius, and a fixed drawable is passed as the
        // placeholder.
        ImageLoader.loadRoundedImageWithCorner(context, url, R.drawable.bg_shape_fffffaea_bg_corner16, id, imageView);
    }

    /**
     *
     * 加载圆角大图
     * 必须通过requestOption 来控制参数
     */
    public static void loadRoundedImageWithCorner(Context context,String url, int placeholder, int cornerRadius,ImageView imageView) {
        // These options are applied after placeholder(); apply() copies only the fields set on
        // options, so the earlier placeholder survives the merge.
        RoundedCorners roundedCorners = new RoundedCorners(cornerRadius);
        RequestOptions options = new RequestOptions()
                .transforms(roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Same referer choice as loadImage, made on a Bitmap request so that the rounding applies
        // to a still bitmap.
        if (!StringUtils2.needsNoReferer(url)) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
            GlideApp.with(context)
                    .asBitmapRequest()
                    .load(glideUrl)
                    .placeholder(placeholder)
                    .apply(options)
                    .into(imageView);
        } else {
            GlideApp.with(context)
                    .asBitmapRequest()
                    .load(url)
                    .placeholder(placeholder)
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void loadRoundedResource(Context context,int resourceId,int cornerRadius,ImageView imageView) {
        RoundedCorners roundedCorners = new RoundedCorners(cornerRadius);
        RequestOptions options = new RequestOptions()
                .transforms(roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.ALL);



            // The placeholder is a fixed drawable, not an argument, and the resource is loaded as
            // a Bitmap and rounded through options.
            GlideApp.with(context)
                    .asBitmapRequest()
                    .load(Integer.valueOf(resourceId))
                    .placeholder(R.drawable.bg_shape_fffffaea_bg_corner16)
                    .apply(options)
                    .into(imageView);
    }

    /**
     * 显示圆形头像
     *
     * @param url 图片路径，URL或本地路径
     * @param imageView 设置图片的ImageView
     */
    public static void loadHeaderImage(Context context,String url, ImageView imageView) {
        // Delegates to loadCircleImage with the default header drawable as placeholder.
        loadCircleImage(context, url, R.drawable.def_header80x80, imageView);
    }

    /**
     * 显示圆形图片
     *
     * @param url 图片路径，URL或本地路径
     * @param placeId 选择图片时的占位图
     * @param imageView 设置图片的ImageView
     */
    public static void loadCircleImage(Context context,String url, int placeId, ImageView imageView){
        try {
            // When StringUtils.isEmpty(url) is true, nothing is fetched: the placeholder resource
            // itself is circle-cropped and shown as the image.
            if(!StringUtils.isEmpty(url)){
                if (!StringUtils2.needsNoReferer(url)) {
                    // CircleCrop cuts a circle whose diameter is the smaller side of the target,
                    // for example 80 for an 80 by 120 target.
                    GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("referer", "api.app.example").build());
                    GlideApp.with(context)
                            .loadObject(glideUrl)
                            .placeholder(placeId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleCrop())
                            .into(imageView);
                } else {
                    GlideApp.with(context)
                            .loadString(url)
                            .placeholder(placeId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleCrop())
                            .into(imageView);
                }
            }else {
                // This branch sets no disk cache strategy, so Glide's default applies to the
                // resource load.
                GlideApp.with(context)
                        .loadResourceId(placeId)
                        .transform(new CircleCrop())
                        .into(imageView);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 显示圆形资源图片
     *
     * @param placeId 资源ID
     * @param imageView 设置图片的ImageView
     */
    public static void loadCircleResource(Context context,int placeId, ImageView imageView){
        try {
            GlideApp.with(context)
                    .loadResourceId(placeId)
                    .transform(new CircleCrop())
                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    public static void loadCircleTransformResource(Context context,Integer placeId,ImageView imageView, int strokeWidth, int strokeColor){
        try {
            // The caller's stroke width and colour are passed to GlideCircleTransform unchanged.
            GlideApp.with(context)
                    .loadResourceId(placeId)
                    .transform(new GlideCircleTransform(context,strokeWidth,strokeColor))
                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 显示圆形资源图片
     *
     * @param placeId 资源ID
     * @param imageView 设置图片的ImageView
     */
    public static void loadCircleResourceWithBorder(Context context,Integer placeId,ImageView imageView){
        try {
            // The width argument is R.dimen.dp_1 and the colour is R.color.color_F1F1F1 read
            // through context.getResources(), so every caller gets the same border.
            GlideApp.with(context)
                    .loadResourceId(placeId)
                    .transform(new GlideCircleTransform(context,R.dimen.dp_1,context.getResources().getColor(R.color.color_F1F1F1)))
                    .into(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 显示圆形图片
     *
     * @param url 图片路径，URL或本地路径
     * @param imageView 设置图片的ImageView
     */
    public static void loadCircleImageWithBorder(Context context, String url, ImageView imageView, int strokeWidth, int strokeColor){
        try {
            int defaultHeaderRes=R.drawable.def_header80x80;
            // TextUtils.isEmpty is true for both null and the empty string, so both show the
            // default header; non-empty URLs are loaded as plain strings with no referer check.
            if(TextUtils.isEmpty(url)) {
                GlideApp.with(context)
                        .loadResourceId(defaultHeaderRes)
                        .transform(new GlideCircleTransform(context,strokeWidth,strokeColor))
                        .into(imageView);
            }else {
                int placeId = R.drawable.def_header80x80;
                GlideApp.with(context)
                        .loadString(url)
                        .transform(new GlideCircleTransform(context,strokeWidth,strokeColor))
                        .placeholder(placeId)
                        .into(imageView);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * 显示圆形图片
     *
     * @param url 图片路径，URL或本地路径
     * @param imageView 设置图片的ImageView
     */
    public static void loadCircleHeaderImage(Context context,String url, ImageView imageView){
        try {
            int defaultHeaderRes=R.drawable.def_header80x80;
            if(TextUtils.isEmpty(url)) {
                GlideApp.with(context)
                        .loadResourceId(defaultHeaderRes)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(context,R.dimen.dp_1,context.getResources().getColor(R.color.color_F1F1F1)))
                        .into(imageView);
            }else {
                // Non-empty URLs load as plain strings with the default header as placeholder;
                // both branches cache with DiskCacheStrategy.ALL.
                int placeId = R.drawable.def_header80x80;
                GlideApp.with(context)
                        .loadString(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(context,R.dimen.dp_1,context.getResources().getColor(R.color.color_F1F1F1)))
                        .placeholder(placeId)
                        .into(imageView);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    /**
     * Bitmap transformation that redraws the whole source into a bitmap of the same size, clipped
     * to a rounded rectangle.
     */
    public static class RoundCornerTransform extends BitmapTransformation {
        /**
         * Corner radius in bitmap pixels; the no-argument constructor sets 4.
         */
        private float radius = 0f;

        public RoundCornerTransform() {
            this(4);
        }

        public RoundCornerTransform(int radius) {
            super();
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, so the result keeps the source size; a 100 by 60
            // source becomes a 100 by 60 bitmap with 4-pixel corners by default.
            return roundCorners(pool, toTransform);
        }

        private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            // A null source gives a null result and nothing is drawn.
            if (source == null) {
                return null;
            }
            // A pooled ARGB_8888 bitmap of the source size is reused when available; ARGB_8888
            // keeps an alpha channel for the area outside the rounded rectangle.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                // Falls back to a newly allocated bitmap of the same size when the pool returns
                // null.
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints source pixels at their own coordinates, so filling the rounded
            // rectangle over the full bounds copies the image inside it; CLAMP would only matter
            // outside the source, which the rectangle never reaches.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f,0f,source.getWidth(),source.getHeight());
            // Both radii equal radius, so each corner is a circular arc; with radius 4 the pixels
            // outside a 4-pixel arc at each corner are not painted.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }
    }

}
