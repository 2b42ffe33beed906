/*
 * Displays NV21 frames. pushNV21DataToTexture() hands bytes to a FrameRenderer. Each frame,
 * runAnimations() renders them into a texture that becomes the layer's texture, and drawLayer()
 * draws it to fill the pad under an orthographic projection. initVisibleRegion() builds the
 * renderer and wakes callers waiting in isReady().
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.Filter;

/**
 * 用于在画面中显示NV21类型的YUV数据.
 */
public class YUVLayer extends Layer {
 
    private final Quad renderer = new Quad(GeometryData.DEFAULT);
    private final Object lock = new Object();
    private float[] projectionMatrix = new float[16];
    private volatile boolean frameReady = false;
    private FrameRenderer yuvRenderer = null;
    private Context context;
    
	/**
     * 设置YUV图层, 用来显示YUV数据
     *
     * @param context   上下文
     * @param yuvWidth  需要显示的YUV图象宽
     * @param yuvHeight 需要显示的YUV图象高
     * @param padWidth  画布宽
     * @param padHeight 画布高
     * @param filter    需要使用的滤镜
     */
    public YUVLayer(Context context, int yuvWidth, int yuvHeight, int padWidth, int padHeight,
                    Filter filter, DrawPadUpdateMode updateMode) {
        super(padWidth, padHeight, filter, updateMode);
        this.context = context;
        // The layer size holds the YUV source size, while the pad size goes to the parent.
        // FrameRenderer receives both.
        this.layerWidth = yuvWidth;
        this.layerHeight = yuvHeight;
    }

    @Override
    protected final int initVisibleRegion() {
    	
        super.initVisibleRegion();
        this.transform = new LayerRenderer(this.renderer);
        // The renderer is created only for a positive pad size. Until then, pushed frames are
        // dropped.
        if (padWidth > 0 && padHeight > 0) {
            Matrix.orthoM(this.projectionMatrix, 0, 0, this.padWidth, 0, this.padHeight, -1, 1);

            // Centres the quad and sizes it to the whole pad. For example, a 720x1280 pad gives a
            // centre of (360, 640).
            this.transform.setPosition((float) this.padWidth / 2, (float) this.padHeight / 2);
            this.transform.setSize(this.padWidth, this.padHeight);

            this.yuvRenderer = new FrameRenderer(this.padWidth, this.padHeight, layerWidth, layerHeight);
        }

        applyPendingSettings();

        synchronized (lock) {
            this.frameReady = true;
            lock.notify();
            return 0;
        }
    }

    @Override
    protected final void runAnimations() {
    	
        yuvRenderer.render();

        setTextureId(yuvRenderer.getTextureId());
        super.runAnimations();
    }

    @Override
    protected final void drawLayer() {
    	
        if (this.isVisibleAtCurrentTime()) {
            this.transform.draw(this.visibleRegion, this.projectionMatrix,  getTextureId());
        }
    }

    @Override
    protected final void releaseResources() {
    	
        super.releaseResources();

        if (yuvRenderer != null) {
            yuvRenderer.release();
            yuvRenderer = null;
        }
    }

    @Override
    protected final boolean isReady() {
        synchronized (lock) {
            // This follows the same handshake as ViewLayer. It blocks until initVisibleRegion()
            // has set the flag.
            while (frameReady == false) {
                // Unlike ViewLayer, an interrupt is swallowed here and the wait continues.
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        return this.frameReady;
    }

    @Override
    protected final void onPrepared() {
    }

    @Override
    protected final boolean canDraw() {
        return true;
    }

    @Override
    protected final boolean shouldDraw() {
        return true;
    }

    @Override
    protected final void resetTransform() {
        super.resetTransform();
    }

    @Override
    protected final void flushTransform() {
        super.flushTransform();
    }

    @Override
    protected final void applyPendingChanges() {
        super.applyPendingChanges();
    }

 
    /**
     * 传入NV21的数据,将会显示在YUVLayer的画面中.
     *
     * @param yuvData  yuv数据
     * @param yuvSize  yuv数据长度
     * @param applyVertexFlipY y方向是否翻转
     * @param applyVertexFlipX x方向是否翻转
     */
    public void pushNV21DataToTexture(byte[] yuvData, int yuvSize, boolean applyVertexFlipY, boolean applyVertexFlipX) {
        if (yuvRenderer != null) {
            // The flip flags are passed through with the data.
            yuvRenderer.pushNV21Data(yuvData, yuvSize, applyVertexFlipY, applyVertexFlipX);
        }
    }
}
