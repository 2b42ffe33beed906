/*
 * Draws one bitmap as a layer on a drawing pad, and can swap its texture for frames from an
 * attached LSOAeAnimation at the layer's current time. The constructors record the source (a
 * bitmap, an LSOBitmapAsset or the first entry of a bitmap list) and its size. initVisibleRegion
 * then uploads the texture, sets an orthographic projection over the pad, fits the quad inside the
 * pad and marks the layer ready. On each frame, runAnimations reloads the texture when an
 * animation frame or a still-unloaded asset bitmap is available, and drawLayer draws the quad with
 * that texture. animationMonitor guards the animation reference shared by switchAnimationAtHead
 * and the per-frame reads, and frameLock pairs initVisibleRegion with isReady.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.Filter;

import java.util.ArrayList;

public class BitmapAnimationLayer extends Layer
{
    private final Quad quad = new Quad(GeometryData.FULL_QUAD);

    private final Object frameLock = new Object();
    /**
     * Orthographic projection that initVisibleRegion fills so that pad pixel coordinates
     * (0..padWidth, 0..padHeight) map to clip space; drawLayer passes it to every draw.
     */
    private float[] matrix = new float[16];

  
    /**
     * -1 means no GL texture has been uploaded yet; runAnimations uses this to decide whether the
     * asset bitmap still has to be loaded.
     */
    private int bitmapTexture = -1;
    private Bitmap bitmap=null;
    /**
     * Passed as the third argument of TextureCoords.loadTexture; it is true only for the isAssets
     * constructor or after runAnimations loads the asset bitmap.
     */
    private boolean fromAsset=false;
    private int  bitmapWidth,bitmapHeight;
    private volatile boolean ready = false;
    private Object animationLock = new Object();

    private LSOBitmapAsset asset;

    /**
     * Extra multipliers applied on top of the fitted layer size, kept so that setScale calls made
     * before initVisibleRegion still take effect there.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private ArrayList bitmapList = null;
    /**
     * Display time per list entry, 1000000 * 40 = 40,000,000 unless a list constructor overrides
     * it.
     */
    private long frameDuration = 1000000 * 40;
    private boolean loop = true;

    private int listIndex = 0;
    /**
     * Starts at -1, so taking the first list bitmap leaves it at frameDuration - 1.
     */
    private long nextFrameTime = -1;

    /**
     * Bitmap waiting to be uploaded by runAnimations; it is set back to null right after upload.
     */
    private Bitmap pendingBitmap = null;
    private LSOAeAnimation animation = null;
    private Object animationMonitor = new Object();
    /**
     * Uses the no-argument base constructor; the bitmap must be non-null because its size is read
     * at once.
     */
    public BitmapAnimationLayer(Bitmap BitmapTemp)
    {
        bitmap = BitmapTemp;
        asset = null;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    public BitmapAnimationLayer(Bitmap BitmapTemp, int WidthTemp, int HeightTemp, Filter fs, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp,fs,ModeTemp);
        bitmap=BitmapTemp;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    public BitmapAnimationLayer(Bitmap BitmapTemp, boolean isAssets, int WidthTemp, int HeightTemp, Filter fs, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp,fs,ModeTemp);
        bitmap=BitmapTemp;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fromAsset = isAssets;
        transform = new LayerRenderer(quad);
    }

    /**
     * Only the size comes from the asset here; bitmap stays null, so the texture is loaded later
     * in runAnimations from asset.getBitmap().
     */
    public BitmapAnimationLayer(LSOBitmapAsset LSOBitmapasset, int WidthTemp, int HeightTemp, Filter fs, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp,fs,ModeTemp);
        asset = LSOBitmapasset;
        bitmapWidth = asset.getWidth();
        bitmapHeight = asset.getHeight();
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    /**
     * Takes the first list entry as the initial bitmap. With three entries, listIndex ends at 1
     * and nextFrameTime at duration - 1; with one entry, listIndex wraps back to 0 only when loop
     * is true.
     */
    public BitmapAnimationLayer(ArrayList bitmapArray, long duration, boolean loopflag)
    {
        super();
        bitmap=null;
        asset = null;

        bitmapList = bitmapArray;
        frameDuration = duration;
        loop = loopflag;

        if (bitmapList != null && bitmapList.size() > 0) {
            listIndex = 0;
            if (listIndex < bitmapList.size()) {
                bitmap = (Bitmap) bitmapList.get(listIndex);
                listIndex++;
                nextFrameTime += frameDuration;
                if (listIndex >= bitmapList.size() && loop) {
                    listIndex = 0;
                }

            }
            // A null first entry leaves the size at 0 and is only logged.
            if(bitmap!=null){
	            bitmapWidth=bitmap.getWidth();
	            bitmapHeight=bitmap.getHeight();
            }else{
            	LSOLog.e(" bitmap layer error  get bitmap  is null");
            }
        }
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    /**
     * Unlike the list constructor above, this one wraps listIndex to 0 after the last entry
     * whatever loop is, and it passes no filter to the base class.
     */
    public BitmapAnimationLayer(ArrayList bitmapArray, long duration, boolean loopflag,int WidthTemp, int HeightTemp, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp,null,ModeTemp);

        asset = null;

        bitmapList = bitmapArray;
        frameDuration = duration;
        loop = loopflag;

        if (bitmapList != null && bitmapList.size() > 0) {
            listIndex = 0;
            if (listIndex < bitmapList.size()) {
                bitmap = (Bitmap)bitmapList.get(listIndex);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                listIndex++;
                if (listIndex >= bitmapList.size()) {
                    listIndex = 0;
                }
                nextFrameTime += duration;
            }
        }
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    private boolean hasAnimation(){
        synchronized (animationMonitor){
            return (animation != null);
        }
    }

    /**
     * Returns null when no animation is attached; otherwise returns the animation's frame for the
     * inherited currentTimeUs, read under the same monitor that switchAnimationAtHead writes
     * under.
     */
    private Bitmap fetchAnimationFrame(){
        synchronized (animationMonitor){
            Bitmap bitmap = null;
            if(animation != null){
                bitmap = animation.getFrameAt(currentTimeUs);
            }
            return bitmap;
        }
    }

    /**
     * Asset-based layers have a null bitmap at this point, so their texture stays -1 until the
     * first visible runAnimations.
     */
    @Override
    protected final int initVisibleRegion()
    {
        super.initVisibleRegion();
        
        if(bitmap!=null){
          bitmapTexture =TextureCoords.loadTexture(bitmap, -1,fromAsset);
        }

        if(padWidth > 0 && padHeight > 0) {
            Matrix.orthoM(matrix, 0, 0.0F, (float) padWidth, 0.0F, (float) padHeight, -1.0F, 1.0F);
            // Moves the quad's centre to the pad's centre; the scale set below then gives its size
            // in pad pixels.
            transform.setTranslate(((float) padWidth) / 2.0F, ((float) padHeight) / 2.0F);
            int inputWidth = bitmapWidth;
            int inputHeight = bitmapHeight;
            int padWidth = this.padWidth;
            int padHeight = this.padHeight;

            float outputWidth = inputWidth;
            float outputHeight = inputHeight;
            // The size shrinks only when the bitmap is wider or taller than the pad, keeping the
            // aspect ratio, so that it fits inside. For example, 1920x1080 on a 1280x720 pad
            // becomes 1280x720, while 640x480 keeps its own size.
            if (inputWidth > padWidth || inputHeight > padHeight) {
                float s = Math.min((float) padWidth / inputWidth, (float) padHeight / inputHeight);
                outputWidth = inputWidth * s;
                outputHeight = inputHeight * s;
            }
            this.layerWidth = (int) outputWidth;
            this.layerHeight = (int) outputHeight;

            if(transform != null) {
                // Multiplies in the stored scale factors, so that a 1280x720 fitted layer with
                // scale 0.5 is drawn at 640x360.
                transform.setScale(outputWidth * this.scaleX, outputHeight * this.scaleY);
            }
            applyPendingSettings();
        }
        applyPendingSettings();

        // The frame size is the bitmap's own size, not the fitted layer size computed above.
        setFrameSize(bitmapWidth,bitmapHeight);
        
        synchronized (frameLock)
        {
            ready = true;
            // Wakes a thread blocked in isReady.
            frameLock.notify();
        }
        return 0;
    }
    /**
     * Does nothing outside the layer's visible time. A frame from an attached animation takes
     * priority; the asset bitmap is loaded only while no texture exists yet.
     */
    @Override
    protected final void runAnimations()
    {
        if(!isVisibleAtCurrentTime()) {
            return;
        }
        if(hasAnimation()){
            pendingBitmap = fetchAnimationFrame();
            fromAsset = false;
        } else if (bitmapTexture == -1 && asset != null) {
                bitmap = asset.getBitmap();
                fromAsset = true;
                pendingBitmap = bitmap;
        }
        if(pendingBitmap != null){
            // The old texture is deleted before the new one is uploaded, so replacing it on every
            // animation frame does not leave earlier textures allocated.
            GlUtils.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
            bitmapTexture = -1;
            bitmapTexture = TextureCoords.loadTexture(pendingBitmap,-1,fromAsset);
            pendingBitmap = null;
        }
        super.runAnimations();
        // drawLayer reads this id back through getTextureId.
        setTextureId(bitmapTexture);
    }

    @Override
    protected final void drawLayer()
    {
        if(!isVisibleAtCurrentTime()) {
            return;
        }
        // consumeUpdate chooses the preview path; otherwise the encode path is used, and each path
        // draws only when its own visibility flag is set.
        if(consumeUpdate()){
            if(isVisibleInPreview()){
              transform.draw(visibleRegion, matrix, getTextureId());
            }
        }else{
            if(isVisibleInEncode()) {
              transform.draw(visibleRegion, matrix, getTextureId());
            }
        }
    }

    @Override
    protected final void releaseResources()
    {
        super.releaseResources();
    }

    @Override
    protected final boolean isReady()
    {
        // Returns true at once if initVisibleRegion has already run; otherwise waits at most
        // 500 ms for its notify.
        synchronized (frameLock)
        {
            if (!ready)
            try
            {
                // An interrupt or a wake-up without a notify just ends the wait; the caller then
                // gets whatever ready holds, which may still be false.
                frameLock.wait(500);
            }
            catch (Exception e)
            {
            }
        }
        return ready;
    }

    @Override
    public void setScale(float s){
        scaleX = s;
        scaleY = s;

        if(transform != null) {
            float width = layerWidth * s;
            float height = layerHeight * s;
            transform.setScale(width, height);
        }
    }

    @Override
    public void setScale(float sx, float sy){
        scaleX = sx;
        scaleY = sy;
        if(transform != null) {
            float width = layerWidth * sx;
            float height = layerHeight * sy;
            transform.setScale(width, height);
        }
    }

    /**
     * Drops any current animation and attaches the new one, which starts loading with the asset
     * (null for bitmap-based layers). Passing null detaches it, so runAnimations stops pulling
     * animation frames.
     */
    public void switchAnimationAtHead(LSOAeAnimation anim){
        synchronized (animationMonitor){
            if(animation != null)
                animation = null;
            animation = anim;
            if(animation != null){
                animation.startLoading(asset);
            }
        }
    }
}
