/*
 * Builds a real-time preview that draws AE vector layers, MV videos with a separate alpha video, a
 * main video and bitmaps onto a Surface in time with an audio player. The add methods collect
 * layers and audio before start; most refuse while running. startDrawPad runs run() on a new
 * thread and blocks on pauseLock until run either fails early or finishes setup. The loop paces
 * frames by the audio player's position, and stop or cancel clear running, then wait for the
 * signal run sends after releasing everything. The flags running, cancelled and signaled are
 * shared between the caller's thread and the render thread.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.lansosdk.LanSongAe.AEComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用于AE实时预览;  提供上下文Context;
 */
public class DrawPadAePreviewRunnable extends DrawPad implements Runnable {
    /**
     * Raw list of Layer objects, drawn in insertion order. The render thread iterates it, so the
     * bitmap, AE, MV and video adds return null while running.
     */
    private ArrayList layers;
    private EglCore eglCore;
    /**
     * Window surface wrapping the caller's Surface, created in run on the render thread and
     * released when run ends.
     */
    private EglWindowSurface encoder;

    private Context context;
    private AudioPlayer2 player;
    /**
     * Path of the mixed audio file from audioMixer.mixAudio(); stop and cancel pass it to
     * FileUtils.deleteFile.
     */
    String audioPath;

    OnDrawPadCancelAsyncListener cancelListener;
    
    private AEVideoLayer videoLayer;
    /**
     * pauseLock and signaled form the start/stop handshake: the caller clears signaled, and run
     * sets it through signal() at every exit point.
     */
    final Object pauseLock = new Object();
    volatile boolean signaled = false;
    private boolean started=false;

    volatile boolean running = false;
    volatile boolean cancelled = false;
    private AudioMixer audioMixer;

    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Frame counter used only by the fallback timestamp in nextFrameTime; it advances only when
     * that fallback is taken.
     */
    private long frameIndex = 0;
    private int frameRate = 0;
    private long durationUs = 0;
    /**
     * Microseconds per frame: 60 ms until addAeLayer or run replaces it, for example 40000 at 25
     * fps.
     */
    private long frameIntervalUs = 60 * 1000;
    private Surface surface = null;
    private final Object frameLock = new Object();
    /**
     * Audio track of the source video or MV, played directly when there is nothing else to mix;
     * set to null once a ranged background audio is added.
     */
    private String audioSourcePath = null;

    private long startTimeMs = 0;
    private boolean hasAudioLayer = false;
    /**
     * -1 marks the first loop pass, which always draws one frame before audio pacing takes over.
     */
    private long lastFrameTime = -1;
    /**
     * Last frame number drawn, derived from the player position; getCurrentFrame reads it under
     * frameLock.
     */
    private int currentFrame = 0;
    private float bgRed = 0;
    private float bgGreen = 0;
    private float bgBlue = 0;
    private boolean hasMvLayer = false;
    private boolean hasJsonLayer=false;

    public DrawPadAePreviewRunnable(Context ctx) {
        super(ctx);
        this.context = ctx;
        layers=new ArrayList();
        player = new AudioPlayer2(ctx);
        audioMixer = new AudioMixer();
    }

    /**
     * 取得下一帧的时间戳,单位us.
     *
     * @return 时间戳
     */
    private long nextFrameTime() {
        // Stays -1 unless an AEMVLayer is present; with several, the last one in the list decides.
        // Every layer still gets its pending changes and animations applied on each call.
        long timeStamp = -1;
        for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
            Layer layer = (Layer) iterator.next();
            if (layer instanceof AEMVLayer) {
                timeStamp = ((AEMVLayer) layer).isPadSizeEmpty();
            }

            layer.applyPendingChanges();
            layer.runAnimations();
        }

        // Only a returned 0 triggers the computed timestamp. For example, frameIndex 50 at 25 fps
        // gives 50*1000000/25 = 2,000,000 us.
        if (timeStamp == 0) {
            // 帧率未知时按25帧计算.
            timeStamp = frameRate <= 0 ? frameIndex * 1000000 / 25 : frameIndex * 1000000 / frameRate;

            frameIndex++;
        }
        return timeStamp;
    }

    /**
     * 确保音频添加正常.
     *
     * @return 如果音频添加正常, 返回true
     */
    private boolean ensureAudioReady() {
        // Nothing to do when there is no mixer or a main track already exists.
        if (audioMixer == null || audioMixer.hasMainAudio())
            return true;

        // The main track needs the total length, known only after an AE, MV or video layer set
        // durationUs. For example, 5,500,000 us becomes 5.5 seconds.
        if (durationUs > 0) {
            float duration = durationUs / 1000000f;
            audioMixer.createMainAudio(duration);
            return true;
        } else {
            LSOLog.e("please add AE export files first!!");
            return false;
        }
    }

    /**
     * Blocks the calling thread until the render thread calls signal(). Callers clear the flag
     * before triggering the render thread, so an early signal is not lost. Interrupts are swallowed,
     * so the wait continues until signaled.
     */
    private void waitForSignal() {
        // The loop re-checks signaled, so a wakeup that arrives before signal() does not release
        // the waiter.
        synchronized (pauseLock) {
            while (!signaled) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void signal() {
        synchronized (pauseLock) {
            signaled = true;
            // notify wakes a single waiter, which matches the one caller blocked in start, stop or
            // cancel.
            pauseLock.notify();
        }
    }
    /**
     * 增加1个AE的矢量动画层; ,利用Reader解析成功后,可以构造本实例.<br>
     * 注意,增加AE层,不用设置padSize; 加入后会自动设置为AE导出时的尺寸.
     *
     * @param jsonReader
     * @return 如果成功,则返回图层对象; 失败返回null,
     */
    public AEJsonLayer addAeLayer(AEComposition jsonReader) {

        // Rejects the composition while rendering, and rejects it when its drawable has no parsed
        // composition, since width and height come from that composition.
        if (running || jsonReader == null) {
            return null;
        }
        if(jsonReader.getDrawable().getComposition()==null){
            return null;
        }

        // The first layer that reports a duration keeps it; getDurationMs is milliseconds, so 3000
        // ms becomes 3,000,000 us.
        if (durationUs == 0) {
            // 这里取时长.
            durationUs = jsonReader.getDrawable().getDurationMs() * 1000L;
        }
        AEJsonLayer layer = new  AEJsonLayer(jsonReader.getDrawable(),
                                                jsonReader.getDrawable().getComposition().getWidth(),
                                                jsonReader.getDrawable().getComposition().getHeight() );

        // Provisional interval from the AE frame rate, for example 1000000/30 ≈ 33333 us; run
        // recomputes it from the final frame rate.
        frameIntervalUs=(long) (1000000f /jsonReader.getFrameRate());
        hasJsonLayer=true;
        layers.add(layer);
        return layer;
    }

    /**
     * 设置背景音乐.
     *
     * @param audioPath 音频文件路径
     * @param startUs
     * @param endUs
     * @param loopAudio
     * @return 如果成功, 返回AudioLayer, 如果失败, 返回null
     */
    public AudioLayer addAudioLayer(String audioPath, long startUs, long endUs,
                                    long loopAudio) {
        AudioLayer layer = null;
        // Audio can only be added once a duration exists or the mixer already has a main track;
        // otherwise null is returned.
        if (ensureAudioReady()) {
            // Clearing audioSourcePath makes run mix all tracks into audioPath instead of playing
            // the source file alone.
            audioSourcePath = null;// 因为背景音乐已经有了.
            hasAudioLayer = true;
            layer = audioMixer.addAudio(audioPath, startUs, endUs, loopAudio);
        }
        return layer;
    }

    /**
     * 设置背景音乐.
     *
     * @param audioPath
     * @return 如果成功, 返回AudioLayer, 如果失败, 返回null
     */
    public AudioLayer addAudioLayer(String audioPath) {
        AudioLayer layer = null;
        if (ensureAudioReady()) {
            // Unlike the ranged overload, this keeps audioSourcePath, but setting hasAudioLayer
            // still sends run into the mixing branch.
            hasAudioLayer = true;
            layer = audioMixer.addAudio(audioPath);

        }
        return layer;
    }
    /**
     * 增加一个位图图层.
     * 
     * @param bitmap
     * @return 如果bitmap传入错误,返回null
     */
    public BitmapLayer addBitmapLayer(Bitmap bitmap) {

        if (bitmap == null || running) {
            return null;
        }
        // Empty bitmaps are refused so the layer always has a drawable size.
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        BitmapLayer layer = new BitmapLayer(bitmap);
        layers.add(layer);
        return layer;
    }
    /**
     * 添加一个MV视频层; 提供的透明通道视频地址;
     * 
     * @param MVPath 原始MV视频路径
     * @param textPath MV透明通道视频路径
     */
    public AEMVLayer addMVLayer(String MVPath, String textPath) {
        AEMVLayer layer = null;

        BoxMediaInfo mvInfo = new BoxMediaInfo(MVPath);
        BoxMediaInfo textInfo = new BoxMediaInfo(textPath);

        // Because of &&, the alpha video is not prepared when the MV video fails to prepare.
        boolean isPrepared = mvInfo.prepare() && textInfo.prepare();

        // Both files are probed before the running check, so a call made while running still opens
        // them before returning null.
        if (!isPrepared || running) {
            LSOLog.w("drawPadAePreview  add mvLayer  error");
            return layer;
        }

        layer = new AEMVLayer(mvInfo, textInfo);
        layers.add(layer);

        hasMvLayer = true;
        // The MV file's own audio is preferred. Audio from the alpha video only feeds the mixer
        // and leaves audioSourcePath unset, so run will mix.
        if (mvInfo.hasAudio()) {
            audioMixer.setSourceAudio(MVPath);
            audioSourcePath = MVPath;
        } else if (textInfo.hasAudio()) {
            audioMixer.setSourceAudio(textPath);
        }

        if (durationUs == 0) {
            // vDuration is seconds, so 4.2 becomes 4,200,000 us; it is applied only if no earlier
            // layer set a duration.
            durationUs = (long) (mvInfo.vDuration * 1000000f);
        }
        return layer;
    }

    /**
     * 设置视频层.
     * 
     * @param videoSource
     */
    public AEVideoLayer addVideoLayer(String videoSource)
            throws IOException

    {
        if (running) {
            return null;
        }
        BoxMediaInfo mInfo = new BoxMediaInfo(videoSource);
        boolean isInitialized = mInfo.prepare();
        if (!isInitialized) {
            throw new IOException(
                    "input File error. please MediaInfo.checkFileReturnString(xxx):"
                            + videoSource);
        }

        try {

            // A nonzero size here makes run skip deriving the pad size from AE or MV layers.
            videoWidth = mInfo.getWidth();
            videoHeight = mInfo.getHeight();

            videoLayer = new AEVideoLayer(mInfo, videoWidth, videoHeight,
                    null,
                    DrawPadUpdateMode.AUTO_FLUSH);
            layers.add(videoLayer);

            // Unlike the AE and MV adds, a video layer always overwrites the duration.
            durationUs = (long) (mInfo.vDuration * 1000000f);

            if (mInfo.hasAudio()) {
                audioMixer.setSourceAudio(videoSource);
                audioSourcePath = videoSource;
            }
        } catch (Exception e) {
            throw new IOException(
                    "input File error. please MediaInfo.checkFileReturnString(xxx):"
                            + videoSource);
        }
        return videoLayer;
    }

    public void cancelDrawPad(){
        // Cleared before checking running, so the signal run sends at its end is not confused with
        // an older one.
        signaled = false;
        if (running) {
            // Setting cancelled makes run skip notifyCompleted; clearing running ends the frame
            // loop, and waitForSignal blocks until cleanup is done.
            cancelled = true;
            running = false;
            waitForSignal();
        }
        FileUtils.deleteFile(audioPath);
        running = false;
    }

    /**
     * 取消预览;使用异步方式，完全结束后会有回调。
     */
    public void cancelWithAsync(OnDrawPadCancelAsyncListener cancelListener){
        this.cancelListener=cancelListener;
       // Only a running preview is cancelled asynchronously; the listener is stored either way.
       if(this.running){
           this.signaled = false;
           new Thread(new AsyncCancelTask(this)).start();
       }
    }

    @Override
    public void finalize() {
        release();
    }
    /**
     * 取混合后的音频，或者设置的音频。<br>
     * 如果AE中有多个音频文件混合在一起，使用此方案取混合后的音频layer ;
     * */
    public AudioLayer getAEAudioLayer(){
        // run sets audioMixer to null after mixing, so this returns a layer only before
        // startDrawPad.
        if (audioMixer != null  && audioMixer.hasMainAudio() ) {
            return audioMixer.mainAudio;
        }else{
            return null;
        }
    }
    public int getCurrentFrame() {
        synchronized (frameLock) {
          return   currentFrame;
        }
    }

    public long getDurationUS(){
        return  this.durationUs;
    }

    /**
     * 返回实时预览是否运行中.<br>
     * 只有start之后才会在后台开线程处理,此函数才返回true,否则是false
     * 
     * @return
     */
    public boolean isRunning() {
        return running;
    }
    @Override
    public void releaseDrawPad() {
        // Same handshake as cancelDrawPad, except cancelled is left alone, so a stop after normal
        // running still reports completion.
        signaled = false;
        if (running) {
            running = false;
            waitForSignal();
        }
        FileUtils.deleteFile(audioPath);
        running = false;
    }

    @Override
    public void run() {

        // Each early exit sets started to false and signals, so startDrawPad returns false instead
        // of hanging.
        if (layers.size() == 0) {
            started=false;
            signal();
            return;
        }

        if (surface == null || !surface.isValid()) {
            started=false;
            signal();
            return;
        }

        // 如果由增加Layer决定; 则重新设置Layer的padWidth;
        if (videoWidth == 0 || videoHeight == 0) {
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                Layer layer = (Layer) iterator.next();

                if (layer instanceof AEMVLayer) {
                    AEMVLayer layerTem = (AEMVLayer) layer;
                    videoWidth = layerTem.layerWidth;
                    videoHeight = layerTem.layerHeight;
                } 
               if (layer instanceof  AEJsonLayer) {
                   AEJsonLayer layerTem = (AEJsonLayer) layer;
                    videoWidth = layerTem.width;
                    videoHeight = layerTem.height;
                }

            }
        }

        if (videoWidth == 0 || videoHeight == 0) {
            started=false;
            signal();
            return;
        }
        // ********************已经预先定义了分辨率*****************************//

        super.updateDrawPadSize(videoWidth, videoHeight);

        // Every layer is told the final pad size before GL setup.
        for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
            Layer layer = (Layer) iterator.next();
            layer.setPadSize(videoWidth, videoHeight);
        }
        // frameRate = 0 的情况会无法播放;
        if (videoLayer != null) {
            if (frameRate == 0) {
                frameRate = (int) videoLayer.mediaInfo.vFrameRate;
            }
        } else if (hasMvLayer) {
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                Layer layer = (Layer) iterator.next();
                if (layer instanceof AEMVLayer) {
                    frameRate = (int) (((AEMVLayer) layer).mvInfo.vFrameRate + 0.5f);
                    break;
                }
            }
        }else if(hasJsonLayer){
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                Layer layer = (Layer) iterator.next();
                if (layer instanceof AEJsonLayer) {
                    frameRate = (int) (((AEJsonLayer) layer).getDrawable().getComposition().getFrameRate() + 0.5f);
                    break;
                }
            }
        }

        if (frameRate == 0) {
            LSOLog.w("enc frame rate is 0; setting to 15");
            frameRate = 15;
        }

        // Integer division: 30 fps gives 33333 us and 15 fps gives 66666 us.
        frameIntervalUs = (1000 * 1000 / frameRate);
         
        try {
            if (audioMixer != null) {
                // The main track spans the whole durationUs; prepare must run before the track is
                // used for mixing.
                if (!audioMixer.hasMainAudio()) {
                    /**
                     * duration 是包括了大家全部视频的时长.
                     */
                    float duration = durationUs / 1000000f;
                    audioMixer.createMainAudio(duration);
                }
                audioMixer.prepare();// 必须要

            }
            cancelled = false;

            eglCore = new EglCore(1);

            // Surface validity was checked above, so the encoder is created here; a failed
            // initialize frees the context and signals with started false.
            if (surface != null) {
                encoder = new EglWindowSurface(eglCore, surface);
                started=encoder.initialize();
                if(!started){
                    if (eglCore != null) {
                        eglCore.release();
                        eglCore = null;
                    }
                    signal();
                    return;
                }
            }

            // The context must be current on this thread before the viewport, shader and layer GL
            // setup below.
            encoder.makeCurrent();
            GlViewport.setSize(videoWidth, videoHeight);

            GlViewport.apply();
            
            LayerShader.init();
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                Layer layer = (Layer) iterator.next();
                // setupLayer runs after LayerShader.init and with the context current;
                // setScaledValue passes the pad's scaled size from DrawPad.
                layer.setupLayer();
                layer.setScaledValue(scaledWidth, scaledHeight);
            }

            // *****************以上初始化---*****************************************//

            startTimeMs = System.currentTimeMillis();

            running = true;
            started = true;
            // With only the source track, the mixer is dropped and that file is played directly;
            // otherwise all tracks are mixed into audioPath. In both cases audioMixer ends up
            // null.
            if (audioSourcePath != null && hasAudioLayer == false
                    && audioMixer != null && audioMixer.mainAudio.hasExtraAudio == false) {
                // 没有多余的音频,则释放资源,已我们的audioSourcePath为准.
                audioMixer.release();
                audioMixer = null;
            } else if (audioMixer != null) {
                audioPath = audioMixer.mixAudio();
                audioMixer.release();// 混合完成;则释放资源.
                audioMixer = null;
            }

            running = true;
            // Signalled only after audio is ready, so startDrawPad returns true once playback is
            // about to begin.
            signal();
            if (audioPath != null) {
                player.setDataSource(audioPath,"AePreview audio path error");
                player.start();
            }else if(audioSourcePath!=null){
                player.setDataSource(audioSourcePath,"AePreview audio path error");
                player.start();
            }

            // 取第一帧的时间.
            nextFrameTime();
            boolean needDrawFrame = true;
            boolean needDrawNextFrame = true;

            long mTimeUs = 0;

            while (running && cancelled == false) {
                // The player finishing ends the preview even if layers have frames left.
                if (player.completed) {
                    // 播放完成,直接退出.
                    break;
                }

                boolean ended = false;
                // The end is judged by the video layer if present, else by the first AE layer,
                // else by the first MV layer.
                if (videoLayer != null) {
                    ended = videoLayer.isEnd();
                } else {
                    // 以第一个AE层为准, 没有AE层时以第一个MV层为准;
                    boolean found = false;
                    for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                        Layer layer = (Layer) iterator.next();
                        if (layer instanceof AEJsonLayer) {
                            ended = ((AEJsonLayer) layer).ensureFrameSize();
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                            Layer layer = (Layer) iterator.next();
                            if (layer instanceof AEMVLayer) {
                                ended = ((AEMVLayer) layer).hasEnded();
                                break;
                            }
                        }
                    }
                }

                if (ended) {
                    break;
                }

                if (this.lastFrameTime == -1) {
                    this.lastFrameTime = 0;
                    needDrawFrame = true;
                } else {
                     
                    // Frame number from the audio clock: at 1000 ms with a 40000 us interval, fr =
                    // 1000000/40000 = 25. A frame is drawn only when this number grows.
                    int fr = (int) (( player.getCurrentPositionMs() * 1000) / frameIntervalUs);
                    
                    if (fr > currentFrame) {
                        currentFrame = fr;
                        needDrawFrame = true;
                    } else {
                        needDrawFrame = false;
                    }

                }
                // Two phases: after drawing, the next idle pass calls nextFrameTime to advance the
                // layers; later idle passes sleep 1 ms until the audio clock reaches a new frame.
                if (needDrawFrame && needDrawNextFrame) {
                    // The layer time comes from the frame number, not the raw player position:
                    // frame 25 at 40000 us is 1,000,000 us.
                    mTimeUs = (long) (currentFrame * frameIntervalUs);

                    // When checkKey fails, an error is reported and no layer is drawn, but the
                    // buffer is still swapped below.
                    if (!LayerShader.checkKey(bgRed,
                            bgGreen,
                            bgBlue,
                            0f, 3)) {
                        super.notifyError(-105);

                    } else {

                        for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                            Layer layer = (Layer) iterator.next();
                            layer.drawLayer();
                            layer.setCurrentTimeUs(mTimeUs);
                        }

                        LayerShader.endFrame();

                        super.notifyProgress(mTimeUs);

                    }
                    // Presentation time is in nanoseconds, hence microseconds times 1000.
                    encoder.setPresentationTime(mTimeUs * 1000);
                    encoder.swapBuffers();

                    needDrawNextFrame = false;
                } else {

                    if (needDrawNextFrame == false) {
                        mTimeUs = nextFrameTime();// 需要取下一帧的时间.
                        needDrawNextFrame = true;
                    }
                    else{
                        MediaUtils.sleepMs(1);
                    }
                }
            }//end while

            // Normal teardown frees layers, the window surface, DrawPad, the EGL context and the
            // player. notifyCompleted is sent only when not cancelled, and the final signal wakes
            // stop or cancel.
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                Layer layer = (Layer) iterator.next();
                layer.releaseResources();
            }

            if (videoLayer != null) {
                videoLayer = null;
            }
            running=false;

            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            
            super.release();
            
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }

            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            notifyStopped();

            if (cancelled == false) {//正常退出;

                notifyCompleted();
            }
            signal();

        } catch (Exception e) {
            LSOLog.e("DrawPadAePreview run is error!!!",e);
            super.notifyError(-101);
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                Layer layer = (Layer) iterator.next();
                layer.releaseResources();
            }
            LayerShader.release();
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }

            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            if (audioMixer != null) {
                audioMixer.release();
                audioMixer = null;
            }

            running = false;
            started = false;
            e.printStackTrace();
            signal();
        }
    }

    /**
     * 设置播放时的音量
     * 
     * @param playerVolume
     */
    public void setPlayerVolume(float playerVolume) {
        if (player != null) {
            player.setVolume(playerVolume);
        }
    }

    /**
     * 设置Surface.<br>
     * 可以是TextureView，或者是SurfaceView。<br>
     * <p>
     * 如果是TextureView,请使用getSurfaceTexture()生成Surface传入
     * 
     * @param sur, 可以是TextureView,或者SurfaceView,或者是生成的Surface;
     */
    public void setSurface(Surface sur) {
        // Must be set before startDrawPad; run exits early if the Surface is null or invalid.
        this.surface = sur;
    }

    /**
     * 给Pad设置背景颜色,默认为0,0,0,
     * 
     * @param r
     * @param g
     * @param b
     */
    public void setbackgroundColor(float r, float g, float b) {

        this.bgRed = r;
        this.bgGreen = g;
        this.bgBlue = b;
    }

    /**
     * 开始预览,在后台线程中运行,初始化完成后返回.<br>
     */
    @Override
    public boolean startDrawPad() {
        // Blocks until run signals, so the return value reflects setup success; a call while
        // running returns the current started flag.
        if (!running) {
            signaled = false;
            new Thread(this).start();
            waitForSignal();
        }
        return started;
    }

    @Override
    public void stopDrawPad() {
        releaseDrawPad();  
    }

    @Override
    public void updateDrawPadSize(int width, int height) {
        // Only stores the size; run applies it to DrawPad and every layer, instead of deriving it
        // from the AE or MV layers.
        this.videoWidth = width;
        this.videoHeight = height;
    }
}
