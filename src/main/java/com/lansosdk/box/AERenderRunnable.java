/*
 * Renders After Effects compositions, videos, bitmaps and an optional logo offscreen with OpenGL
 * on its own thread, encodes each frame into a temporary video, then adds audio to produce the
 * output file. Callers add layers and audio first. start() then works out the pad size, launches
 * run() on a new thread and blocks on frameLock until GL and encoder setup signals. run() draws
 * every layer and pushes YUV frames to VideoEncoder2 until the deciding layer ends or running is
 * cleared. It then muxes audio through BoxVideoEditor commands and reports through
 * ILSOHandleInterface if set, otherwise through messages to AERenderHandler. stop() and cancel()
 * clear running and wait for run's final signal.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;

import com.lansosdk.LanSongAe.AEComposition;
import com.lansosdk.LanSongAe.util.ColorConverter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class AERenderRunnable implements Runnable {

    /**
     * Picks the looper that AERenderHandler uses for progress, completion and error messages: the
     * calling thread's looper if it has one, otherwise the main looper. With neither, mHandler
     * stays null and only mHandleInterface can report.
     */
    public AERenderRunnable(Context context) {
        mContext=context;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mHandler = new AERenderHandler(this,this,looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mHandler = new AERenderHandler(this,this,looper);
        } else {
            mHandler = null;
        }
    }

    /**
     * Builds and runs a BoxVideoEditor command that stream-copies the encoded video and the
     * AudioPad's AAC into a new temp file, and returns its path. On a non-zero exit code it
     * deletes that file and returns null. When releaseEncoders recorded an encoded length over one
     * second, it is passed with -t so the output ends with the video: trimDurationUS 5,000,000
     * gives "-t 5.0", while 800,000 (0.8 s) adds no limit.
     */
    private String mixAudioIntoVideo(String videoPath, String audioPath) {
        String resultPath = BoxVideoEditor.getTmpFileName();
        List<String> command = new ArrayList<>();
        command.add("-i");
        command.add(videoPath);
        command.add("-i");
        command.add(audioPath);
        if (trimDurationUS > 0) {
            float sec = (float) trimDurationUS / 1000000f;
            if (sec > 1.0f) {
                command.add("-t");
                command.add(String.valueOf(sec));
            }
        }
        command.add("-vcodec");
        command.add("copy");
        command.add("-acodec");
        command.add("copy");
        command.add("-y");
        command.add(resultPath);

        BoxVideoEditor executor = new BoxVideoEditor();
        String[] cmdArray = new String[command.size()];
        for (int i = 0; i < command.size(); ++i)
            cmdArray[i] = command.get(i);
        int exitcode = executor.executeVideoEditor(cmdArray);
        if (exitcode != 0){
            LSOLog.e("AeRenderExecute add audio Error.");
            BoxVideoEditor.deleteTmpFile(resultPath);
            resultPath = null;
        }
        return resultPath;
    }

    /**
     * Creates the AudioPad lazily on the first addAudioLayer call. Its main track comes from
     * audioSourcePath, the first background video or MV file with audio. Otherwise it is built
     * from getDurationUS() at that moment and a 44100 rate, so a layer that sets durationUS should
     * be added before any audio layer; 4,000,000 µs gives 4.0 s.
     */
    private void ensureAudioPad() {
        if (mAudioPad == null) {
            mAudioPad = new AudioPad(mContext);
            if (audioSourcePath != null) {
                mMainAudioLayer = mAudioPad.addMainAudio(audioSourcePath);
            } else {
                float durationSec = (float) getDurationUS() / 1000000f;
                mMainAudioLayer = mAudioPad.addMainAudio(durationSec, 44100);
            }
        }
    }

    /**
     * Stops and releases the encoder and the EGL surface, each only if present, so it can run from
     * both the normal and the error path. With hadAudio, the duration the encoder actually wrote
     * replaces trimDurationUS so mixAudioIntoVideo can cut the audio to it; a zero or negative
     * value keeps the old one.
     */
    private void releaseEncoders(boolean hadAudio) throws Exception {
        if (mEncoder != null) {
            if (hadAudio) {
                long captured = mEncoder.getEncodedDurationUS();
                if (captured > 0) {
                    trimDurationUS = captured;
                }
            }
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if(mFrameRenderer!=null){
            mFrameRenderer.release();
            mFrameRenderer=null;
        }
    }


    /**
     * Remuxes the audio of aacPath (first input, mapped 0:a) with the video of videoPath (second
     * input, mapped 1:v), both stream-copied, with the aac_adtstoasc bitstream filter on the
     * audio. run() uses it when no AudioPad remains but audioSourcePath is set. Returns the new
     * temp path, or null after deleting it on a non-zero exit code.
     */
    private static String muxAacAudio(String videoPath, String aacPath) {
        String resultPath = BoxVideoEditor.getTmpFileName();
        List<String> command = new ArrayList<>();
        command.add("-i");
        command.add(aacPath);
        command.add("-i");
        command.add(videoPath);
        command.add("-map");
        command.add("0:a");
        command.add("-map");
        command.add("1:v");
        command.add("-acodec");
        command.add("copy");
        command.add("-vcodec");
        command.add("copy");
        command.add("-absf");
        command.add("aac_adtstoasc");
        command.add("-y");
        command.add(resultPath);

        BoxVideoEditor executor = new BoxVideoEditor();
        String[] cmdArray = new String[command.size()];
        for (int i = 0; i < command.size(); ++i) cmdArray[i] = command.get(i);
        int exitcode = executor.executeVideoEditor(cmdArray);
        if (exitcode != 0){
            LSOLog.e("AeRenderExecute add audio Error.");
            BoxVideoEditor.deleteTmpFile(resultPath);
            resultPath = null;
        }
        return resultPath;
    }

    private Context mContext;

    private EglSurface mFrameRenderer;

    private PixelBufferPool mPixelReader = null;

    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Layers are drawn in insertion order each frame, so later ones paint over earlier ones. The
     * logo is kept out of this list and drawn after all of them.
     */
    private ArrayList mLayers = new ArrayList();
    private VideoEncoder2 mEncoder;

    private AEVideoLayer mVideoLayer;

    private BitmapLayer mLogoLayer;
    private LSOLayerPosition logoPosition = LSOLayerPosition.LeftTop;
    /**
     * Set only when an addAudioLayer call returned a layer. Without it, run() discards the
     * AudioPad, so a main track alone is never mixed in.
     */
    private boolean hasAudioLayer;

    private int mEncodeBitrate=0;
    /**
     * Total length in microseconds. The first AE or MV layer sets it only while it is zero,
     * whereas addBgVideoLayer always overwrites it; progress percentages divide by it.
     */
    long durationUS;
    /**
     * Timestamp of the last pushed frame. It is advanced by frameIntervalUS before each push, so
     * the first frame carries one interval, e.g. 40,000 µs at the default rate.
     */
    long presentationTimeUS = 0;
    /**
     * Defaults to 40,000 µs (25 fps) and is replaced by the frame rate of the first AE or MV layer
     * or of a background video; 30 fps gives 33,333 µs.
     */
    private long frameIntervalUS = 1_000_000 / 25;
    private IntBuffer pixelBuffer;
    private AudioPad mAudioPad = null;
    private AudioLayer mMainAudioLayer = null;
    private String tempVideoPath;
    private String tempAudioPath;
    private String audioSourcePath;
    boolean cancelled=false;
    String outputPath;
    /**
     * Frame buffers are sized in run(). rgbaBuffer holds the pixel reader's row bytes times the
     * height, lumaBuffer w*h, chromaBuffer w*h/2, and yuvBuffer the two packed together; for
     * 720x1280 that is 921,600 + 460,800 = 1,382,400 bytes.
     */
    private byte[] rgbaBuffer = null;
    private byte[] chromaBuffer = null;
    private byte[] lumaBuffer = null;
    private byte[] yuvBuffer = null;
    /**
     * Encoded video length captured at release; zero means mixAudioIntoVideo adds no -t limit.
     */
    private long trimDurationUS = 0;

    private ILSOHandleInterface mHandleInterface = null;

    private float bgRed = 0;
    private float bgGreen = 0;
    private float bgBlue = 0;

    private final int MSG_PROGRESS = 2;
    private final int MSG_COMPLETED = 3;
    private final int MSG_ERROR = 4;



    private AERenderHandler mHandler;
    OnAERenderProgressListener mProgressListener=null;
    public OnAERenderCompletedListener mCompletedListener = null;
    public OnAERenderErrorListener mErrorListener = null;

    OnDrawPadCancelAsyncListener mCancelListener;

    /**
     * Converts presentationTimeUS into a whole percent of durationUS; 2,000,000 of 10,000,000 µs
     * gives 20. It skips the call while durationUS is zero, avoiding a division by zero.
     */
    void notifyProgress() {
        if (mProgressListener != null && durationUS > 0) {
            int progress = (int) (presentationTimeUS * 100L / durationUS);
            mProgressListener.onProgress(presentationTimeUS, progress);
        }
    }

    void notifyCompleted() {
        if (mCompletedListener != null) {
            mCompletedListener.onCompleted(outputPath);
        }
    }

    void notifyError() {
        if (mErrorListener != null) {
            mErrorListener.onError(null);
        }
    }

    /**
     * Fast read path. It reads the rendered frame through PixelBufferPool into rgbaBuffer,
     * converts it to a Y plane followed by the chroma plane in yuvBuffer, advances the timestamp
     * and pushes the frame to the encoder. Progress goes to mHandleInterface when set, otherwise
     * as a MSG_PROGRESS message, with the timestamp's high and low 32 bits assigned to arg1 and
     * arg2.
     */
    private void writeFrame() {
        if (mPixelReader.readPixels(rgbaBuffer)) {
            presentationTimeUS += frameIntervalUS;

            // The stride is mWidth<<2 bytes, four per RGBA pixel, e.g. 2880 for a 720-wide frame.
            ColorConverter.rgbaToYuv(rgbaBuffer, mWidth<<2, mWidth, mHeight, lumaBuffer, chromaBuffer);
            MediaUtils.copyBytes(lumaBuffer, yuvBuffer, 0, mWidth * mHeight);
            MediaUtils.copyBytes(chromaBuffer, yuvBuffer, mWidth * mHeight, mWidth * mHeight / 2);
            mEncoder.prepareFrame();


            if (mHandleInterface != null) {
                int  progress = (int) (presentationTimeUS * 100L / durationUS);
                mHandleInterface.onLSOProgress(presentationTimeUS, progress);
            }else if (mHandler!=null) {
                Message msg = mHandler.obtainMessage(MSG_PROGRESS);
                mHandler.sendMessage(msg);
                msg.arg1 = (int) (presentationTimeUS >> 32);
                msg.arg2 = (int) presentationTimeUS;
            }
            mEncoder.pushFrame(yuvBuffer, presentationTimeUS);
        }else{
            // A failed read drops this frame without advancing time. Failures are logged from the
            // fourth one on, and from the eleventh on each one also reports MSG_ERROR; errorCount
            // is reset only during run() setup.
            if(errorCount>2){
                LSOLog.e("AERender read data error....");
            }
            errorCount++;

            if (mHandleInterface != null  && errorCount>10) {
                mHandleInterface.onLSOError(MSG_ERROR);
            }else if(mHandler!=null && errorCount>10){
                Message msg = mHandler.obtainMessage(MSG_ERROR);
                mHandler.sendMessage(msg);
            }
        }
    }

    private int errorCount=0;

    /**
     * Handshake between callers and the render thread: a caller clears frameReady and waits, and
     * run() sets it after setup and again when it finishes or fails.
     */
    final Object frameLock= new Object();
    volatile boolean frameReady = false;
    /**
     * Blocks with no timeout until frameReady is set; interrupts are swallowed and the wait
     * resumes.
     */
    private void waitForFrame() {
        synchronized (frameLock) {
            while (!frameReady) {
                try {
                    frameLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }
    /**
     * The flag is set under the lock before notify, so a caller that has not yet reached wait()
     * still sees it and returns at once.
     */
    private void signalFrame() {
        synchronized (frameLock) {
            frameReady = true;
            frameLock.notify();
        }
    }

    /**
     * Accepts a composition only before rendering starts and only when its drawable has layer
     * data; otherwise it returns null. While no duration exists it sets durationUS from
     * milliseconds (3000 ms gives 3,000,000 µs) and the frame interval from the frame rate. Its
     * width and height may become the pad size in start().
     */
    public AEJsonLayer addAeLayer(AEComposition path) {
        AEJsonLayer layer = null;
        if(!running && path!=null && path.getDrawable().getLayerData()!=null){
            if(durationUS==0) {
				durationUS = path.getDrawable().getDurationMs() * 1000L;
            	frameIntervalUS=(long)(1000000f/path.getFrameRate());
            }
            layer = new AEJsonLayer(path.getDrawable(), path.getDrawable().getWidth(), path.getDrawable().getHeight());
            mLayers.add(layer);
        }
        return layer;
    }

    /**
     * Adds an extra track to the AudioPad. A returned layer sets hasAudioLayer, so the pad is kept
     * and mixed in run().
     */
    public AudioLayer addAudioLayer(String file) {
        ensureAudioPad();
        AudioLayer extraAudio = null;
        if (mAudioPad != null) {
            extraAudio = mAudioPad.addAudioLayer(file);
            if (extraAudio != null) {
                hasAudioLayer = true;
            }
        }

        return extraAudio;
    }

    /**
     * Places the file at startTimeUS and passes 0 as the cut start and endTimeUS as the cut end.
     */
    public AudioLayer addAudioLayer(String file, long startTimeUS, long endTimeUS) {
        ensureAudioPad();
        AudioLayer extraAudio = null;
        if (mAudioPad != null) {
            extraAudio = mAudioPad.addAudioLayer(file, startTimeUS, 0,endTimeUS);
            if (extraAudio != null) {
                hasAudioLayer = true;
            }
        }
        return extraAudio;
    }

    /**
     * Converts the cut length into an end point: cutStartUS 1,000,000 with cutDurationUS 2,000,000
     * passes 3,000,000.
     */
    public AudioLayer addAudioLayer(String file, long startTimeUS, long cutStartUS, long cutDurationUS) {
        ensureAudioPad();
        AudioLayer extraAudio = null;
        if (mAudioPad != null) {
            extraAudio = mAudioPad.addAudioLayer(file, startTimeUS, cutStartUS, cutStartUS + cutDurationUS);
            if (extraAudio != null) {
                hasAudioLayer = true;
            }
        }
        return extraAudio;
    }

    /**
     * Uses the video's size, duration and frame rate for the whole render, overwriting values from
     * earlier layers, and makes this layer the one whose end stops the render loop. Its audio
     * becomes the main audio source if none was chosen yet. Returns null when VideoFrameSource
     * fails to prepare.
     */
    public AEVideoLayer addBgVideoLayer(String videoPath) {
        AEVideoLayer video = null;
        VideoFrameSource vfs = new VideoFrameSource(videoPath);
        if(vfs.prepare()){
            mWidth = vfs.getWidth();
            mHeight = vfs.getHeight();
            durationUS = (long) (vfs.vDuration * 1000000f);
            frameIntervalUS=(long)(1000000f/vfs.vFrameRate);

            mVideoLayer = new AEVideoLayer(vfs,mWidth,mHeight,null, DrawPadUpdateMode.AUTO_FLUSH);
            mLayers.add(mVideoLayer);
            if(vfs.hasAudio() && audioSourcePath==null){
                audioSourcePath=videoPath;
            }
            video = mVideoLayer;
        }
        return video;
    }

    public BitmapLayer addBitmapLayer(Bitmap bm) {
        BitmapLayer bl =null;
        if(bm!=null && bm.getWidth()>0 && bm.getHeight()>0){
            bl = new BitmapLayer(bm);
            bl.flipped=true;
            mLayers.add(bl);
        }
        return bl;
    }

    /**
     * Passes the list, frameDuration and isRepeat to BitmapLayer; a null or empty list returns
     * null.
     */
    public BitmapLayer addBitmapLayer(ArrayList bitMaps, long frameDuration,boolean isRepeat){
        BitmapLayer bl=null;
        if(bitMaps!=null && bitMaps.size()>0){
            bl = new BitmapLayer(bitMaps,frameDuration,isRepeat);
            bl.flipped=true;
            mLayers.add(bl);
        }
        return bl;
    }

    /**
     * Only one logo is kept, and a later call replaces it. It stays out of mLayers, gets the pad
     * size in start() and its position in run(), and is drawn after every other layer. The call is
     * ignored while rendering.
     */
    public BitmapLayer addLogo(Bitmap logo, LSOLayerPosition logoPosition) {
        BitmapLayer layer = null;
        if(logo!=null && logo.getWidth()>0 && logo.getHeight()>0 && !running){
            mLogoLayer = new BitmapLayer(logo);
            this.logoPosition = logoPosition;
            mLogoLayer.flipped=true;
            layer = mLogoLayer;
        }
        return  layer;
    }

    /**
     * These values are passed to LayerShader.checkKey before every frame; when that check fails,
     * run() aborts through its error path.
     */
    public void setbackgroundColor(float red,float green,float blue){
        bgRed=red;
        bgGreen=green;
        bgBlue=blue;
    }

    /**
     * Both files must prepare through BoxMediaInfo, and the layer is created only when not
     * running. While no duration exists, the first file sets durationUS and the frame interval.
     * Its audio becomes the main audio source if none was chosen yet.
     */
    public AEMVLayer addMVLayer(String filePath1, String filePath2) {
        AEMVLayer layer = null;
        if(filePath1!=null && filePath2!=null){

            BoxMediaInfo partMat1 = new BoxMediaInfo(filePath1);
            BoxMediaInfo partMat2 = new BoxMediaInfo(filePath2);

            if(partMat1.prepare() && partMat2.prepare()){
                if(!running) {
                    layer = new AEMVLayer(partMat1,partMat2);
                    if(durationUS==0){
                        durationUS = (long) (partMat1.vDuration * 1000000f);
                        frameIntervalUS=(long)(1000000f/partMat1.vFrameRate);
                    }
                    mLayers.add(layer);

                    if(partMat1.hasAudio() && audioSourcePath==null){
                    	audioSourcePath=filePath1;
                    }
                }
            }
        }
        return layer;
    }

    public AudioLayer getMainAudioLayer() {
        return mMainAudioLayer;
    }

    /**
     * Synchronous cancel. It marks the render cancelled, so run() deletes its temp files and
     * reports no completion, then blocks until run() signals its end. When not running it only
     * clears the flags.
     */
    public void cancel() {

        frameReady = false;
        if(running){
            cancelled=true;
            running = false;
            waitForFrame();
        }
        running = false;
    }
    /**
     * Asynchronous cancel: stores the listener and, if rendering, starts AERenderCancelTask on a
     * new thread instead of blocking the caller.
     */
    public void cancelWithAsync(OnDrawPadCancelAsyncListener listener){
        mCancelListener=listener;
        if(running){
            frameReady = false;
            new Thread(new AERenderCancelTask(this)).start();
        }
    }

    public void release(){
        stop();
    }
    public long getDurationUS() {
        return durationUS;
    }

    public int getHeight() {
        return mHeight;
    }
    public int getWidth() {
        return mWidth;
    }


    volatile boolean running = false;
    public boolean isRunning(){
        return running;
    }


    /**
     * Owns the EGL context for its whole life, so GL setup, drawing and layer release all happen
     * on this thread. The order is: create the surface and buffers, initialise layers and logo,
     * set up the encoder and optional AudioPad, and signal start(). It then renders until the end
     * or a stop, and finally finishes the files and reports.
     */
    @Override
    public void run() {
        try {
            mFrameRenderer = new EglSurface();
            mFrameRenderer.createSurface(mWidth, mHeight);
            mFrameRenderer.makeCurrent();
            prepared = true;

            running = true;

            GlViewport.setSize(mWidth, mHeight);
            GlViewport.apply();
            mPixelReader = new PixelBufferPool(mWidth, mHeight);
            pixelBuffer = IntBuffer.allocate(mWidth * mHeight);
            rgbaBuffer = new byte[mPixelReader.getRowBytes() * mHeight];
            lumaBuffer = new byte[mWidth * mHeight];
            chromaBuffer = new byte[mWidth * mHeight / 2];
            yuvBuffer = new byte[mWidth * mHeight * 3 / 2];

            for (Layer layer : (ArrayList<Layer>)mLayers) {
                layer.initVisibleRegion();
            }

            if(mLogoLayer!=null){
                mLogoLayer.initVisibleRegion();
                mLogoLayer.setPosition(logoPosition);
            }

            mEncoder = new VideoEncoder2();
            // An AudioPad holding only the main track is dropped here. The finish step then uses
            // muxAacAudio with audioSourcePath, if that is set.
            if (!hasAudioLayer && mAudioPad != null) {
                mAudioPad.release();
                mAudioPad = null;
            }

            if(mAudioPad!=null){
                tempAudioPath = BoxVideoEditor.getTmpFileAACName();
                AudioFileSource audioFile = new AudioFileSource(tempAudioPath);
                mAudioPad.setAudioOutput(audioFile);
            }


            tempVideoPath = BoxVideoEditor.getTmpFileName();
            // The bitrate comes from MediaUtils, using the pixel count and mEncodeBitrate, which
            // stays 0 unless setEncodeBitrate was called.
            mEncoder.setup(mWidth, mHeight, 25, MediaUtils.getSuggestBitrate(mWidth * mHeight , mEncodeBitrate), tempVideoPath);
            mEncoder.start();
            if(mAudioPad!=null)
               mAudioPad.start();

            running = true;
            prepared = true;
            errorCount=0;
            // Releases start(), which then returns prepared as set here.
            signalFrame();

            while (running) {

                // the first AE layer decides the end; without one, the first MV layer does
                boolean ended=false;
                // A background video decides alone through isEnd(). Otherwise the first
                // AEJsonLayer's ensureFrameSize() result is the end flag, and without one the
                // first AEMVLayer's hasEnded(). With neither, the loop runs until stop or cancel.
                if(mVideoLayer==null){
                    boolean hasJsonLayer=false;
                    for (Layer layer : (ArrayList<Layer>)mLayers) {
                        if (layer instanceof AEJsonLayer) {
                            ended = ((AEJsonLayer) layer).ensureFrameSize();
                            hasJsonLayer=true;
                            break;
                        }
                    }
                    if(!hasJsonLayer){
                        for (Layer layer : (ArrayList<Layer>)mLayers) {
                            if (layer instanceof AEMVLayer) {
                                ended = ((AEMVLayer) layer).hasEnded();
                                break;
                            }
                        }
                    }
                }else{
                    ended = mVideoLayer.isEnd();
                }
                if(ended){
                    break;
                }


                // When the encoder is not ready, the thread sleeps 1 ms and checks again, so no
                // frame is drawn and no timestamp advances in between.
                if (mEncoder.isReadyForFrame()) {
                    if (!LayerShader.checkKey(bgRed, bgGreen, bgBlue, 0, 3)) {
                        throw new IOException("AE build layer error. maybe not Permission");
                    }

                    // Every layer updates its state and animations before any is drawn. They then
                    // draw in list order with the current timestamp, and the logo comes last so it
                    // sits on top.
                    for (Layer layer : (ArrayList<Layer>)mLayers) {
                        if(layer instanceof AEMVLayer){
                            ((AEMVLayer)layer).isPadSizeEmpty();
                        }
                        layer.applyPendingChanges();
                        layer.runAnimations();
                    }

                    if(mLogoLayer!=null){
                        mLogoLayer.runAnimations();
                    }

                    for (Layer layer : (ArrayList<Layer>)mLayers) {
                        layer.flushTransform();
                        layer.setCurrentTimeUs(presentationTimeUS);
                        layer.drawLayer();
                    }

                    if(mLogoLayer!=null){
                        mLogoLayer.flushTransform();
                        mLogoLayer.drawLayer();
                    }

                    LayerShader.endDraw();

                    // AeConfig chooses the PixelBufferPool read. The other path reads with
                    // glReadPixels, allocates a new buffer and logs a warning on every frame.
                    if (AeConfig.isFastReadEnabled()) {
                        writeFrame();
                    } else {
                        pixelBuffer.position(0);
                        GlUtils.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

                        // Copying the IntBuffer into a native-order byte buffer keeps the bytes in
                        // the order GL wrote them, so copyRgba can treat them as RGBA rows with a
                        // 4*width stride.
                        ByteBuffer dst = ByteBuffer.allocate(mWidth*mHeight<<2).order(ByteOrder.nativeOrder());
                        pixelBuffer.position(0);
                        dst.asIntBuffer().put(pixelBuffer);
                        ColorConverter.copyRgba(dst.array(), mWidth<<2, rgbaBuffer, mWidth<<2, mWidth, mHeight);
                        ColorConverter.rgbaToYuv(rgbaBuffer, mWidth<<2, mWidth, mHeight, lumaBuffer, chromaBuffer);
                        System.arraycopy(lumaBuffer, 0, yuvBuffer, 0, mWidth * mHeight);
                        System.arraycopy(chromaBuffer, 0, yuvBuffer, mWidth * mHeight, mWidth * mHeight / 2);
                        presentationTimeUS += frameIntervalUS;
                        mEncoder.prepareFrame();
                        LSOLog.w("AERender read data  will  very slow....");

                        if (mHandleInterface != null){
                            int  progress = (int) (presentationTimeUS * 100L / durationUS);
                            mHandleInterface.onLSOProgress(presentationTimeUS, progress);
                        } else if (mHandler!=null){
                            Message msg = mHandler.obtainMessage(MSG_PROGRESS);
                            mHandler.sendMessage(msg);
                            msg.arg1 = (int) (presentationTimeUS >> 32);
                            msg.arg2 = (int) presentationTimeUS;
                        }

                        mEncoder.pushFrame(yuvBuffer, presentationTimeUS);
                    }
                } else {
                    MediaUtils.sleepMs(1);
                }
            }

            // One last frame is read after the loop, when fast read is on and the encoder accepts
            // it.
            if (AeConfig.isFastReadEnabled()) {
                if (mEncoder.isReadyForFrame()) {
                    writeFrame();
                }
            }

            // Layers are released here, before releaseEncoders releases the EGL surface.
            for (Layer layer : (ArrayList<Layer>)mLayers) {
                layer.releaseResources();
            }

            releaseEncoders(true);
            mVideoLayer = null;

            // When cancelled, the temp video and audio are deleted and no completion is reported.
            if (cancelled) {
                if (mAudioPad != null) {
                    mAudioPad.release();
                    mAudioPad = null;
                }
                BoxVideoEditor.deleteTmpFile(tempVideoPath);
                BoxVideoEditor.deleteTmpFile(tempAudioPath);

            } else {
                if (mAudioPad != null) {
                    // Finishes the AudioPad output before the temp AAC is mixed with the temp
                    // video.
                    mAudioPad.joinSampleEnd();
                    outputPath = mixAudioIntoVideo(tempVideoPath, tempAudioPath);
                } else {
                    if (audioSourcePath != null) {
                        outputPath = muxAacAudio(tempVideoPath, audioSourcePath);
                    }
                }

                // When no mux ran or it failed, the encoded temp video itself becomes the output;
                // otherwise the muxed copy replaces it and the temp video is deleted.
                if (outputPath == null) {
                    outputPath=tempVideoPath;
                }else{
                    BoxVideoEditor.deleteTmpFile(tempVideoPath);
                }
                BoxVideoEditor.deleteTmpFile(tempAudioPath);
                if (mHandleInterface != null) {
                    mHandleInterface.onLSOCompleted(outputPath);
                } else if(mHandler!=null){
                    Message msg = mHandler.obtainMessage(MSG_COMPLETED);
                    mHandler.sendMessage(msg);
                }

            }
            // Wakes the stop() or cancel() caller waiting on frameLock.
            running = false;
            signalFrame();
        } catch (Exception e) {
            try {
                releaseEncoders(false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (mAudioPad != null) {
                mAudioPad.release();
                mAudioPad = null;
            }
            BoxVideoEditor.deleteTmpFile(tempVideoPath);
            BoxVideoEditor.deleteTmpFile(tempAudioPath);

            if (mHandleInterface != null) {
                mHandleInterface.onLSOError(MSG_ERROR);
            } else if(mHandler!=null){
                Message msg = mHandler.obtainMessage(MSG_ERROR);
                mHandler.sendMessage(msg);
            }
            running = false;
            prepared = false;
            signalFrame();
            e.printStackTrace();
            LSOLog.e("AERenderRunnable run is error:", e);
        }
    }

    boolean prepared=false;

    /**
     * Returns false without starting anything when no layer was added or no size can be found. The
     * pad size comes from a background video, else from the last AEJsonLayer in the list, else
     * from the last AEMVLayer's media info. It then starts run() on a new thread and blocks until
     * setup signals, returning whether setup succeeded; if already running, it only returns
     * prepared.
     */
    public boolean start() {
        boolean result;

        if (mLayers.size() == 0) {
            result = false;
            prepared = false;
        } else {

            if (mWidth==0 || mHeight==0) {
                for (Layer layer : (ArrayList<Layer>)mLayers) {
                    if (layer instanceof AEJsonLayer) {
                        mWidth = ((AEJsonLayer) layer).width;
                        mHeight=((AEJsonLayer) layer).height;
                    }
                }
            }

            if( (mWidth==0 || mHeight==0 )){
                for (Layer layer : (ArrayList<Layer>)mLayers) {
                    if (layer instanceof AEMVLayer) {
                    	mWidth = ((AEMVLayer) layer).mediaInfo.getWidth();
                        mHeight=((AEMVLayer) layer).mediaInfo.getHeight();
                    }
                }
            }

            // Unless the pixel count equals 518400 and neither AeConfig flag is set, both sides
            // are passed through MediaUtils.alignSize before becoming the pad size.
            if(mWidth*mHeight != 518400 || AeConfig.forceAlignSize || AeConfig.alwaysAlignSize) {
                mWidth = MediaUtils.alignSize(mWidth);
                mHeight = MediaUtils.alignSize(mHeight);
            }

            if (mWidth > 0 && mHeight > 0) {
                for (Layer layer : (ArrayList<Layer>)mLayers) {
                    layer.setPadSize(mWidth, mHeight);
                }
                if(mLogoLayer!=null){
                    mLogoLayer.setPadSize(mWidth, mHeight);
                }
                result = true;
            } else {
                result = false;
                prepared = false;
                LSOLog.e("AE add error. width or height is zero");
            }
        }

        if (!result) {
            return false;
        }

        if(!running){
            frameReady = false;
            new Thread(this).start();
            waitForFrame();
        }
        return prepared;
    }

    /**
     * Ends the loop at its next check and waits for run() to signal. Unlike cancel(), the render
     * still writes its output and reports completion.
     */
    public void stop() {
        frameReady = false;
        if (running){
            running=false;
            waitForFrame();
        }
        running = false;
    }


    public void setOnAERenderProgressListener(OnAERenderProgressListener listener){
        mProgressListener = listener;
    }

    public void setOnAERenderCompletedListener(OnAERenderCompletedListener completedListener) {
        mCompletedListener = completedListener;
    }

    public void setOnAERenderErrorListener(OnAERenderErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    /**
     * Passed to MediaUtils.getSuggestBitrate together with the pixel count when run() sets up the
     * encoder, so it must be set before start().
     */
    public void setEncodeBitrate(int bitsPerSecond) {
        mEncodeBitrate = bitsPerSecond;
    }

    /**
     * When set, progress, completion and error are called directly on the render thread instead of
     * going through mHandler.
     */
    public void setILSOHandleInterface(ILSOHandleInterface handler){
        mHandleInterface=handler;
    }
}
