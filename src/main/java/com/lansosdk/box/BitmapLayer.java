/*
 * Draws a bitmap as a layer on a drawing pad. It can switch the bitmap at runtime, step through a
 * list of bitmaps over time, load an LSOBitmapAsset lazily, overlay a mask animation and host
 * sub-layers through a SubLayerManager. initVisibleRegion uploads the first texture, sets an
 * orthographic projection over the pad, fits the quad with fitToPad and creates the sub-layer
 * manager. Each frame, runAnimations (which first calls initVisibleRegion if needed) applies
 * switches stored under switchLock, advances the list by time and renders the mask frame, and
 * drawLayer then draws the chosen texture and the sub-layers. The switch methods only store the
 * new bitmap and a flag; all GL work happens in runAnimations.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.Filter;

import java.util.ArrayList;

/**
 * 一个图层
 */
public class BitmapLayer extends Layer
{
    private final Quad quad = new Quad(GeometryData.FULL_QUAD);

    private final Object frameLock = new Object();
    private float[] matrix = new float[16];

    /**
     * Static, so it affects every BitmapLayer: when true, a switched bitmap is refitted to the
     * pad; otherwise the old fitted size is kept.
     */
    public static boolean switchBitmapScaleEnable=false; /** 用于切换图片时,自适应播放区 */
  
    /**
     * -1 until a texture has been uploaded; runAnimations then loads from the asset or the current
     * bitmap.
     */
    private int bitmapTexture = -1;
    private Bitmap bitmap=null;
    private boolean fromAsset=false;
    private int  bitmapWidth,bitmapHeight;
    private volatile boolean ready = false;
    /**
     * Passed as the third loadTexture argument when a switched bitmap is uploaded; only the switch
     * methods that take a flag change it.
     */
    private boolean recycleBitmap=true;
    /**
     * Guards bitmap and bitmapChanged between the switch methods and runAnimations.
     */
    private Object switchLock = new Object();
    private LSOBitmapAsset asset;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private ArrayList bitmapList = null;
    /**
     * Display time of each list entry, compared against currentTimeUs, so it is in the same unit.
     */
    private long frameDuration = 1000000 * 40;
    private boolean loop = true;

    private int listIndex = 0;
    /**
     * runAnimations moves to the next list bitmap once currentTimeUs passes this value; it starts
     * at -1 and grows by frameDuration with each bitmap taken.
     */
    private long nextFrameTime = -1;
    /**
     * Lets runAnimations run initVisibleRegion itself when nothing else has called it.
     */
    private boolean initialized = false;

    private long timeStartUs = 0;
    /**
     * Set through setTimeRange; the mask animation counts its time from timeStartUs, and the
     * end-of-layer switch schedules from timeEndUs.
     */
    private long timeEndUs = 0;

    private LSOAeAnimation aeAnimation=null;
    private Object animationLock = new Object();

    private LSOMaskAnimation maskAnimation=null;
    /**
     * Value from maskAnimation.renderFrame; drawLayer draws it in place of the layer texture
     * unless it is -1.
     */
    private int maskFrameIndex = -1;
    private SubLayerManager subLayerManager;
    private boolean bitmapChanged;

    /**
     * Keeps the bitmap as given, while the pad-size constructor below converts it with
     * MediaUtils.toSupported first.
     */
    public BitmapLayer(Bitmap BitmapTemp)
    {
        super();
        bitmap = BitmapTemp;
        asset = null;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    public BitmapLayer(Bitmap BitmapTemp, int WidthTemp, int HeightTemp, Filter fs, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp,fs,ModeTemp);
        bitmap = MediaUtils.toSupported(BitmapTemp);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    public BitmapLayer(Bitmap BitmapTemp, boolean isAssets, int WidthTemp, int HeightTemp, Filter fs, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp, fs, ModeTemp);
        bitmap=BitmapTemp;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fromAsset = isAssets;
        transform = new LayerRenderer(quad);
    }

    /**
     * Only the size comes from the asset; the bitmap is fetched on the first runAnimations, while
     * bitmapTexture is still -1.
     */
    public BitmapLayer(LSOBitmapAsset LSOBitmapasset, int WidthTemp, int HeightTemp, Filter fs, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp, HeightTemp, fs, ModeTemp);
        asset = LSOBitmapasset;
        bitmapWidth = asset.getWidth();
        bitmapHeight = asset.getHeight();
        fromAsset = false;
        transform = new LayerRenderer(quad);
    }

    /**
     * With a three-entry list, the first bitmap is taken, listIndex becomes 1 and nextFrameTime
     * becomes duration - 1.
     */
    public BitmapLayer(ArrayList bitmapArray, long duration, boolean loopflag)
    {
        super();
        bitmap=null;
        asset = null;

        bitmapList = bitmapArray;
        frameDuration = duration;
        loop = loopflag;

        if (bitmapList != null && bitmapList.size() > 0) {
            listIndex = 0;
            bitmap = nextBitmapFromList();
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
     * whatever loop is.
     */
    public BitmapLayer(ArrayList bitmapArray, long duration, boolean loopflag,int WidthTemp, int HeightTemp, DrawPadUpdateMode ModeTemp)
    {
        super(WidthTemp,HeightTemp,null,ModeTemp);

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
        fromAsset=false;
        transform=new LayerRenderer(quad);
    }

    /**
     * Shrinks only when the bitmap is wider or taller than the pad, keeping the aspect ratio, so
     * that it fits inside. For example, 1080x1920 on a 720x1280 pad becomes 720x1280. The stored
     * scale factors are reapplied.
     */
    private void fitToPad() {
        int inputWidth = bitmapWidth;
        int inputHeight = bitmapHeight;
        int padWidth = this.padWidth;
        int padHeight = this.padHeight;
        float outputWidth = inputWidth;
        float outputHeight = inputHeight;
        if (inputWidth > padWidth || inputHeight > padHeight) {
            float s = Math.min((float) padWidth / inputWidth, (float) padHeight / inputHeight);
            outputWidth = inputWidth * s;
            outputHeight = inputHeight * s;
        }
        this.layerWidth = (int) outputWidth;
        this.layerHeight = (int) outputHeight;

        if(transform != null) {
            transform.setScale(outputWidth * this.scaleX, outputHeight * this.scaleY);
        }
        this.applyPendingSettings();
    }

    /**
     * Returns null once the list is used up and loop is false. With two entries and no loop, calls
     * return entry 0, then entry 1, then null, because listIndex stays at 2. Each call that
     * returns a bitmap moves nextFrameTime forward by one frameDuration.
     */
    private Bitmap nextBitmapFromList(){
        Bitmap bitmap = null;
        if(listIndex < bitmapList.size()){
            bitmap = (Bitmap)bitmapList.get(listIndex);
            listIndex++;
            nextFrameTime += frameDuration;
            if (listIndex >= bitmapList.size() && loop) {
                listIndex = 0;
            }
        }
        return bitmap;
    }
    @Override
    protected final int initVisibleRegion()
    {
        super.initVisibleRegion();
        
        // An asset-based layer has no bitmap yet, so its texture is uploaded later in
        // runAnimations.
        if(bitmap!=null){
          bitmapTexture =TextureCoords.loadTexture(bitmap, -1,fromAsset);
        }
        if(padWidth > 0 && padHeight > 0) {
            Matrix.orthoM(matrix, 0, 0.0F, (float) padWidth, 0.0F, (float) padHeight, -1.0F, 1.0F);
            transform.setTranslate(((float) padWidth) / 2.0F, ((float) padHeight) / 2.0F);
            this.fitToPad();
        }
        // Created after fitToPad so that the sub-layers get the fitted layer size; addSubLayer
        // returns null until this line has run.
        subLayerManager = new SubLayerManager(padWidth, padHeight, 3);
        subLayerManager.setLayerSize(layerWidth, layerHeight);
        this.applyPendingSettings();
        setFrameSize(bitmapWidth,bitmapHeight);

        // Set before ready is published, so a later runAnimations does not initialise a second
        // time.
        initialized = true;
        
        synchronized (frameLock)
        {
            ready = true;
            frameLock.notify();
        }
        return 0;
    }

    /**
     * Called by code in this package to give the layer's start and end times, which the mask
     * animation calls use.
     */
    protected final void setTimeRange(long startUs, long endUs){
        timeStartUs = startUs;
        timeEndUs = endUs;
    }

    /**
     * Returns null before initVisibleRegion or after releaseResources, when no manager exists.
     */
    public SubLayer addSubLayer(){
        SubLayer subLayer = null;
        if(subLayerManager != null){
            subLayer = subLayerManager.addSubLayer();
        }
        return subLayer;
    }

    public SubLayer addSubLayerUseMainFilter(boolean bUseMainFilter){
        SubLayer subLayer = null;
        if(subLayerManager != null){
            subLayer = subLayerManager.addSubLayerUseMainFilter(bUseMainFilter);
        }
        return subLayer;
    }

    /**
     * 用于: 绘制图片,同时更新动画
     *
     * 1. 如果切换了bitmap,则对应更新宽度,高度,纹理id
     *
     */
    @Override
    protected final void runAnimations()
    {
        if(initialized == false){
            initVisibleRegion();
        }

        synchronized(switchLock) {
            // A pending switch wins over lazy loading: the new bitmap's size is taken, the old
            // texture is deleted and the new one is uploaded with the recycleBitmap flag.
            if (bitmapChanged && bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                GlUtils.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
                bitmapTexture = TextureCoords.loadTexture(bitmap, -1, recycleBitmap);
                if(switchBitmapScaleEnable){
                  this.fitToPad();
                }
                bitmapChanged=false;
            } else if (bitmapTexture == -1) {
                if (asset != null) {
                    bitmap = asset.getBitmap();
                    fromAsset = true;
                }

                if(bitmap != null) {
                    bitmapTexture = TextureCoords.loadTexture(bitmap, -1, fromAsset);
                    if (asset != null) {
                        asset.setReclcyeBitmap();
                    }
                }
            }
        }

        // Advances at most two list entries per frame. With duration 40 and nextFrameTime 39, a
        // frame at time 130 takes entry 1 (next 79), and since 130 > 79 + 40 it takes entry 2 as
        // well (next 119).
        if(bitmapList != null && currentTimeUs > nextFrameTime){
            bitmap = nextBitmapFromList();
            if(currentTimeUs > nextFrameTime + frameDuration){//不用连续,还用下一个.
                bitmap = nextBitmapFromList();
            }
            // When the list is used up, bitmap becomes null and the previous texture stays on
            // screen.
            if(bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                GlUtils.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
                bitmapTexture = TextureCoords.loadTexture(bitmap, -1, false);
                // List bitmaps are always refitted, whatever switchBitmapScaleEnable says.
                this.fitToPad();
            }
        }

        super.runAnimations();
        setTextureId(bitmapTexture);

        if(maskAnimation!=null){
            // The mask is rendered at a time relative to timeStartUs, taking the layer's current
            // texture as its input.
            long startTime = currentTimeUs - timeStartUs;
            maskFrameIndex = maskAnimation.renderFrame(startTime, getTextureId());
        }

        if(subLayerManager != null) {
            // The sub-layers get both the raw bitmap texture and the texture id kept by the base
            // class.
            subLayerManager.updateTexture(bitmapTexture, getTextureId());
        }
    }

    @Override
    protected final void drawLayer()
    {
        if(!isVisibleAtCurrentTime()) {
            return;
        }
        if(consumeUpdate()){
            if(isVisibleInPreview()){
                // When a mask animation is attached and has produced a frame, that frame is drawn
                // in place of the layer texture.
                int texId = maskAnimation != null && maskFrameIndex != -1 ? maskFrameIndex : getTextureId();
                transform.draw(visibleRegion, matrix, texId);
            }
        }else{
            if(isVisibleInEncode()) {
                int texId = maskAnimation != null && maskFrameIndex != -1 ? maskFrameIndex : getTextureId();
                transform.draw(visibleRegion, matrix, texId);
            }
        }
        // Drawn after the main quad, so the sub-layers appear on top; the manager is used without
        // a null check, so drawLayer expects initVisibleRegion to have run.
        subLayerManager.drawSubLayers();
    }

    @Override
    protected final void releaseResources()
    {
        // The manager is set to null after release, so later addSubLayer calls return null.
        super.releaseResources();
        if(subLayerManager != null) {
            subLayerManager.release();
            subLayerManager = null;
        }
    }

    @Override
    protected final boolean canDraw(){
        return true;
    }

    @Override
    protected final boolean shouldDraw(){
        return true;
    }

    @Override
    protected final void onPrepared(){

    }

    @Override
    protected final boolean isReady()
    {
        synchronized (frameLock)
        {
            // Returns true at once after init; otherwise only a notify arriving within the 500 ms
            // wait makes this return true.
            try
            {
                if (!ready) frameLock.wait(500);
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag so the caller can still see it, then reports the
                // current ready value.
                Thread.currentThread().interrupt();
            }
        }
        return ready;
    }

    public void removeAllSubLayer(){
        if(subLayerManager != null)
            subLayerManager.removeAll();
    }

    public void removeSubLayer(SubLayer subLayer){
        if(subLayer != null && subLayerManager != null)
            subLayerManager.remove(subLayer);
    }

    /**
     * Sub-layers start, stop and apply changes together with this layer through the three
     * overrides below.
     */
    @Override
    protected final void flushTransform(){
        super.flushTransform();
        if(subLayerManager != null) {
            subLayerManager.start();
        }
    }

    @Override
    protected final void resetTransform() {
        super.resetTransform();
        if(subLayerManager != null){
            subLayerManager.stop();
        }
    }

    @Override
    protected final void applyPendingChanges() {
        super.applyPendingChanges();
        if(subLayerManager != null){
            subLayerManager.apply();
        }
    }
    /**
     * 设置图片的缩放倍数
     */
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
    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
        if(transform != null) {
            float width = this.layerWidth * sx;
            float height = layerHeight * sy;
            transform.setScale(width, height);
        }
    }


    /**
     * 在结束前播放.
     */
    public void switchAnimationAtEnd(LSOAnimation animation) {
        synchronized (animationLock){
            if(aeAnimation!=null) {
                aeAnimation = null;
            }
            if(animation.getState() == 0){
                aeAnimation = (LSOAeAnimation)animation;
            } else if(animation.getState() == 1){
                maskAnimation = (LSOMaskAnimation)animation;
                maskAnimation.setSize(padWidth, padHeight);
                maskAnimation.setStartTime(timeEndUs - 1000000);
                maskAnimation.markEnded();
            }
        }
    }

    /**
     * 在前面播放.
     */
    public void switchAnimationAtHead(LSOAnimation animation){
        synchronized (animationLock){
            if(aeAnimation != null)
                aeAnimation = null;
            if(animation.getState() == 0){
                aeAnimation = (LSOAeAnimation)animation;
            } else if(animation.getState() == 1){
                maskAnimation = (LSOMaskAnimation) animation;
                maskAnimation.setSize(padWidth, padHeight);
                maskAnimation.setStartTime(0);
            }
        }
    }
    /**
     * 在各个时间点播放
     */
    public void switchAnimationAtTime(LSOAnimation animation, long timeUs){
        // Ignores times below 0 or later than timeEndUs - 1,000,000; with timeEndUs 5,000,000 the
        // latest accepted time is 4,000,000. A mask ends up starting at timeUs.
        if(timeUs < 0 || timeUs > timeEndUs-1000000) return;

        synchronized (animationLock) {
            if(aeAnimation != null)
                aeAnimation = null;
            if(animation.getState() == 0){
                aeAnimation = (LSOAeAnimation)animation;
            } else if(animation.getState() == 1){
                maskAnimation = (LSOMaskAnimation)animation;
                maskAnimation.setSize(padWidth, padHeight);
                maskAnimation.setStartTime(0);
                maskAnimation.setStartTime(timeUs);
            }
        }
    }

    /**
     * 切换绘制的图片
     */
    public void switchBitmap(Bitmap newBitmap){
        synchronized (switchLock){
            bitmap=newBitmap;
            bitmapChanged=true;
        }
    }

    /**
     * Same as switchBitmap, but also sets the loadTexture flag used for this upload and later
     * ones.
     */
    public void switchBitmapWithRecycle(Bitmap newBitmap,boolean recyle){
        synchronized (switchLock){
            bitmap=newBitmap;
            bitmapChanged=true;
            recycleBitmap=recyle;
        }
    }

    public void switchBitmap(Bitmap newBitmap,boolean recycle){
        synchronized (switchLock){
            bitmap=newBitmap;
            bitmapChanged=true;
            recycleBitmap=recycle;
        }
    }
}
