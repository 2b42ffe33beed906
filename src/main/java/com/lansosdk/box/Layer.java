/*
 * Keeps the state of one drawable layer on a pad: its pad, layer and frame sizes, a renderer
 * object for position, scale, rotation and mirror, an optional visible-region object for color and
 * clipping, and an ordered list of filter chains. Position and scale calls made while the pad size
 * is 0 or no renderer exists are stored in pending fields, and applyPendingSettings applies them
 * later. Filter switches and mask changes are only recorded by their public setters and take
 * effect at the next applyPendingChanges. setTextureId then passes the layer's texture through
 * each filter chain in list order, so getTextureId returns the last chain's output. Separate lock
 * objects guard visibility, animations and time ranges, filter switches and the mask, while
 * deletion is an atomic flag plus the stopped field.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;

import com.lansosdk.LanSongFilter.DualInputFilter;
import com.lansosdk.LanSongFilter.DualOutputFilter;
import com.lansosdk.LanSongFilter.Filter;
import com.lansosdk.LanSongFilter.MaskFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Layer {
    public static final int DEFAULT_ZOOM_PERCENT = 0;
    public static final float DEFAULT_ROTATE_PERCENT = 0 * 1.0f;
    /**
     * setVisibility accepts VISIBLE, INVISIBLE and VISIBLE_ONLY_PREVIEW; isVisibleInEncode tests
     * VISIBLE_ONLY_ENCODE, but setVisibility stores VISIBLE when given it.
     */
    public static final int INVISIBLE = 4;
    public static final int VISIBLE = 0;
    public static final int VISIBLE_ONLY_PREVIEW = 5;
    public static final int VISIBLE_ONLY_ENCODE = 6;
    public int mID = 0;

    protected LayerHandler handler;
    private int visibility = VISIBLE;
    protected String tag = null;

    /**
     * Renderer for position, scale, rotation and mirror; while it is null those setters either do
     * nothing or record pending values, and the getters return 0 or -1.
     */
    protected LayerRenderer transform = null;
    /**
     * Set by markDeleted or setDeleteFromPad; once true, every visibility check returns false. It
     * is written under this object's monitor but read without it.
     */
    protected boolean stopped = false;

    protected DrawPadUpdateMode updateMode = DrawPadUpdateMode.ALL_VIDEO_READY;
    /**
     * Stays 0 until setPadSize; a zero width or height makes the position and scale setters store
     * pending values instead of calling the renderer.
     */
    protected int padWidth, padHeight;
    protected int layerWidth, layerHeight;
    /**
     * Size the filter chains are built for; when either value is 0, ensureFrameSize uses the pad
     * size instead.
     */
    protected int frameWidth, frameHeight;

    protected VisibleRegion visibleRegion;
    protected boolean flipped;

    /**
     * After setTextureId, holds the output texture of the last filter chain, or the input texture
     * itself when there are no chains.
     */
    private int textureId;
    protected long currentTimeUs = 0;
    /**
     * Chains in the order they are applied; a dual filter takes two consecutive entries, and the
     * mask chain, when present, is appended after the others.
     */
    private ArrayList<FilterChain> filters = new ArrayList<FilterChain>();
    private onMVLayerEndListener mvLayerEndListener = null;

    private Object visibilityLock = new Object();

    /**
     * Filter given to the second constructor; setPadSize (only once the layer size is non-zero)
     * and setFrameSize turn it into chains, each call appending a fresh set.
     */
    private ArrayList<Filter> sourceFilters = null;

    private Object animationLock = new Object();
    private ArrayList<Animation> animations = new ArrayList<Animation>();
    /**
     * When non-empty, isVisibleAtCurrentTime derives visibility from these ranges, with both ends
     * inclusive, and overrides what setVisibility stored.
     */
    private ArrayList<LSOTimeRange> displayTimeRanges = new ArrayList<LSOTimeRange>();

    /**
     * Set by markUpdated and cleared by consumeUpdate, with no locking.
     */
    private boolean dirty = false;
    private boolean refreshRequested = false;

    private Object switchLock = new Object();
    /**
     * 0 means no switch is pending, 1 means a single filter in pendingFilter, and any other
     * positive value means the list in pendingFilterList; guarded by switchLock.
     */
    private int pendingSwitchType = 0;
    private List<Filter> pendingFilterList = null;
    private Filter pendingFilter = null;

    private int indexInPad = 0;
    onLayerAvailableListener availableListener = null;

    /**
     * Atomic so isDeleteFromPad can read it from any thread without taking a lock.
     */
    private AtomicBoolean deleted = new AtomicBoolean(false);

    /**
     * True only while setPosition(LSOLayerPosition) runs its flipped branch, so the inner
     * setPosition(x, y) converts y from the top as it does for an unflipped layer.
     */
    private boolean inMirrorPosition = false;
    /**
     * -1 means unset; applyPendingSettings applies the point only when x or y is 0 or more, and
     * otherwise falls back to pendingPosition.
     */
    private float pendingX = -1, pendingY = -1;
    private LSOLayerPosition pendingPosition = LSOLayerPosition.NONE;

    /**
     * Pending scale held as factors of the pad size, as pixel sizes, or as a request to fill the
     * pad; a positive value marks a size as set.
     */
    private float pendingScaleX = -1, pendingScaleY = -1;
    private float pendingScaledWidth = -1, pendingScaledHeight = -1;
    private boolean pendingScaledToPad = false;

    private FilterChain maskFilter = null;
    private Object maskLock = new Object();
    private Bitmap maskBitmap = null;
    /**
     * Set by setMaskBitmapWithRecycle and cleared by applyPendingChanges, which rebuilds the mask
     * chain.
     */
    private boolean maskDirty = false;
    private boolean maskRecycle = false;

    /**
     * Leaves the pad size at 0, so position and scale calls are stored as pending until
     * setPadSize, and replaces the field's default update mode with AUTO_FLUSH.
     */
    protected Layer() {
        updateMode = DrawPadUpdateMode.AUTO_FLUSH;

        // The handler binds to the calling thread's looper, falling back to the main looper; with
        // neither, handler stays null and sendAvailableMessage does nothing.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new LayerHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new LayerHandler(this, this, looper);
        } else {
            handler = null;
        }
    }

    protected Layer(int padWidth, int padHeight, Filter sourceFilter, DrawPadUpdateMode updateMode) {
        this.padWidth = padWidth;
        this.padHeight = padHeight;
        this.updateMode = updateMode;

        // The filter is only stored here; its chains are created later, once a pad or frame size
        // is set.
        if (sourceFilter != null) {
            sourceFilters = new ArrayList<Filter>();
            sourceFilters.add(sourceFilter);
        }

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new LayerHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new LayerHandler(this, this, looper);
        } else {
            handler = null;
        }
    }

    /**
     * Splits a dual-output filter into two chains appended in order, first filter then second, so
     * in setTextureId the second chain reads the first chain's output texture.
     */
    private void addPairFilters(DualOutputFilter dualOutputFilter) {
        if (filters == null || dualOutputFilter == null) {
            return;
        }
        FilterChain filterChain1, filterChain2;
        ensureFrameSize();
        filterChain1 = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
        filterChain1.setFilter(dualOutputFilter.getFirstFilter());
        filterChain2 = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
        filterChain2.setFilter(dualOutputFilter.getSecondFilter());
        filters.add(filterChain1);
        filters.add(filterChain2);
    }

    /**
     * Same layout for a dual-input filter: two chains sized by the frame size, or by the pad size
     * when no frame size is set.
     */
    private void addPairFilters(DualInputFilter dualInputFilter) {
        if (filters == null || dualInputFilter == null) {
            return;
        }
        FilterChain filterChain1, filterChain2;
        ensureFrameSize();
        filterChain1 = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
        filterChain1.setFilter(dualInputFilter.getFirstFilter());
        filterChain2 = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
        filterChain2.setFilter(dualInputFilter.getSecondFilter());
        filters.add(filterChain1);
        filters.add(filterChain2);
    }

    /*
     * Invoked by the layer handler to notify the available listener.
     */
    static void notifyAvailable(Layer layer) {
        // Does nothing when no listener is set; the listener runs on whichever thread calls this
        // method.
        if (layer.availableListener != null) {
            layer.availableListener.onAvailable(layer);
        }
    }

    private boolean isPadSizeEmpty() {
        return padWidth == 0 || padHeight == 0;
    }

    /**
     * Called before chains are built so that none gets a 0x0 frame once the pad size is known; for
     * example, a 0x0 frame on a 1280x720 pad gives chains sized 1280x720.
     */
    private void ensureFrameSize() {
        if (frameWidth == 0 || frameHeight == 0) {
            frameWidth = padWidth;
            frameHeight = padHeight;
        }
    }

    /**
     * Creates the visible region once and always returns 0; the color, alpha and clip setters do
     * nothing until it exists.
     */
    protected int initVisibleRegion() {
        if (visibleRegion == null) visibleRegion = new VisibleRegion();
        return 0;
    }

    /**
     * Passes the texture through the chains: with input 7 and chains A then B, A reads 7, B reads
     * A's output, and textureId ends as B's output. An id of -1 is ignored, and the previous
     * texture is kept.
     */
    protected final void setTextureId(int id) {
        if (id == -1) {
            return;
        }
        textureId = id;
        if (filters != null && filters.size() > 0) {
            FilterChain filterChain;
            for (int i = 0; i < filters.size(); ++i) {
                filterChain = filters.get(i);
                filterChain.setInputTexture(textureId);
                textureId = filterChain.getOutputTexture();
            }
        }
    }

    /**
     * Sets the pad size, defaults the frame size to it, resizes the existing chains, and builds
     * chains from sourceFilters when the layer size is already known.
     */
    protected final void setPadSize(int width, int height) {
        padWidth = width;
        padHeight = height;

        if (frameWidth == 0 || frameHeight == 0) {
            frameWidth = padWidth;
            frameHeight = padHeight;
        }

        if (filters != null && filters.size() > 0) {
            for (FilterChain f : filters) {
                f.setPadSize(width, height);
            }
        }

        // Skipped while layerWidth or layerHeight is 0; setFrameSize builds the source chains
        // without that condition.
        if (sourceFilters != null && layerWidth != 0 && layerHeight != 0) {
            FilterChain filterChain;
            for (Filter f : sourceFilters) {
                if (f instanceof DualOutputFilter) {
                    addPairFilters((DualOutputFilter) f);
                } else if (f instanceof DualInputFilter) {
                    addPairFilters((DualInputFilter) f);
                } else {
                    ensureFrameSize();
                    filterChain = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                    filterChain.setFilter(f);
                    filters.add(filterChain);
                }
            }
        }
    }

    protected final void setCurrentTimeUs(long currentTimeUs) {
        this.currentTimeUs = currentTimeUs;
    }

    protected void onDrawTimeUpdate(Layer layer, long timeUs) {
    }

    /**
     * Releases and drops every existing chain, the mask chain too, before building the new one. A
     * null filter leaves the layer with no filter chains. A set mask bitmap gets a new mask chain,
     * appended last.
     */
    protected boolean setFilter(Filter filter) {
        FilterChain filterChain;

        ensureFrameSize();

        // Old chains are released, not just dropped, and the mask chain reference is reset so the
        // block below can build a new one.
        if (filters != null && filters.size() > 0) {
            for (FilterChain f : filters) {
                f.release();
            }
            filters.clear();
            this.maskFilter = null;
        }

        if (filter != null) {
            if (filter instanceof DualOutputFilter) {
                addPairFilters((DualOutputFilter) filter);
            } else if (filter instanceof DualInputFilter) {
                addPairFilters((DualInputFilter) filter);
            } else {
                filterChain = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                filterChain.setFilter(filter);
                filters.add(filterChain);
            }
        }

        // The mask chain is appended after the user filters, so in setTextureId order the mask
        // applies to their result.
        if (maskBitmap != null) {
            MaskFilter maskFilter = new MaskFilter();
            maskFilter.setMaskBitmap(maskBitmap, maskRecycle);
            if (filters != null && this.maskFilter == null) {
                this.maskFilter = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                this.maskFilter.setFilter(maskFilter);
                filters.add(this.maskFilter);
            }
        }
        return true;
    }

    /**
     * Works like setFilter for a list: entries are appended in list order, and each dual filter
     * expands to two chains. A null or empty list leaves only the mask chain, and only if a mask
     * bitmap is set.
     */
    protected final boolean setFilters(List<Filter> filter) {
        FilterChain filterChain;

        ensureFrameSize();

        if (filters != null && filters.size() > 0) {
            for (FilterChain f : filters) {
                f.release();
            }
            filters.clear();
            this.maskFilter = null;
        }

        if (filter != null && filter.size() > 0) {
            Filter f;
            for (int i = 0; i < filter.size(); i++) {
                f = filter.get(i);
                if (f instanceof DualOutputFilter) {
                    addPairFilters((DualOutputFilter) f);
                } else if (f instanceof DualInputFilter) {
                    addPairFilters((DualInputFilter) f);
                } else {
                    filterChain = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                    filterChain.setFilter(f);
                    filters.add(filterChain);
                }
            }
        }

        if (maskBitmap != null) {
            MaskFilter maskFilter = new MaskFilter();
            maskFilter.setMaskBitmap(maskBitmap, maskRecycle);
            if (filters != null && this.maskFilter == null) {
                this.maskFilter = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                this.maskFilter.setFilter(maskFilter);
                filters.add(this.maskFilter);
            }
        }

        return true;
    }

    /**
     * An animation already in the list (by equals) is ignored; runAnimations runs the animations
     * in insertion order.
     */
    public void addAnimation(Animation animation) {
        synchronized (animationLock) {
            if (animations.contains(animation)) {
                return;
            }
            animations.add(animation);
        }
    }

    /**
     * Rejects an empty or reversed range, such as 5 s to 5 s; identical ranges are not filtered
     * out, unlike in the LSOTimeRange overload.
     */
    public void addDisplayTimeRange(long timeUs1, long timeUs2) {
        synchronized (animationLock) {
            if (timeUs2 <= timeUs1) {
                return;
            }
            LSOTimeRange tmp = new LSOTimeRange(timeUs1, timeUs2);
            displayTimeRanges.add(tmp);
        }
    }

    /**
     * Skips a range that is already present, but does not check that its end comes after its
     * start.
     */
    public void addDisplayTimeRange(LSOTimeRange timeRange) {
        synchronized (animationLock) {
            if (displayTimeRanges.contains(timeRange)) {
                return;
            }
            displayTimeRanges.add(timeRange);
        }
    }

    /**
     * Runs each animation with this layer and currentTimeUs, so setCurrentTimeUs must be called
     * first with the frame's time. It holds animationLock, so add and remove calls from other
     * threads wait until it finishes.
     */
    protected void runAnimations() {
        synchronized (animationLock) {
            for (Animation animation : animations) {
                animation.run(this, currentTimeUs);
            }
        }
    }

    /**
     * Guarded by this object's monitor, matching getIndexLayerInDrawPad.
     */
    protected final void setIndexInPad(int index) {
        synchronized (this) {
            indexInPad = index;
        }
    }

    /**
     * Appends chains for every source filter on each call; a 0 width or height falls back to the
     * pad size before the chains are built.
     */
    protected final void setFrameSize(int w, int h) {
        frameWidth = w;
        frameHeight = h;
        FilterChain filterChain;
        if (sourceFilters != null) {
            ensureFrameSize();
            for (Filter f : sourceFilters) {
                if (f instanceof DualOutputFilter) {
                    addPairFilters((DualOutputFilter) f);
                } else if (f instanceof DualInputFilter) {
                    addPairFilters((DualInputFilter) f);
                } else {
                    filterChain = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                    filterChain.setFilter(f);
                    filters.add(filterChain);
                }
            }
        }
    }

    /**
     * Each layer type implements this to draw its content; isReady is the other abstract method.
     */
    protected abstract void drawLayer();

    public void cancelLayerMirror() {
        if (transform != null) {
            transform.resetCoord();
        }
    }

    /**
     * The animation and time-range lists are set to null, so methods that use them without a null
     * check, such as addAnimation or removeAllDisplayTimeRange, must not run afterwards. The
     * filter chains are released and cleared, but the list itself is kept.
     */
    protected void releaseResources() {
        if (animations != null) {
            animations.clear();
            animations = null;
        }
        if (displayTimeRanges != null) {
            displayTimeRanges.clear();
            displayTimeRanges = null;
        }
        if (visibleRegion != null) {
            visibleRegion.release();
            visibleRegion = null;
        }
        if (filters != null && filters.size() > 0) {
            for (FilterChain f : filters) {
                f.release();
            }
            filters.clear();
        }
    }

    protected abstract boolean isReady();

    protected void onPrepared() {
    }

    protected boolean canDraw() {
        return true;
    }

    public int getId() {
        return mID;
    }

    public int getIndexLayerInDrawPad() {
        synchronized (this) {
            return indexInPad;
        }
    }

    public int getLayerHeight() {
        return layerHeight;
    }

    public int getLayerWidth() {
        return layerWidth;
    }

    public int getPadHeight() {
        return padHeight;
    }

    public int getPadWidth() {
        return padWidth;
    }

    /**
     * Before the pad size is known, returns the pending x, or -1 if none was set; after that,
     * returns the renderer's x, or 0 without a renderer.
     */
    public float getPositionX() {
        if (isPadSizeEmpty()) {
            return pendingX;
        }
        return (transform != null) ? transform.getPositionX() : 0.0f;
    }

    /**
     * Converts back from the renderer's bottom-based y: a pad height of 720 and a renderer y of
     * 620 give 100.
     */
    public float getPositionY() {
        if (isPadSizeEmpty()) {
            return pendingY;
        }
        return (transform != null) ? padHeight - transform.getPositionY() : 0;
    }

    public float getRotation() {
        float mRotation = (transform != null) ? transform.getRotation() : 0.0f;
        return mRotation;
    }

    public float getScaleHeight() {
        float mHeight = (transform != null) ? transform.getScaledHeight() : -1;
        return mHeight;
    }

    public float getScaleWidth() {
        float mWidth = (transform != null) ? transform.getScaledWidth() : -1;
        return mWidth;
    }

    /**
     * Returns the renderer's scaled width in pixels, the same value as getScaleWidth, not a
     * factor; returns -1 without a renderer.
     */
    public float getScaleX() {
        float mScaleX = (transform != null) ? transform.getScaledWidth() : -1;
        return mScaleX;
    }

    /**
     * Returns the renderer's scaled height in pixels, the same value as getScaleHeight; returns -1
     * without a renderer.
     */
    public float getScaleY() {
        float mScaleY = (transform != null) ? transform.getScaledHeight() : -1;
        return mScaleY;
    }

    public String getTAG() {
        return tag;
    }

    public int getVisibility() {
        synchronized (visibilityLock) {
            return visibility;
        }
    }

    protected boolean shouldDraw() {
        return true;
    }

    protected void flushTransform() {
        if (transform != null) {
            transform.flush();
        }
    }

    public boolean isDeleteFromPad() {
        return deleted.get();
    }

    protected void resetTransform() {
        if (transform != null) {
            transform.resetCoord();
        }
    }

    /**
     * Applies requests recorded by switchFilterTo, switchFilterList and setMaskBitmapWithRecycle.
     * Only the latest switch takes effect: switchFilterTo(A) followed by switchFilterList(L)
     * before this runs applies only L, and both pending fields are then cleared.
     */
    protected void applyPendingChanges() {
        synchronized (switchLock) {
            if (pendingSwitchType > 0) {
                if (pendingSwitchType == 1) {
                    setFilter(pendingFilter);
                } else {
                    setFilters(pendingFilterList);
                }
                pendingSwitchType = 0;
                pendingFilterList = null;
                pendingFilter = null;
            }
        }

        // Runs after the switch because setFilter and setFilters already build a mask chain from
        // maskBitmap; this block then replaces the mask chain with a new one, still appended last.
        synchronized (maskLock) {
            if (maskDirty) {
                maskDirty = false;
                if (filters != null && maskFilter != null && filters.contains(maskFilter)) {
                    filters.remove(maskFilter);
                }
                if (maskFilter != null) {
                    maskFilter.release();
                    maskFilter = null;
                }
                if (maskBitmap != null) {
                    MaskFilter maskFilter = new MaskFilter();
                    maskFilter.setMaskBitmap(maskBitmap, maskRecycle);
                    if (filters != null && this.maskFilter == null) {
                        this.maskFilter = new FilterChain(frameWidth, frameHeight, padWidth, padHeight);
                        this.maskFilter.setFilter(maskFilter);
                        filters.add(this.maskFilter);
                    }
                }
            }
        }
    }

    /**
     * The atomic flag is visible to isDeleteFromPad at once, and stopped makes every visibility
     * check return false.
     */
    protected void markDeleted() {
        deleted.set(true);
        synchronized (this) {
            stopped = true;
        }
    }

    protected boolean isStopped() {
        return stopped;
    }

    /**
     * Applies values stored while the pad size was 0 or no renderer existed. Scale factors win
     * over pixel sizes, which win over fill-the-pad; for example, setScale(0.5) stored earlier
     * becomes a 640x360 scaled size on a 1280x720 pad. Position comes after scale because
     * setPosition(LSOLayerPosition) reads the scaled size.
     */
    protected final void applyPendingSettings() {
        if (visibleRegion != null) {
            visibleRegion.setLayerSize(layerWidth, layerHeight);
        }

        if (pendingScaleX > 0 || pendingScaleY > 0) {
            setScale(pendingScaleX, pendingScaleY);
        } else if (pendingScaledWidth > 0 || pendingScaledHeight > 0) {
            setScaledValue(pendingScaledWidth, pendingScaledHeight);
        } else if (pendingScaledToPad) {
            setScaledValue(padWidth, padHeight);
        }
        // Only the fill request is cleared here; the other pending values stay and are applied
        // again on a later call.
        pendingScaledToPad = false;

        if (pendingY >= 0 || pendingX >= 0) {
            setPosition(pendingX, pendingY);
        } else if (pendingPosition != LSOLayerPosition.NONE) {
            setPosition(pendingPosition);
        }
    }

    /**
     * With time ranges, a hit sets VISIBLE and ends the scan, while no hit leaves INVISIBLE. With
     * ranges 0 to 1,000,000 and 3,000,000 to 4,000,000 µs, time 2,000,000 is invisible and
     * 3,500,000 is visible. The result is written into visibility, replacing what setVisibility
     * stored. The locks are taken animations first, then visibility.
     */
    protected final boolean isVisibleAtCurrentTime() {
        synchronized (animationLock) {
        synchronized (visibilityLock) {
            long time = currentTimeUs;
            if (displayTimeRanges != null && displayTimeRanges.size() > 0) {
                for (LSOTimeRange t : displayTimeRanges) {
                    if (time >= t.startUs && time <= t.endUs) {
                        visibility = VISIBLE;
                        break;
                    } else {
                        visibility = INVISIBLE;
                    }
                }
            }
            return stopped == false && (visibility == VISIBLE || visibility == VISIBLE_ONLY_PREVIEW);
        }
        }
    }

    public void removeAllAnimation() {
        synchronized (animationLock) {
            animations.clear();
        }
    }

    public void removeAllDisplayTimeRange() {
        synchronized (animationLock) {
            displayTimeRanges.clear();
        }
    }

    public void removeAnimation(Animation animation) {
        synchronized (animationLock) {
            if (animations.contains(animation)) {
                animations.remove(animation);
            }
        }
    }

    public void removeDisplayTimeRange(LSOTimeRange t) {
        synchronized (animationLock) {
            if (displayTimeRanges.contains(t)) {
                displayTimeRanges.remove(t);
            }
        }
    }

    public void resetLayerCoord() {
        if (transform != null) {
            transform.resetCoord();
        }
    }

    /**
     * Reads the stored visibility without checking the time ranges again.
     */
    protected final boolean isVisibleInPreview() {
        synchronized (visibilityLock) {
            return stopped == false && (visibility == VISIBLE_ONLY_PREVIEW || visibility == VISIBLE);
        }
    }

    /**
     * Clamps the value to 0 to 1, so 1.4 becomes 1 and -0.2 becomes 0; does nothing before
     * initVisibleRegion.
     */
    public void setAlphaPercent(float alpha) {
        if (visibleRegion != null) {
            if (alpha > 1) {
                alpha = 1;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            visibleRegion.setAlpha(alpha);
        }
    }

    public void setBluePercent(float percent) {
        if (visibleRegion != null) {
            if (percent > 1) {
                percent = 1;
            }
            if (percent < 0) {
                percent = 0;
            }
            visibleRegion.setBlue(percent);
        }
    }

    /**
     * Public method that makes the same two writes as markDeleted.
     */
    public void setDeleteFromPad() {
        deleted.set(true);
        synchronized (this) {
            stopped = true;
        }
    }

    /**
     * Appends a range just as addDisplayTimeRange(long, long) does; earlier ranges stay in effect.
     */
    public void setDisplayTimeRange(long timeUs1, long timeUs2) {
        synchronized (animationLock) {
            if (timeUs2 <= timeUs1) {
                return;
            }
            LSOTimeRange tmp = new LSOTimeRange(timeUs1, timeUs2);
            displayTimeRanges.add(tmp);
        }
    }

    public void setGreenPercent(float percent) {
        if (visibleRegion != null) {
            if (percent > 1) {
                percent = 1;
            }
            if (percent < 0) {
                percent = 0;
            }
            visibleRegion.setGreen(percent);
        }
    }

    public void setId(int id) {
        mID = id;
    }

    public void setLayerMirror(boolean flipHorizontal, boolean flipVertical) {
        if (transform != null) {
            transform.setMirror(flipHorizontal, flipVertical);
        }
    }

    /**
     * A null bitmap is ignored; the bitmap and the recycle flag reach a MaskFilter only at the
     * next applyPendingChanges.
     */
    public void setMaskBitmapWithRecycle(Bitmap b, boolean recycle) {
        if (b != null) {
            synchronized (maskLock) {
                maskBitmap = b;
                maskDirty = true;
                maskRecycle = recycle;
            }
        }
    }

    public void setOnLayerAvailableListener(onLayerAvailableListener l) {
        availableListener = l;
    }

    /**
     * Takes y from the pad's top and passes the renderer a bottom-based y: a pad height of 720 and
     * y 100 give 620. A flipped layer passes y unchanged, except during
     * setPosition(LSOLayerPosition). With a 0 pad size the point is stored for
     * applyPendingSettings; with no renderer it is only logged and dropped.
     */
    public void setPosition(float x, float y) {
        if (padWidth == 0 || padHeight == 0) {
            pendingX = x;
            pendingY = y;
        } else {
            if (transform != null) {
                float offsetY = y;
                if (flipped && !inMirrorPosition) {
                    offsetY = y;
                } else {
                    offsetY = padHeight - y;
                }
                transform.setPosition(x, offsetY);
            } else {
                LSOLog.w(" set Position error. layer is not inited");
            }
        }
    }

    /**
     * Centers the layer in a corner from its scaled size: on a 1280x720 pad with a 200x100 scaled
     * layer, RightBottom gives x 1180 and y 670 from the top, so the renderer gets y 50. Values
     * other than the four corners do nothing once the pad size is known.
     */
    public void setPosition(LSOLayerPosition layerPosition) {
        if (padWidth == 0 || padHeight == 0) {
            pendingPosition = layerPosition;
        } else {
            int eid = padHeight;
            // For a flipped layer the y values are given from the bottom and inMirrorPosition
            // forces the conversion, so LeftTop on a 720-high pad with a 100-high layer passes 670
            // and the renderer gets 50.
            if (flipped) {
                inMirrorPosition = true;
                if (layerPosition == LSOLayerPosition.LeftTop) {
                    setPosition(getScaleWidth() / 2, eid - getScaleHeight() / 2);
                } else if (layerPosition == LSOLayerPosition.LeftBottom) {
                    setPosition(getScaleWidth() / 2, getScaleHeight() / 2);
                } else if (layerPosition == LSOLayerPosition.RightTop) {
                    setPosition(getPadWidth() - getScaleWidth() / 2, eid - getScaleHeight() / 2);
                } else if (layerPosition == LSOLayerPosition.RightBottom) {
                    setPosition(getPadWidth() - getScaleWidth() / 2, getScaleHeight() / 2);
                }
                inMirrorPosition = false;
            } else {
                if (layerPosition == LSOLayerPosition.LeftTop) {
                    setPosition(getScaleWidth() / 2, getScaleHeight() / 2);
                } else if (layerPosition == LSOLayerPosition.LeftBottom) {
                    setPosition(getScaleWidth() / 2, eid - getScaleHeight() / 2);
                } else if (layerPosition == LSOLayerPosition.RightTop) {
                    setPosition(getPadWidth() - getScaleWidth() / 2, getScaleHeight() / 2);
                } else if (layerPosition == LSOLayerPosition.RightBottom) {
                    setPosition(getPadWidth() - getScaleWidth() / 2, eid - getScaleHeight() / 2);
                }
            }
        }
    }

    /**
     * Sets red, green, blue and alpha to the same clamped value.
     */
    public void setRGBAPercent(float percent) {
        if (visibleRegion != null) {
            if (percent > 1) {
                percent = 1;
            }
            if (percent < 0) {
                percent = 0;
            }
            visibleRegion.setRed(percent);
            visibleRegion.setGreen(percent);
            visibleRegion.setBlue(percent);
            visibleRegion.setAlpha(percent);
        }
    }

    public void setRedPercent(float percent) {
        if (visibleRegion != null) {
            if (percent > 1) {
                percent = 1;
            }
            if (percent < 0) {
                percent = 0;
            }
            visibleRegion.setRed(percent);
        }
    }

    /**
     * An unflipped layer passes the renderer 360 minus the angle, so 90 becomes 270, while a
     * flipped layer passes the angle unchanged. Without a renderer the call does nothing and no
     * pending value is kept.
     */
    public void setRotate(float rotation) {
        if (transform != null) {
            if (!flipped) {
                rotation = 360 - rotation;
            }
            transform.setRotation(rotation);
        }
    }

    public void setRotate(float rotation, float rotateCenterX, float rotateCenterY, float rotateCenterZ) {
        if (transform != null) {
            transform.setRotate(rotation, rotateCenterX, rotateCenterY, rotateCenterZ);
        }
    }

    public void setRotation(float rotation) {
        setRotate(rotation);
    }

    /**
     * The factor is relative to the pad, not the layer: 0.5 on a 1280x720 pad sets a 640x360
     * scaled size. Without a pad size or renderer, the factor is kept for applyPendingSettings and
     * cancels a pending fill-the-pad request.
     */
    public void setScale(float factor) {
        if (isPadSizeEmpty()) {
            pendingScaleX = factor;
            pendingScaleY = factor;
            pendingScaledToPad = false;
        } else {
            if (transform != null) {
                float scaleX = padWidth * factor;
                float scaleY = padHeight * factor;
                transform.setScaledSize(scaleX, scaleY);
            } else {
                pendingScaleX = factor;
                pendingScaleY = factor;
                pendingScaledToPad = false;
            }
        }
    }

    /**
     * Same as setScale(float) with separate factors; for example, 1.0 and 0.5 on a 1280x720 pad
     * give 1280x360.
     */
    public void setScale(float scaleX1, float scaleY1) {
        if (isPadSizeEmpty()) {
            pendingScaleX = scaleX1;
            pendingScaleY = scaleY1;
            pendingScaledToPad = false;
        } else {
            if (transform != null) {
                float scaleX = padWidth * scaleX1;
                float scaleY = padHeight * scaleY1;
                transform.setScaledSize(scaleX, scaleY);
            } else {
                pendingScaleX = scaleX1;
                pendingScaleY = scaleY1;
                pendingScaledToPad = false;
            }
        }
    }

    /**
     * Sets the scaled size to the pad size, or records the request while the pad size or renderer
     * is absent.
     */
    public void setScaledToPadSize() {
        if (isPadSizeEmpty()) {
            pendingScaledToPad = true;
        } else {
            if (transform != null) {
                transform.setScaledSize(padWidth, padHeight);
            } else {
                pendingScaledToPad = true;
                LSOLog.w(" set Scaled Value error. layer is not inited");
            }
        }
    }

    /**
     * Pixel sizes go to the renderer as given; otherwise they are kept and applied later, and any
     * pending fill-the-pad request is cancelled.
     */
    public void setScaledValue(float scaledWidth1, float scaledHeight1) {
        if (isPadSizeEmpty()) {
            pendingScaledWidth = scaledWidth1;
            pendingScaledHeight = scaledHeight1;
            pendingScaledToPad = false;
        } else {
            if (transform != null) {
                transform.setScaledSize(scaledWidth1, scaledHeight1);
            } else {
                pendingScaledWidth = scaledWidth1;
                pendingScaledHeight = scaledHeight1;
                pendingScaledToPad = false;
                LSOLog.w(" set Scaled Value error. layer is not inited");
            }
        }
    }

    public void setTAG(String tag) {
        this.tag = tag;
    }

    /**
     * Values other than VISIBLE, INVISIBLE and VISIBLE_ONLY_PREVIEW, including
     * VISIBLE_ONLY_ENCODE, are stored as VISIBLE; when time ranges are non-empty,
     * isVisibleAtCurrentTime replaces the stored value.
     */
    public void setVisibility(int visibility) {
        synchronized (visibilityLock) {
            if ((visibility == VISIBLE) || (visibility == INVISIBLE) || (visibility == VISIBLE_ONLY_PREVIEW)) {
                this.visibility = visibility;
            } else {
                this.visibility = VISIBLE;
            }
        }
    }

    public void setVisibleCircle(float alpha, PointF pointPosition) {
        if (visibleRegion != null) {
            visibleRegion.setVisibleCircle(alpha, pointPosition);
        }
    }

    public void setVisibleCircleeBorder(float alpha, float number1, float a, float r, float g) {
        if (visibleRegion != null) {
            visibleRegion.setVisibleCircleBorder(alpha, number1, a, r, g);
        }
    }

    public void setVisibleRect(float alpha, float left, float top, float right) {
        if (visibleRegion != null) {
            visibleRegion.setVisibleRect(alpha, left, top, right);
        }
    }

    public void setVisibleRectBorder(float left, float top, float right, float bottom, float borderWidth) {
        if (visibleRegion != null) {
            visibleRegion.setVisibleRectBorder(left, top, right, bottom, borderWidth);
        }
    }

    /**
     * Only records the list; applyPendingChanges swaps the chains later, replacing any earlier
     * request that has not yet been applied.
     */
    public void switchFilterList(List<Filter> t) {
        synchronized (switchLock) {
            pendingFilterList = t;
            pendingSwitchType = 2;
        }
    }

    /**
     * Only records the filter; a null filter, once applied, leaves the layer with no user chains.
     */
    public void switchFilterTo(Filter t) {
        synchronized (switchLock) {
            pendingFilter = t;
            pendingSwitchType = 1;
        }
    }

    protected final boolean isVisibleInEncode() {
        synchronized (visibilityLock) {
            return stopped == false && (visibility == VISIBLE_ONLY_ENCODE || visibility == VISIBLE);
        }
    }

    protected final void markUpdated() {
        dirty = true;
    }

    /**
     * Reads and clears the flag, so each markUpdated yields true once; no lock is taken.
     */
    protected final boolean consumeUpdate() {
        boolean result = dirty;
        dirty = false;
        return result;
    }

    protected final void markNeedsRefresh() {
        refreshRequested = true;
    }

    protected final int getTextureId() {
        return textureId;
    }

    /**
     * Posts message 805 to the handler's looper, so delivery happens later on that thread; returns
     * without doing anything when there is no handler or no listener.
     */
    protected final void sendAvailableMessage() {
        if (handler == null || availableListener == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(805));
    }

    // +++ members that the box files call on this class and it lacks (renderer parts: they do nothing)
    BoxMediaInfo mediaInfo;
    BoxMediaInfo mvInfo;
    boolean needFlipTexture;
    void applyFilter(Filter p0) {
    }
    void applyFilterList(ArrayList p0) {
    }
    void awaitSetup() {
    }
    void beginFlush() {
    }
    void beginReset() {
    }
    void destroy() {
    }
    void draw() {
    }
    void endFlush() {
    }
    void endReset() {
    }
    void finishDraw() {
    }
    void init() {
    }
    void initLayer() {
    }
    void markPendingAdd() {
    }
    void markRemoved() {
    }
    void onFrameTime(long p0) {
    }
    void onQueued() {
    }
    void prepareDisplayDraw() {
    }
    void prepareDraw() {
    }
    void prepareEncodeDraw() {
    }
    void readyNotify() {
    }
    void releaseLayer() {
    }
    void setLayerIndex(int p0) {
    }
    void setup() {
    }
    void setupLayer() {
    }
    void updateAnimation() {
    }
    void updateContent() {
    }
    void updateFrame() {
    }
    void updateFrame(long p0) {
    }
    /**
     * Always returns null, so callers get no cached object.
     */
    Object updateFrameCache() {
        return null;
    }
    void updateProperties() {
    }
    void updateState() {
    }
    void updateTexture() {
    }
    // --- end
}
