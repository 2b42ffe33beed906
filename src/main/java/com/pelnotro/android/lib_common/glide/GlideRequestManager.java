/*
 * Extends Glide's RequestManager so that every request builder it hands out is a GlideRequest and
 * every default option set it stores is a GlideOptions. The superclass builds its asBitmap, asGif,
 * asDrawable, asFile, download and load results through as(), and as() is overridden here to call
 * asTyped, so those inherited results are already GlideRequest objects and the casts on them hold.
 * Each override has a second method with a distinct name that calls the same superclass method,
 * giving callers one name per model type instead of an overload picked by the argument's static
 * type. Default options reach the superclass through setRequestOptions, which turns plain
 * RequestOptions into GlideOptions.
 */
package com.pelnotro.android.lib_common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Glide manager
 */
public
class GlideRequestManager extends RequestManager {

    /**
     * Takes the same four collaborators as Glide's RequestManager and keeps no state of its own;
     * all of them go straight to the superclass, which ties this manager's requests to the given
     * lifecycle.
     */
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> asTyped(@NonNull Class<ResourceType> resourceClass) {
        // Builds a new GlideRequest bound to this manager from the inherited glide and context
        // fields; resourceClass fixes what the finished request decodes to, for example
        // Bitmap.class or File.class.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The superclass routes asBitmap, asGif, asDrawable, asFile, downloadOnly and every load
        // overload through as(), so this override is what makes their results GlideRequest
        // instances; without it every cast below would throw ClassCastException at run time.
        return asTyped(resourceClass);
    }

    @Override
    @NonNull
    public GlideRequestManager applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The superclass merges the options into the existing defaults and returns itself, so the
        // cast only narrows the return type for chaining.
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    public synchronized GlideRequestManager applyOptions(
            @NonNull RequestOptions options) {
        // Merges options into the existing defaults like the override above, but also holds this
        // manager's monitor, so it runs serially with other synchronized calls on the same
        // instance.
        return (GlideRequestManager) super.applyDefaultRequestOptions(options);
    }
    @Override
    @NonNull
    public GlideRequestManager setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Replaces the defaults instead of merging them; the superclass stores the new value
        // through setRequestOptions below, so it ends up as a GlideOptions.
        return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    public synchronized GlideRequestManager setDefaultOptions(
            @NonNull RequestOptions options) {
        // Synchronized alternative to setDefaultRequestOptions, with the same replace-not-merge
        // behaviour.
        return (GlideRequestManager) super.setDefaultRequestOptions(options);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequestManager addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        // The listener is attached to requests this manager builds after the call, not to requests
        // already built; the cast narrows the return type for chaining.
        return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    public GlideRequestManager addDefaultListener(RequestListener<Object> listener) {
        // Listeners accumulate: calling this twice with the same listener registers it twice.
        return (GlideRequestManager) super.addDefaultRequestListener(listener);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // super.asBitmap() calls the overridden as(Bitmap.class) and then applies bitmap decoding
        // options, so the builder is already a GlideRequest and the cast cannot fail.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmapRequest() {
        // ImageLoader uses this name whenever it needs a Bitmap result, as in loadBitmapImage and
        // the rounded-corner loaders.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        // Built as as(GifDrawable.class) plus GIF decoding options, so a source that is not a GIF
        // fails to decode instead of falling back to a still image.
        return (GlideRequest<GifDrawable>) super.asGif();
    }
    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGifRequest() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        // Drawable is the starting type for every load overload below: the superclass calls
        // asDrawable() and then sets the model.
        return (GlideRequest<Drawable>) super.asDrawable();
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * {@inheritDoc}
     * @param bitmap {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Because the model is a Bitmap already in memory, the superclass turns off disk caching
        // for this request.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }
    @NonNull
    @CheckResult

    public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        // ImageLoader.loadBitmap reaches the Bitmap overload through this name.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * {@inheritDoc}
     * @param drawable {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * {@inheritDoc}
     * @param string {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        // The string may be a URL or a local path; Glide chooses how to fetch it from the form of
        // the string.
        return (GlideRequest<Drawable>) super.load(string);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadString(@Nullable String string) {
        // ImageLoader calls loadString on the branches where no request headers have to be
        // attached.
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * {@inheritDoc}
     * @param uri {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * {@inheritDoc}
     * @param file {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadFile(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * {@inheritDoc}
     * @param resourceId {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The annotations allow a drawable or raw resource id, and a null boxed id is passed on to
        // the superclass unchanged.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // ImageLoader passes int resource ids here; the int is boxed to Integer, so it matches
        // this method rather than loadObject.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * {@inheritDoc}
     * @param url {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Carries the same deprecation as the superclass method; loadString and loadObject with a
        // GlideUrl take the same kinds of models.
        return (GlideRequest<Drawable>) super.load(url);
    }
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> loadUrl(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * {@inheritDoc}
     * @param model {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadBytes(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * {@inheritDoc}
     * @param model {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all overload: Glide chooses a loader from the model's runtime class, so a GlideUrl
        // passed here keeps its headers on the fetch.
        return (GlideRequest<Drawable>) super.load(model);
    }
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadObject(@Nullable Object model) {
        // ImageLoader sends every header-carrying GlideUrl through this name.
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        // Fetches the source data into the disk cache and yields the cached File without decoding
        // an image; the superclass builds it with as(File.class) and download-only options.
        return (GlideRequest<File>) super.downloadOnly();
    }
    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnlyRequest() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * {@inheritDoc}
     * @param model {@inheritDoc}
     * @return {@inheritDoc}
     * @see #downloadOnly()
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // Same as downloadOnly() with the model already set.
        return (GlideRequest<File>) super.download(model);
    }
    @NonNull
    @CheckResult
    public GlideRequest<File> downloadRequest(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        // Both names share one body: asFile forwards to asFileRequest, which calls the superclass.
        return asFileRequest();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFileRequest() {
        // The superclass builds this with as(File.class) and skips the memory cache, so the File
        // is resolved through disk each time.
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Glide also calls this from the RequestManager constructor, before this class's constructor
     * body runs, so it must not read any field declared in this class.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already a GlideOptions are stored as given, with no copy.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Any other RequestOptions are copied into a new GlideOptions through applyOptions, so
            // the stored defaults are a GlideOptions on both paths.
            super.setRequestOptions(new GlideOptions().applyOptions(toSet));
        }
    }
}
