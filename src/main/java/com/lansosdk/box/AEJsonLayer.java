/*
 * Shows an animation from an AEDrawable as a drawing-pad layer by turning each animation frame
 * into a bitmap, uploading it to a texture and drawing that texture with an orthographic matrix.
 * Frames come from a background FrameSource created in the constructor, or, once isPadSizeEmpty
 * has switched modes, are rendered from the drawable directly on each runAnimations call.
 * initVisibleRegion fits the layer into the pad and then wakes any thread blocked in isReady on
 * the shared lock. The offset time and the onLastFrame flag decide whether runAnimations and
 * drawLayer act on a given frame.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.Matrix;

import com.lansosdk.LanSongAe.AEDrawable;

/**
 * 显示AE导出的Json动画的图层.
 */
public class AEJsonLayer extends Layer {
    private final Quad quad = new Quad(GeometryData.vertices);
    private final Object lock = new Object();
    private float[] matrix = new float[16];
    private int textureId3 = -1;
    private boolean started = false;

    private volatile boolean frameReady = false;
    private FrameSource frameSource;


    private boolean sizeApplied = false;

    private long offsetTimeUs = -1;

    private boolean onLastFrame = true;
    private boolean useDrawable = false;

    private AEDrawable drawable;
    private int frameIndex=0;

    /***
     * 只允许显示一轮.
     */
    private boolean drawableFinished=false;

    protected int width;
    protected int height;

    public AEJsonLayer(AEDrawable aeDrawable,int w,int h) {
        super(w,h,null,DrawPadUpdateMode.AUTO_FLUSH);


        // useDrawable is always false when the constructor runs, so a FrameSource is always
        // created and started here.
        if(!useDrawable){
            frameSource = new FrameSource(aeDrawable, w, h);
            frameSource.start();
        }
        this.drawable=aeDrawable;
        this.frameIndex=aeDrawable.getStartFrame();
        this.width=w;
        this.height=h;
        started = false;
    }


    @Override
    protected final int initVisibleRegion() {

        super.initVisibleRegion();
        transform = new LayerRenderer(quad);

        // With an unknown pad size of zero, neither the matrix nor the size is set.
        if (padWidth > 0 && padHeight > 0) {
            if (!sizeApplied)
            {
                Matrix.orthoM(matrix, 0, 0, padWidth, 0, padHeight, -1, 1);
                transform.setPivot(padWidth / 2.0f, padHeight / 2.0f);

                int lw=width;
                int lh=height;

                int pw=padWidth ;
                int ph=padHeight;

                float endw=lw;
                float endh=lh;

                // 图层大于画面时, 按比例缩小到画面内
                if(lw>pw || lh>ph){
                    // The scale keeps the aspect ratio. For example, a 1000x500 layer on an
                    // 800x800 pad gives s = min(0.8, 1.6) = 0.8, so the layer becomes 800x400.
                    float s=Math.min((float)pw/(float)lw,(float)ph/(float)lh);
                    endw=(float)lw*s;
                    endh=(float)lh*s;
                }

                if (transform != null) {
                    transform.setSize(endw,endh);
                }
                layerWidth=(int)endw;
                layerHeight=(int)endh;
                applyPendingSettings();


                sizeApplied = true;
            } else {
                transform.setPivot(padWidth / 2.0f, padHeight / 2.0f);
                transform.setSize(layerWidth, layerHeight);
            }
        }
        applyPendingSettings();
        // Wakes a thread waiting in isReady; that thread can then see frameReady as true.
        synchronized (lock) {
            frameReady = true;
            lock.notify();
        }
        return 0;

    }

    @Override
    protected final void runAnimations() {

        super.runAnimations();

        // Before the offset time no frame is taken, so the animation starts from its first frame
        // once the delay ends.
        if (offsetTimeUs >= 0 && currentTimeUs < offsetTimeUs) {
            return;
        }
        if (useDrawable && drawableFinished) {
            return;
        }
        // When onLastFrame is false, a finished source stops texture updates; when it is true, the
        // last uploaded texture is kept and drawn.
        if(!onLastFrame){
            if(frameSource!=null && frameSource.finished){
                return;
            }
        }

        Bitmap bm=null;
        if(useDrawable){
            if(!drawableFinished){
                // A new pad-sized bitmap is made for every drawable frame.
                bm = Bitmap.createBitmap(padWidth,padHeight, Bitmap.Config.ARGB_8888);
                drawable.setFrameIndex(frameIndex++);
                if(drawable.isFinished()){
                    drawableFinished=true;
                    // Steps the index back so it stays on the frame the drawable reported as
                    // finished.
                    frameIndex--;
                }
                drawable.draw(new Canvas(bm));
            }
        }else if (frameSource != null) {
            bm=frameSource.nextFrame();
        }
        if(bm!=null){
            // Passing the previous id lets the texture be reused; it is -1 until the first bitmap
            // arrives.
            textureId3 = TextureCoords.updateTexture(bm,textureId3,true);
        }
        setTextureId(textureId3);
    }

    @Override
    protected final void drawLayer() {
        if (offsetTimeUs>=0 && currentTimeUs < offsetTimeUs) {
            return;
        }
        if(onLastFrame==false &&  useDrawable  && drawableFinished){
            return;
        }
        //如果不是保持在最后一帧
        if(!onLastFrame){
            if(frameSource!=null && frameSource.finished){
                return;
            }
        }

        // Nothing is drawn until at least one bitmap has been uploaded.
        if (textureId3!=-1) {
            transform.draw(visibleRegion, matrix, getTextureId());
        }

    }


    @Override
    protected final void releaseResources() {

        super.releaseResources();
        if (frameSource != null) { // 强制释放,
            frameSource.release();
            frameSource = null;
        }
    }

    // sync
    @Override
    protected final boolean isReady() {
        // Unless initVisibleRegion has already set the flag, waits at most 500 ms. An interrupt
        // is ignored, and the flag's value at that moment is returned.
        synchronized (lock) {
            try {
                if (!frameReady) lock.wait(500);
            } catch (Exception e) {
            }
        }
        return frameReady;
    }

    @Override
    protected final void onPrepared() {
    }

    @Override
    protected final boolean canDraw() {
        return true;
    }
    public AEDrawable getDrawable(){
        return this.drawable;
    }

    @Override
    protected final boolean shouldDraw() {
        return true;
    }

    @Override
    protected final void flushTransform() {
        super.flushTransform();
    }

    @Override
    protected final void resetTransform() {
        super.resetTransform();
    }

    @Override
    protected final void applyPendingChanges() {
        super.applyPendingChanges();
    }

    /**
     * Switches to rendering frames from the drawable in runAnimations and stops the background
     * source.
     */
    protected final void isPadSizeEmpty() {

        useDrawable=true;
        if (frameSource != null) {
            frameSource.release();
            frameSource = null;
        }
    }

    /**
     * Reports whether the active frame source has finished; with neither source active it returns
     * false.
     */
    protected final boolean ensureFrameSize() {
        if(frameSource!=null){
            return frameSource.finished;
        }else{
            if(useDrawable){
                return drawableFinished;
            }
        }
        return false;
    }
    /**
     * 延时多少微妙后显示.
     *
     * @param tUs 微妙,默认是<0,即立即开始显示.
     */
    public void setOffsetTimeUs(long tUs) {
        // Negative values are ignored, so once a delay is set it cannot be reset to immediate
        // display.
        if (tUs >= 0) {
            this.offsetTimeUs = tUs;
        }

    }

    public void setOnLastFrame(boolean bv) {
        this.onLastFrame = bv;
    }

}
