/*
 * Plays a video from a source file together with an overlay file, decoded by MvDecoder, and draws
 * it through an MVEffectFilter at the video's own size. The constructor sizes both layer and pad
 * from the media info, prepares the decoder and allocates one pixel buffer that is reused for
 * every frame. Each isPadSizeEmpty call decodes one frame into that buffer, uploads it to a single
 * texture and returns the frame time. runAnimations publishes that texture for drawLayer. isReady
 * blocks on the shared lock until initVisibleRegion signals, and markDeleted and isStopped track
 * release through a volatile flag.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

import java.nio.IntBuffer;

public class AEMVLayer extends Layer {
    private final Quad quad = new Quad(GeometryData.vertices);
    private final Object lock = new Object();
    private int textureId4 = -1;
    private float[] matrix = new float[16];

    private MVEffectFilter effectFilter;
    
    private String sourcePath;
    private IntBuffer pixelBuffer = null;
    
    private volatile boolean frameReady = false;
    private long currentTimeUs2 = -1;
    private boolean eof = false;
    private long durationUs;

    private volatile boolean released = false;

    private MvDecoder decoder = null;
    protected BoxMediaInfo mediaInfo;
    private String overlayPath;


    public AEMVLayer(BoxMediaInfo info,BoxMediaInfo overlayInfo) {

        sourcePath=info.filePath;
        overlayPath=overlayInfo.filePath;

        transform = new LayerRenderer(quad);

        this.layerWidth=info.vWidth;
        this.layerHeight=info.vHeight;
        this.mediaInfo=info;

        this.padWidth=this.layerWidth;
        this.padHeight=this.layerHeight;
        // Converts seconds to microseconds; for example, 2.5 s becomes 2,500,000.
        this.durationUs=(long)(mediaInfo.vDuration*1000000f);
        
        decoder=new MvDecoder(sourcePath, overlayPath);
        decoder.prepare();

        pixelBuffer = IntBuffer.allocate(info.vWidth*info.vHeight*4);
    }


    @Override
    protected final int initVisibleRegion() {

        super.initVisibleRegion();
        
        // The filter exists only if the video size is positive, and drawLayer hands it to the
        // renderer.
        if (layerWidth > 0 && layerHeight > 0) {
            effectFilter=new MVEffectFilter();
            Matrix.orthoM(matrix, 0, 0, padWidth, 0, padHeight, -1, 1);
            transform.setSize(padWidth,padHeight);
            transform.setPivot(padWidth / 2.0f, padHeight / 2.0f);
        }
        applyPendingSettings();

        synchronized(lock) {
            frameReady = true;
            lock.notify();
        }


        return 0;

    }

    @Override
    protected final void runAnimations() {
        super.runAnimations();
        setTextureId(textureId4);
    }

    @Override
    protected final void drawLayer() {
        // The id stays -1 until isPadSizeEmpty has uploaded a first frame.
        if(getTextureId()!=-1){
            transform.draw(effectFilter, matrix, getTextureId());
        }else{
            LSOLog.e("mvlayer  draw error. id:"+textureId4);
        }
    }


    @Override
    protected final void releaseResources() {

        super.releaseResources();
        if(decoder!=null){
            decoder.release();
            decoder=null;
        }
        if(effectFilter!=null){
            effectFilter.release();
            effectFilter=null;
        }
    }

    // sync
    @Override
    protected final boolean isReady() {
        synchronized(lock) {
            // Returns true if initVisibleRegion has already signalled or signals within the 500 ms
            // wait.
            if (!frameReady) {
                try {
                    lock.wait(500); // 最大500毫秒超时
                } catch (Exception e) {
                    LSOLog.e("mvlayer  init timeout...");
                }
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

    @Override
    protected final void applyPendingChanges() {
        super.applyPendingChanges();
    }

    protected final long isPadSizeEmpty() {

        //当读到最后后，不再读,
        if(!eof){
            if (decoder != null){
                decoder.readFrame(this.pixelBuffer);
                this.currentTimeUs2=decoder.getCurrentTimeUs();
                if(decoder.isEnded()){
                    eof=true;
                }
            }
            IntBuffer buffer=this.pixelBuffer;
            int w=this.layerWidth;
            int h=this.layerHeight;
            int texId=this.textureId4;
            int[] textures=new int[1];
            // 首次创建RGBA纹理, 之后只更新纹理内容
            if(texId==-1){
                GlUtils.genTextures(1, textures, 0);
                GlUtils.bindTexture(3553, textures[0]);
                GlUtils.texParameterf(3553, 10240, 9729.0f);
                GlUtils.texParameterf(3553, 10241, 9729.0f);
                GlUtils.texParameterf(3553, 10242, 33071.0f);
                GlUtils.texParameterf(3553, 10243, 33071.0f);
                GlUtils.texImage2D(6408, w, h, 6408, 5121, buffer);
            }else{
                GlUtils.bindTexture(3553, texId);
                GlUtils.texSubImage2D(w, h, 5121, buffer);
                textures[0]=texId;
            }
            this.textureId4=textures[0];
        }
        // This is the time of the most recently decoded frame, or -1 before any frame has been
        // read.
        return this.currentTimeUs2;
    }
    /**
     * Returns the total length in microseconds computed in the constructor.
     */
    protected final long ensureFrameSize() {
        return this.durationUs;
    }

    @Override
    protected final void markDeleted() {
        synchronized (this) {
            // released is volatile, so isStopped reads it without taking this lock.
            released = true;
        }
    }

    @Override
    protected final boolean isStopped() {
        return released;
    }
    protected final boolean hasEnded(){
        // Once releaseResources has cleared the decoder, this reports false.
        if(decoder!=null){
           return decoder.isEnded();
        }else{
            return false;
        }
    }
}
