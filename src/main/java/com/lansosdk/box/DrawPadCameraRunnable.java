/*
 * Runs a camera preview surface on its own render thread. The thread sets up an EGL context on a
 * display Surface and opens a camera layer. It then loops, drawing every layer to the display and,
 * when recording is enabled, drawing them again into a video encoder's input surface. Callers on
 * other threads queue layer additions and removals, ordering and filter changes, and segment stop
 * requests; the loop applies them under separate locks each iteration. Encoder start and stop are
 * handed to EncoderStartTask and AudioStopTask threads that the loop spawns, and callers block in
 * waitForFrame until a notifyFrame. Frame timestamps come from the microphone line, an external
 * audio line or a frame counter.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;

import com.lansosdk.LanSongFilter.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * Implements Runnable so that startDrawPad can run renderLoop on a new thread; the layer list,
 * attachLayer, detachLayer and the record-state calls used here come from the DrawPad base.
 */
public class DrawPadCameraRunnable extends DrawPad implements Runnable {

    private CameraLayer cameraLayer;
    private Thread renderThread;
    /**
     * Monitor for the waitForFrame and notifyFrame handshake between caller threads and the render
     * thread.
     */
    private final Object previewLock = new Object();
    /**
     * Set by the segment-stop methods under segmentLock; the loop then starts one AudioStopTask
     * thread, and stopEncoder clears it at its end.
     */
    private boolean pendingStop = false;
    private boolean clearAllLayers;
    private boolean encoderEnabled;
    private boolean useMic = false;
    private boolean mergingAudio = false;
    /**
     * Records that notifyFrame ran, so a waiter in the encoding branch of waitForFrame does not
     * miss a notify that came before its wait.
     */
    private volatile boolean frameSignaled = false;

    private Thread encoderStartThread;
    private Thread encoderStopThread;
    /**
     * Set by the loop before it spawns the EncoderStartTask thread; while true the loop spawns no
     * second start thread and encodes no frames, and waitEncoderStart joins that thread.
     */
    boolean startingEncoder = false;
    /**
     * Set by the loop when it spawns the AudioStopTask thread; waitEncoderStop joins that thread
     * only while this is true.
     */
    boolean stoppingEncoder = false;

    private int encodeWidth;
    private int encodeHeight;
    private int encodeBitrate;
    private int encodeFrameRate;
    /**
     * Speed given to timeSyncer and micLine at each encoder start; adjustEncodeSpeed also changes
     * it live.
     */
    private float encodeSpeed = 1.0f;
    private float audioVolume = 1.0f;
    private long frameCount = 0L;
    private long currentTimestamp = 0L;
    /**
     * Presentation time in nanoseconds of the last encoded frame; a new frame is encoded only if
     * its time is strictly greater, and -1 lets a first frame at 0 through.
     */
    private long lastEncodedTime = -1L;
    private long lastFrameTime = 0L;
    private long reservedTime = 0L;

    /**
     * Volatile because releaseDrawPad and finalize clear it from other threads to end the loop.
     */
    private volatile boolean running = false;
    private boolean encoding = false;
    private boolean surfaceReady = false;
    private DrawPadUpdateMode updateMode = DrawPadUpdateMode.AUTO_FLUSH;

    /**
     * Final video path; segmentStart replaces it with a new temporary path for each segment, and
     * stopEncoder passes it to finishSegment.
     */
    private String outputPath = null;
    /**
     * Video file written when an external audio line records outside segments; at loop end it is
     * merged with lastMusicPath into outputPath and then deleted.
     */
    private String tempMusicPath=null;
    /**
     * Audio file path returned by audioLine.stop in stopEncoder, kept after the line itself is
     * released.
     */
    private String lastMusicPath = null;

    /**
     * Layers queued by removeLayer from any thread; processPendingLayers detaches and destroys
     * them on the render thread.
     */
    private ArrayList removeLayers = new ArrayList<>();
    /**
     * Layers created off the render thread; their init and attach wait for processPendingLayers.
     */
    private ArrayList addLayers = new ArrayList<>();
    private TimeSyncer timeSyncer=null;

    /**
     * Guards pendingStop and recordMusicTrack between the segment-stop callers and the loop.
     */
    private Object segmentLock = new Object();
    private Object layerLock = new Object();
    private AudioProcessor yuvEncoder=null;
    private EglWindowSurface yuvEncoderSurface=null;
    private MicLine micLine=null;
    private AudioLine audioLine=null;
    /**
     * Guards creation and release of micLine, audioLine and musicRecorder.
     */
    private Object audioLock = new Object();
    private MusicRecorder musicRecorder = null;
    /**
     * Set by every segment method; it makes encodeFrame write to outputPath instead of
     * tempMusicPath and skips the merge at loop end.
     */
    private boolean inSegment=false;

    private boolean useFrontCamera = false;
    private Filter cameraFilter = null;
    /**
     * Start of external audio in microseconds, from wall-clock milliseconds times 1000; -1 means
     * it is not yet taken from the audio line.
     */
    private long audioStartTime=-1;
    /**
     * Offset in microseconds added to every external-audio frame timestamp; set by
     * setRecordExtraMp3.
     */
    private long extraAudioOffset=0;
    /**
     * pauseStartTime holds the moment of the last pause in microseconds; resumeRecordDrawPad adds
     * each paused span to pauseDuration, which the loop subtracts from audio-based timestamps.
     */
    private long pauseStartTime = 0;
    private long pauseDuration = 0;
    private boolean fullScreen=false;
    /**
     * Period of the frame timer in milliseconds; setEncoderEnable sets it to 1000 divided by the
     * frame rate, so 25 fps gives 40 and 30 fps gives 33 by integer division.
     */
    private long frameIntervalMs = 40L;
    private boolean editMode =false;

    /**
     * EGL context created by renderLoop and shared by the display and encoder window surfaces.
     */
    private EglCore eglEnv;
    private Surface displaySurface=null;
    private EglWindowSurface displayWindow;

    private Timer frameTimer=null;
    /**
     * Checked and cleared by the loop under frameLock, and set by segmentStart; a frame is encoded
     * only while it is true, so whatever sets it paces encoding.
     */
    boolean frameRequested=false;
    Object frameLock = new Object();

    /**
     * Latest unprocessed swap or reposition request; a newer call replaces one the loop has not
     * yet applied.
     */
    private LayerMoveCommand pendingLayerMove = null;

    /**
     * 创建DrawPadCameraRunnable对象,即摄像头预览界面的DrawPad
     * @param context
     */
    public DrawPadCameraRunnable(Context context,int dstVideoWidth,int dstVideoHeight) {
        super(context,dstVideoWidth,dstVideoHeight);
        encoding = false;
    }

    /**
     * Configures yuvEncoder with the encode size, the given bitrate, the frame rate and a
     * destination path. Returns true only when configure does not throw; with a null encoder it
     * returns false.
     */
    private boolean encodeFrame(int birate){
        boolean ret=false;
        if(editMode){
            LayerShader.setEditMode();
        }
        try {
            if (yuvEncoder != null) {
                if (audioLine!=null){ //如果没有切割时用录音线
                    // Outside segments with an audio line, video goes to a new temporary file that
                    // renderLoop later merges with the audio; inside a segment it goes straight to
                    // outputPath.
                    if(!inSegment){
                        tempMusicPath = FileUtils.createTempPath();
                        yuvEncoder.configure(encodeWidth, encodeHeight, birate, encodeFrameRate, tempMusicPath);
                    }else{
                        yuvEncoder.configure(encodeWidth, encodeHeight, birate, encodeFrameRate, outputPath);
                    }
                } else {
                    yuvEncoder.configure(encodeWidth, encodeHeight, birate, encodeFrameRate, outputPath);
                }
                ret = true;
            }
        } catch (Exception e) {
            // The encoder is kept, so startEncoder can retry it at a lower bitrate.
            LSOLog.e("DrawPad Camera Error.",e);
            // Wakes any caller blocked in waitForFrame so it is not left waiting on a failed
            // configure.
            notifyFrame();
        }
        return  ret;
    }

    /**
     * Draws every layer in list order under the layers lock; true prepares each layer for the
     * encoder pass and false for the display pass, before layer.draw.
     */
    private void updateLayers(boolean onlyd) {
        synchronized (layers) {
            Iterator iterator = layers.iterator();
            while (iterator.hasNext()) {
                Layer layer = (Layer) iterator.next();
                if (onlyd) {
                    layer.prepareEncodeDraw();
                } else {
                    layer.prepareDisplayDraw();
                }
                layer.draw();
            }
        }
    }

    /**
     * The add methods use this to decide whether a layer can be initialised and attached now or
     * must be queued for the loop.
     */
    private boolean isRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    /**
     * Needs eglEnv already created by renderLoop. It makes a syncer and an encoder, configures the
     * encoder with a bitrate fallback, and wraps the encoder's input surface in an EGL window
     * surface. It then resets the counters, starts the frame timer and the audio source, and
     * finally starts the encoder. Each return path calls notifyFrame, so a blocked caller is
     * released.
     */
    final boolean startEncoder(){

        // Proceeds only when setEncoderEnable enabled recording, no encoder exists and no stop is
        // pending.
        if(encoderEnabled && yuvEncoder== null && pendingStop==false){
            timeSyncer = new TimeSyncer();
      
            yuvEncoder= new AudioProcessor();

          
            // If configuring at the requested bitrate throws, it retries at 75%: 4,000,000 becomes
            // 3,000,000. If both throw, the encoder is dropped, error -102 is reported and
            // updateRecordState(true) is called.
            if(encodeFrame(encodeBitrate)==false){
               
                if(encodeFrame((int)(encodeBitrate*0.75f))==false){
            
                    yuvEncoder=null;
                    reportError(-102);
                    yuvEncoder=null;
                    timeSyncer=null;
                    updateRecordState(true);
                    notifyFrame();
                    return false;
                }
            }
        
            // The encoder's input surface becomes an EGL window surface in the shared context, so
            // the loop can render into it after makeCurrent.
            yuvEncoderSurface = new EglWindowSurface(eglEnv, yuvEncoder.getInputSurface());
    
            if(yuvEncoderSurface.create()){
                updateRecordState(false);
                // Counters restart so that this encoder's first frame is timestamped from zero or
                // from the audio start and passes the lastEncodedTime check.
                frameCount = 0;
            
                currentTimestamp = 0;

                lastEncodedTime = -1;
        
                timeSyncer.reset();
                timeSyncer.setSpeed(encodeSpeed);
                // Fires first at once and then every frameIntervalMs; the task is given this
                // object.
                frameTimer = new java.util.Timer();
                frameTimer.schedule(new FrameTimerTask(this), 0, frameIntervalMs);//设置录制的帧率.
         
                if(useMic){
                    // A segment's stop released the microphone line; each start gets a new one.
                    if(micLine==null){
                        micLine=new MicLine();
                    }
                    yuvEncoder.enableAudio();
                    micLine.setVolume(audioVolume);
                    micLine.setEncoder(yuvEncoder);
                    micLine.setSampleSpeed(encodeSpeed);
                }else if(audioLine!=null){
                    if(inSegment){
                        audioLine.startSegment();
                    }
                }
           
                // recordMusicTrack stays set after a segment stop that kept the music, so the next
                // start resumes playback and rebases audioStartTime to now in microseconds.
                if(recordMusicTrack && musicRecorder!=null){
                    musicRecorder.play();
                    audioStartTime = System.currentTimeMillis() * 1000L;
                    pauseDuration=0;
                }
              
                // Setting encoding makes waitForFrame wait until signalled instead of waiting
                // once.
                try{
                    yuvEncoder.start();
                    encoding=true;
                }catch (Exception e) {
                    encoding=false;
                    reportError(-102);
                }
                notifyFrame();
                return true;
            }else{
                LSOLog.e("create yuvEncoder surface error .!!!");
                yuvEncoderSurface = null;
                reportError(-102);
                notifyFrame();
                return false;
            }
        }else{
            // Reached when recording is disabled, an encoder already exists or a stop is pending;
            // error -102 is then reported below.
            LSOLog.w("yuvEncoder startPreview is error, may be param error or yuvEncoder is running");
        }
        reportError(-102);
        notifyFrame();
        return false;
    }

    /**
     * Blocks until the encoder start thread ends, so callers see yuvEncoder and yuvEncoderSurface
     * as that thread left them; does nothing unless a start is flagged.
     */
    private void waitEncoderStart(){

        if(startingEncoder && encoderStartThread!=null){
            try {
                encoderStartThread.join();
                encoderStartThread=null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Blocks until the stop thread ends; does nothing unless a stop is flagged.
     */
    private void waitEncoderStop(){

        if(stoppingEncoder && encoderStopThread!=null){
            try {
                encoderStopThread.join();
                encoderStopThread=null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stops recording in a fixed order: the audio sources, then the frame timer so no more frames
     * are requested, then end of stream and release of the encoder, the syncer and the encoder
     * surface, and last finishSegment with outputPath. It is synchronized on this so that the stop
     * thread and the loop's teardown cannot interleave.
     */
    final void stopEncoder(){
        synchronized (this) {
      
            synchronized (audioLock) {
                if (micLine != null) {
                    micLine.stop();
                  
                    micLine.release();
                    micLine = null;
                }
                // When the music track is kept, the player is only paused, and the audio line and
                // recorder survive for the next segment. Otherwise the line is stopped, its file
                // path is kept in lastMusicPath, and both are released.
                if(recordMusicTrack){
                   if(musicRecorder!=null){
                       musicRecorder.pause();
                   }
                }else{
                    if (audioLine != null) {
                        lastMusicPath=audioLine.stop();
                        audioLine.release();
                        audioLine = null;
                    }
                    if(musicRecorder!=null){
                        musicRecorder.release();
                        musicRecorder=null;
                    }
                }
            }

            if (frameTimer != null) {
                frameTimer.cancel();
                frameTimer = null;
            }

            try {
                if (yuvEncoder != null) {
                    yuvEncoder.writeEndOfStream(-1L);
                    yuvEncoder.release();
                    yuvEncoder = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (timeSyncer != null) {
                timeSyncer.release();
                timeSyncer = null;
            }

            if (yuvEncoderSurface != null) {
                yuvEncoderSurface.release();
                yuvEncoderSurface = null;
            }

            finishSegment(outputPath); //尝试加入分段信息.
            // Cleared last so that the loop starts another stop thread only for a later request.
            pendingStop=false;
          
        }
    }
 
    public static boolean forceExtMini=false;
   
    /**
     * When set, renderLoop creates the camera layer at 1920x1080, or 1080x1920 for a pad taller
     * than wide, instead of at the pad size.
     */
    public static boolean forceCamera1080P =false;

    /**
     * Body of the render thread. Setup makes the encode size even and creates the EGL context, the
     * display surface and the camera layer. A setup failure releases what was made, leaves
     * surfaceReady false and wakes startDrawPad. Each iteration runs animations and pending
     * changes, handles stop requests, draws the display, optionally encodes, applies pending
     * changes again and sleeps 1 ms. After the loop it tears everything down.
     */
    private void renderLoop() throws Exception{
        if(alignEncodeSize){ //宽高必须是偶数.
            encodeHeight=MediaUtils.toEven(encodeHeight);
            encodeWidth=MediaUtils.toEven(encodeWidth);
        }
        // Recorded so that isRenderThread can tell whether a layer call comes from this thread.
        renderThread = Thread.currentThread();

        // setDisplaySurface must be called before startDrawPad; without it nothing is created and
        // the caller wakes with surfaceReady false.
        if(displaySurface==null){
            surfaceReady = false;
            notifyFrame();
            return;
        }
        eglEnv = new EglCore(1);

        displayWindow = new EglWindowSurface(eglEnv, displaySurface);

        surfaceReady = displayWindow.create();

        if(!surfaceReady){
            if (eglEnv != null) {
                eglEnv.release();
                eglEnv = null;
            }
             notifyFrame();
            return;
        }

        // A layer given by setExtCameraLayer is used as it is; otherwise one is created with the
        // front-camera flag and filter from setCameraParam.
        if(cameraLayer==null){
            if(forceCamera1080P){
                int w=1920;
                int h=1080;
                // A 720x1280 pad is taller than wide, so the forced size becomes 1080x1920.
                if(drawPadWidth < drawPadHeight){
                    w=1080;
                    h=1920;
                }
                LSOLog.w("force cameraLayer Size is "+w+" x "+h);
                cameraLayer = new CameraLayer(context,this.useFrontCamera, w, h, this.cameraFilter,DrawPadUpdateMode.AUTO_FLUSH);
            }else{
                cameraLayer = new CameraLayer(context,this.useFrontCamera, drawPadWidth,drawPadHeight, this.cameraFilter,DrawPadUpdateMode.AUTO_FLUSH);
            }
          
        }
        // The encode frame rate and fullScreen reach the camera only here, so set them before
        // startDrawPad.
        cameraLayer.setEncodeParam(this.encodeFrameRate,this.fullScreen);

      
        frameCount = 0;
      
        // The display surface is made current before the viewport setup and cameraLayer.init.
        displayWindow.makeCurrent();
        GlViewport.setViewport(drawPadWidth, drawPadHeight);
        GlViewport.setup();
        GlUtils.clearColor(0.0f, 0.0f, 0.0f, 1.0f);
        try{
            cameraLayer.init();
        }catch (Exception e){
            if (eglEnv != null) {
                eglEnv.release();
                eglEnv = null;
            }
            if (cameraLayer != null) {
                cameraLayer.destroy();
                cameraLayer = null;
            }
            surfaceReady = false;
            notifyFrame();
            return;
        }
        
        // A camera that initialises but is not previewing is treated as a failure, with the same
        // cleanup as an init exception.
        if (cameraLayer.isPreviewing()==false) {
            if (eglEnv != null) {
                eglEnv.release();
                eglEnv = null;
            }
            if (cameraLayer != null) {
                cameraLayer.destroy();
                cameraLayer = null;
            }
            surfaceReady = false;
            notifyFrame();
            LSOLog.e("camera open error... not preview");
            return;
        }
      
        // running is set only after the camera layer is attached, so add methods that check
        // running return null until now; notifyFrame then releases startDrawPad.
        attachLayer(cameraLayer);

        running = true;
        notifyFrame();

        LayerShader.init();

		// ================== main loop================
        while (running) {
	
            updateAnimations();

            // Applied before drawing, so layers queued or reordered since the last iteration
            // appear in this frame.
            processPendingLayers();

            
            // pendingStop is read under the same lock the segment-stop methods write it with;
            // stoppingEncoder keeps a second stop thread from starting while one runs.
            synchronized (segmentLock) {
                if (pendingStop && !stoppingEncoder) {
                    stoppingEncoder = true;
                    encoderStopThread = new Thread(new AudioStopTask(this));
                    encoderStopThread.start();
                }
            }

          
            drawFrame();

            // Recording work runs only while recording is enabled and isRenderBlocked is false;
            // otherwise the else branch pauses a microphone line.
            if (encoderEnabled && !isRenderBlocked()) {

                // The encoder is started on a separate thread; while startingEncoder is true, no
                // frames are encoded.
                if (yuvEncoderSurface == null && !startingEncoder) {
                    startingEncoder = true;
                    encoderStartThread = new Thread(new EncoderStartTask(this));
                    encoderStartThread.start();
                }

                synchronized (frameLock) {
                    if (frameRequested && !isPaused() && !startingEncoder) {
                        // A frame is encoded only when the camera layer reports one available;
                        // otherwise frameRequested stays set for a later iteration.
                        if (cameraLayer != null && cameraLayer.isFrameAvailable()) { 
                            long timestampNs = 0;
                            if (yuvEncoderSurface != null) {
                                // The timestamp source is chosen in order: microphone line, then
                                // external audio line, then frame counter.
                                if (micLine != null) {
                                    // The first encoded frame starts mic recording with timestamp
                                    // 0, and lastEncodedTime of -1 lets it through; a paused mic
                                    // is resumed and that frame also gets 0.
                                    if (!micLine.isRecordStarted()) {
                                        micLine.startRecord();
                                        lastEncodedTime = -1;
                                    } else if (micLine.paused) {
                                        micLine.resume();
                                    } else {
                                        // Nanoseconds since the mic started, plus a fixed
                                        // per-frame constant times micLine.encodedFrames.
                                        timestampNs = (long) (System.nanoTime() - micLine.startTimeNs + 2.3219956E07F * micLine.encodedFrames);
                                    }
                                } else if (audioLine != null) {
                                    // Likewise, the first frame starts the external audio line,
                                    // takes the line's start time in microseconds and clears the
                                    // pause total.
                                    if (!audioLine.isRecording()) {
                                        audioLine.start();
                                        lastEncodedTime = -1;
                                        audioStartTime = audioLine.startTimeUs;
                                        pauseDuration = 0;
                                    } else {
                                        if (audioStartTime < 0) {
                                            audioStartTime = audioLine.startTimeUs;
                                        }
                                        if (audioStartTime > 0) {
                                            // If 2,000,000 µs have passed since audioStartTime and
                                            // 500,000 µs were paused, the result is 1,500,000 µs,
                                            // times 1000 gives 1,500,000,000 ns; extraAudioOffset
                                            // in µs is scaled the same way.
                                            timestampNs = (System.currentTimeMillis() * 1000L - audioStartTime - pauseDuration) * 1000;
                                            if (extraAudioOffset != 0) {
                                                timestampNs = timestampNs + extraAudioOffset * 1000;
                                            }
                                            // When the music player stops playing, running is
                                            // cleared; this iteration skips dispatchTime and the
                                            // loop then exits and tears down.
                                            if (musicRecorder != null) {
                                                if (!musicRecorder.isPlaying()) {
                                                    running = false;
                                                }
                                            }
                                        } else {
                                            // A start time of 0 is read again from the audio line,
                                            // and this frame keeps timestamp 0.
                                            audioStartTime = audioLine.startTimeUs;
                                            LSOLog.w("audio play is too slow. drop this frame");
                                        }
                                    }
                                } else {
                                    // Without audio, time is derived from the frame count: at 25
                                    // fps frame 50 gives 50*1000000/25 = 2,000,000 µs, then
                                    // 2,000,000,000 ns. A rate of 0 or less falls back to 25.
                                    if (encodeFrameRate <= 0) {
                                        timestampNs = frameCount * 1000000 / 25;
                                    } else {
                                        timestampNs = frameCount * 1000000 / (encodeFrameRate); //frameTime:微妙
                                    }
                                    timestampNs = timestampNs * 1000;
                                    frameCount = frameCount + 1;
                                }
                                // The syncer applies the speed set by adjustEncodeSpeed.
                                if (timeSyncer != null) {
                                    currentTimestamp = timeSyncer.adjustTimestamp(timestampNs);
                                } else {
                                    currentTimestamp = timestampNs;
                                }

                                // Presentation times must strictly increase: if two frames both
                                // come to 40,000,000 ns, the second is logged and skipped.
                                if (currentTimestamp > lastEncodedTime) {
                                    yuvEncoderSurface.makeCurrent();
                                    GlViewport.setViewport(encodeWidth, encodeHeight);

                                    LayerShader.checkKey(0.0f, 0, 0, 0, 1);

                                    // Layers receive the time in microseconds, while the EGL
                                    // presentation time stays in nanoseconds.
                                    syncTime(currentTimestamp / 1000);
                                    updateTime(currentTimestamp / 1000);
                                    // Encoder pass: the same layers are drawn again at encode
                                    // size, after prepareEncodeDraw.
                                    updateLayers(true);

                                    LayerShader.endFrame();

                                    yuvEncoder.signalFrame();

                                    lastEncodedTime = currentTimestamp;

                                    yuvEncoderSurface.setPresentationTime(currentTimestamp);

                                    yuvEncoderSurface.swapBuffers();

                                    // The display surface and pad viewport are current again for
                                    // the rest of the iteration.
                                    displayWindow.makeCurrent();
                                    GlViewport.setViewport(drawPadWidth, drawPadHeight);
                                } else {
                                    LSOLog.e("yuvEncoder error; drop this frame!! current TimeStamp (NS):" + currentTimestamp + " last :" + lastEncodedTime);
                                }
                            } else {
                                LSOLog.e("yuvEncoder error; drop this frame!! current TimeStamp (NS):" + currentTimestamp + " last :" + lastEncodedTime);
                            }
                            // Cleared only when a frame was available, so a request carries over
                            // until the camera has a frame.
                            frameRequested = false;
                        }
                        if (running) {
             
                            // Reports the current time in microseconds whenever a frame was
                            // requested, even if no frame was available this time.
                            dispatchTime(currentTimestamp / 1000);
                        }
                    }//frameRequested

                } //synchronized
            } else {
                // While recording is off or blocked, a recording microphone line is paused; the
                // encode branch resumes it on the next requested frame.
                if (yuvEncoderSurface != null) {
                    if (micLine != null && !micLine.paused) {
                        micLine.pause();
                    }
                }
            }

           
            // A second pass picks up requests made while this frame was drawn.
            processPendingLayers();

           
            // The short sleep keeps the loop from spinning when nothing is pending.
            MediaUtils.sleep(1);

		} // end of while

        //如果退出并在编码
        if (yuvEncoder != null) {
            yuvEncoder.signalFrame();
        }

        LayerShader.release();

        running = false;
        //然后停止
        stopEncoder();

        //然后移除图层
        releaseLayers();

        super.release();

        if (displayWindow != null) {
            displayWindow.release();
            displayWindow = null;
        }
        if (eglEnv != null) {
            eglEnv.release();
            eglEnv = null;
        }
        // Joins any stop thread the loop started, so the audio stop is complete before the merge
        // reads lastMusicPath.
        waitEncoderStop();

        // Only a non-segment recording with an external audio line leaves separate video and audio
        // files. They are merged into outputPath while mergingAudio lets waitForFrame stop
        // waiting, and then the temporary video is deleted.
        if(tempMusicPath!=null && lastMusicPath!=null && inSegment==false){
            mergingAudio=true;
            mergeAudio(tempMusicPath,lastMusicPath,outputPath);
            FileUtils.deleteFile(tempMusicPath);
            mergingAudio=false;
        }
        // Surface, recording flag and camera layer are cleared, so the next start needs
        // setDisplaySurface and setEncoderEnable again.
        displaySurface = null;
        encoderEnabled = false;
        cameraLayer = null;
        // Releases releaseDrawPad, which waits in waitForFrame for the teardown to finish.
        notifyFrame();
        notifyStopped();
    }

    /**
     * Display pass: updates every layer's texture, draws all layers at pad size and swaps. It
     * returns at once when there is no display window.
     */
    private void drawFrame() {
        if(displayWindow==null || isPaused()){
            return;
        }
        displayWindow.makeCurrent();
        GlViewport.setViewport(drawPadWidth, drawPadHeight);

        // If the shader check fails, nothing is drawn or swapped and error -105 is reported.
        if (LayerShader.checkKey(0.0f, 0, 0, 0, 1) == false) {
            reportError(-105);
            return;
        }
        //======更新所有外部纹理:也就是摄像头(必须)
        synchronized (layers) {
            Iterator iterator = layers.iterator();
            while (iterator.hasNext()) {
                Layer layer = (Layer) iterator.next();
                layer.updateTexture();
            }
        }

        //==========计算时间戳
        if(lastFrameTime==0 || resetFrameTime){
            renderFrame(0);
            lastFrameTime = System.currentTimeMillis();
            resetFrameTime = false;
        }else{
            renderFrame((System.currentTimeMillis() - lastFrameTime) * 1000);
        }
        //==============
        Iterator iterator = layers.iterator();
        // Every layer gets the last encoder timestamp in microseconds, so the display and encoder
        // passes share one clock.
        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            layer.setCurrentTimeUs(currentTimestamp/1000);
        }

        updateLayers(false);

        LayerShader.endFrame();

        if (hasPendingChanges()) { //如果有移除或者添加图层.
            //提交对图层的改变.
            applyLayerChanges();
        }
        // The display's presentation time reuses the encoder timestamp in nanoseconds.
        displayWindow.setPresentationTime(currentTimestamp);
        displayWindow.swapBuffers();
    }

    /**
     * Applies the requests queued from other threads in order: removals and clear-all, then
     * additions, reordering and filter switches, then per-layer property and animation updates.
     * Each queue has its own lock, so a caller blocks only on the queue it touches.
     */
    private void processPendingLayers(){

      //从移除列表中取出所有图层,一次性移除.
        synchronized (removeLayers) {
            // Walks backwards so that removing by index does not shift entries still to be
            // visited.
            for (int i = removeLayers.size() - 1; i >= 0; i--) {
                Layer sublayer = (Layer) removeLayers.get(i);
                detachLayer(sublayer);
                sublayer.destroy();
                removeLayers.remove(i);
            }
            removeLayers.clear();
            if (clearAllLayers) { //DrawPad一级移除(删除)
                clearLayers();
                clearAllLayers = false;
            }
        }
      //添加所有图层.
        synchronized (addLayers) {
            if (addLayers.size() > 0) {
                // Queued layers are initialised here, on the render thread, and attached in the
                // order they were queued.
                for (int i = 0; i < addLayers.size(); i++) {
                    Layer layer = (Layer) addLayers.get(i);
                    layer.init();
                    attachLayer(layer);
                }
                addLayers.clear();
            }
        }
        //处理DrawPad的图层改变
        synchronized (layerLock) {
            //移动不同图层的层次关系.
            if (bringToBackLayer != null) {// 图层放后
                moveToBack(bringToBackLayer);
                bringToBackLayer = null;
            }
            if (bringToFrontLayer != null) {// 图层放前
                moveToFront(bringToFrontLayer);
                bringToFrontLayer = null;
            }
            if (pendingLayerMove != null) { // 两个图层交换.或者提到从一个图层后面.
                moveLayer(pendingLayerMove);
                pendingLayerMove = null;
            }
        }
        //添加切换滤镜
        synchronized (filterLock) {
            // Mode 1 applies the single filter and mode 2 applies the list; all request fields are
            // then cleared so the switch runs once.
            if (filterLayer != null && filterSwitchMode > 0) {
                if (filterSwitchMode == 1) {
                    filterLayer.applyFilter(filterTarget);
                } else {
                    filterLayer.applyFilterList(filterList);
                }
                filterSwitchMode = 0;
                filterLayer = null;
                filterList = null;
                filterTarget = null;
            }
        }
        //更新每个Layer
        synchronized (layers) {
            Iterator sublayers = layers.iterator();
            while (sublayers.hasNext()) {
                Layer layer = (Layer) sublayers.next();
                layer.updateProperties();
                layer.updateAnimation();
            }
        }
    }

    /**
     * Runs at shutdown after the loop. Queued additions are destroyed without ever being attached,
     * and queued removals and all attached layers are destroyed; each list is walked from its end.
     */
    private void releaseLayers() {
        if (addLayers.size() > 0) { //如果DrawPad已经退出，而还有新图层，删除新图层
            for (int i = addLayers.size() - 1; i >= 0; i--) {
                ((Layer) addLayers.get(i)).destroy();
                addLayers.remove(i);
            }
            addLayers.clear();
        }

        if (removeLayers.size() > 0) {
            for (int i = removeLayers.size() - 1; i >= 0; i--) {
                ((Layer) removeLayers.get(i)).destroy();
                removeLayers.remove(i);
            }
            removeLayers.clear();
        }

        if (layers.size() > 0) { //该移除的移除，该释放的释放. 这里面会自动释放相机图层.
            for (int i = layers.size() - 1; i >= 0; i--) {
                ((Layer) layers.get(i)).destroy();
                layers.remove(i);
            }
            layers.clear();
        }
    }

    /**
     * Blocks the caller until notifyFrame. While encoding, it waits in steps of at most 5 s until
     * frameSignaled is set, leaving early once mergingAudio is set; otherwise it waits once for at
     * most 5 s. frameSignaled is cleared first, so a notify from before this call does not count.
     */
    private void waitForFrame() {
        frameSignaled = false;
        synchronized (previewLock) {
            if(encoding ){
                while (!frameSignaled) {
                    try {
                        previewLock.wait(5000);
                        if (mergingAudio) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        LSOLog.e("DrawPadCamera wait out.",e);
                    }
                }
            }else{
                try {
                    previewLock.wait(5000);
                } catch (InterruptedException e) {
                    LSOLog.e("DrawPadCamera wait out.",e);
                }
            }
        }
    }

    /**
     * The flag is set under the lock before notify, so a waiter that has not yet reached wait
     * still sees it.
     */
    final void notifyFrame() {
        synchronized (previewLock) {
            frameSignaled = true;
            previewLock.notify();
        }
    }

    @Override
    public CanvasLayer addCanvasLayer() {
        // Returns null when not running. Otherwise the layer is initialised and attached at once
        // on the render thread, or queued and marked pending for the next iteration; the other add
        // methods follow the same pattern.
        if (running) { // DrawPad未运行，不添加
            CanvasLayer layer =new CanvasLayer(drawPadWidth, drawPadHeight, null,updateMode);
            if (isRenderThread()) {//如果是在渲染线程中添加
                layer.init();
                attachLayer(layer);
            } else {
                synchronized (addLayers) {
                    addLayers.add(layer);
                }
                layer.markPendingAdd();
            }
            return layer;
        }
        return null;
    }

    /**
     * Has no running check and returns true whether the layer was attached or only queued.
     */
    public boolean addCustemLayer(Layer layer) {
        if (isRenderThread()) {//如果是在渲染线程中添加
            layer.init();
            attachLayer(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.markPendingAdd();
        }
        return true;
    }
    /**
     * 增加一个位图 Layer到DrawPad中 ，注意：sdk不负责所传入的bitmap的回收工作。 你在DrawPad使用完毕后，请手动回收Bitmap.
     *
     * @param bitmap 传入的的Bitmap
     * @param filter 打算使用的滤镜
     * @return BitmapLayer 或者null
     */
    @Override
    public BitmapLayer addBitmapLayer(Bitmap bitmap, Filter filter) {
        // Has no running check; a call before the loop starts leaves the layer waiting in
        // addLayers.
        BitmapLayer layer = new BitmapLayer(bitmap, drawPadWidth, drawPadHeight, filter,updateMode);//图层宽高为要 输出的视频宽高一致
        if (isRenderThread()) {//如果是在渲染线程中添加
            layer.init();
            attachLayer(layer);
        } else {// 其他线程添加.
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.markPendingAdd();
        }
        return layer;
    }

	/**
	 * 增加一个外部YUV数据Layer到DrawPad中
	 * 
	 * @param width
	 *            外部数据流的宽度
	 * @param height
	 *            外部数据流的高度
	 * @return
	 */
    @Override
    public DataLayer addDataLayer(int width, int height) {
        // The layer takes the source data size and the pad size.
        DataLayer layer = new DataLayer(width, height, drawPadWidth, drawPadHeight, null,updateMode);
        if (isRenderThread()) {
            layer.init();
            attachLayer(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.markPendingAdd();
        }
        return layer;
    }
    
    /**
     * Returns null when the pad is not running.
     */
    public YUVLayer addYUVLayer(int w, int h) {
    	if(running){
    		YUVLayer layer = new YUVLayer(context, w, h, drawPadWidth, drawPadHeight, null,updateMode);
            if (isRenderThread()) {
                layer.init();
                attachLayer(layer);
            } else {
                synchronized (addLayers) {
                    addLayers.add(layer);
                }
                layer.markPendingAdd();
            }
            
    		return layer;
    	}else {
			return null;
		}
    }
    /**
     * 增加GIF图片到DrawPad中.
     * 
     * @param resId
     *            res/raw目录中的gif
     * @return
     */
    public GifLayer addGifLayer(int resId) {
        if (running) { // DrawPad未运行，不添加
            GifLayer layer = new GifLayer(context, resId, drawPadWidth, drawPadHeight, null,updateMode);
            if (isRenderThread()) {//如果是在渲染线程中添加
                layer.init();
                attachLayer(layer);
            } else {
                synchronized (addLayers) {
                    addLayers.add(layer);
                }
                layer.markPendingAdd();
            }
            return layer;
        }
        return null;
    }

    /**
     * 增加一个GifLayer到DrawPad中.
     * 
     * @param path
     *            GIF图片的路径。
     * @return
     */
    public GifLayer addGifLayer(String path) {
        if (running) {
            GifLayer gifLayer=new GifLayer(path, drawPadWidth, drawPadHeight, null,updateMode);

            if (isRenderThread()) {//如果是在渲染线程中添加
                gifLayer.init();
                attachLayer(gifLayer);
            } else {
                synchronized (addLayers) {
                    addLayers.add(gifLayer);
                }
                gifLayer.markPendingAdd();
            }
            return gifLayer;
        }
        return null;
    }
    /***
     * 添加一个MVLayer
     * @param keyboolPath  黑的地方镂空玉的图片
     * @param colorpath     透明视频.
     * @return  MVLayer 可能为null..
     */
    public MVLayer addMVLayer(String keyboolPath,String colorpath) {
        if (running) {
            MVLayer MVlayer =new MVLayer(keyboolPath,colorpath, false, false,drawPadWidth, drawPadHeight,updateMode);
            if (isRenderThread()) {//如果是在渲染线程中添加
                MVlayer.init();
                attachLayer(MVlayer);
            } else {
                synchronized (addLayers) {
                    addLayers.add(MVlayer);
                }
                MVlayer.markPendingAdd();
            }
            return MVlayer;
        } else {
            LSOLog.e("add MVLayer error!");
            return null;
        }
    }
    /**
     * 增加一个外部相机的Layer.
     * 
     * @param w
     *            外部相机数据的宽
     * @param h
     *            外部相机数据的高
     * @param filter
     *            过滤器
     * @return VideoLayer
     */
    public VideoLayer addVideoLayer(int w, int h, Filter filter) {
        // Like the bitmap and data layers, this has no running check.
        VideoLayer layer = new VideoLayer(context, null, null, w, h, drawPadWidth, drawPadHeight, filter,updateMode);

        if (isRenderThread()) {//如果是在渲染线程中添加
            layer.init();
            attachLayer(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.markPendingAdd();
        }
        return layer;
    }
    /**
     * 增加一个ViewLayer,使ViewLayer动态显示在图层上.
     * @return    注意如果添加失败则返回null;
     */
    public ViewLayer addViewLayer(){
        if (running) {// DrawPad未运行，不添加
            ViewLayer layer =new ViewLayer(drawPadWidth, drawPadHeight, null, updateMode);
            if (isRenderThread()) {//如果是在渲染线程中添加
                layer.init();
                attachLayer(layer);
            } else {
                synchronized (addLayers) {
                    addLayers.add(layer);
                }
                layer.markPendingAdd();
            }
            return layer;
        } else{
            LSOLog.e("DrawPad is not running . add ViewLayer error!");
            return null;
        }
    }
    @Override
    public void removeAllLayer() {
        // Only sets a flag; the loop clears all layers on its next processPendingLayers, after the
        // queued removals.
        synchronized (removeLayers) {
            clearAllLayers = true;
        }
    }

    @Override
    public void removeLayer(Layer layer) {

        // The layer is marked removed at once but stays attached until the loop detaches and
        // destroys it; null is ignored.
        if (layer != null) {

            layer.markRemoved();
            synchronized (removeLayers) {
                removeLayers.add(layer);
            }
        }
    }

    /**
     * Touch coordinates pass through unchanged.
     */
    public float getTouchX(float x) {
        return x;
    }

    public float getTouchY(float y) {
        return y;
    }

    /**
     * Read only when renderLoop creates the camera layer, so call this before startDrawPad.
     */
    public void setCameraParam(boolean front, Filter filter) {
        this.useFrontCamera = front;
        this.cameraFilter = filter;
    }

    /**
     * Applies at once to a live microphone line and is given to lines created at later encoder
     * starts.
     */
    public void setAudioVolume(float vol){
        this.audioVolume=vol;
        if(micLine!=null){
            micLine.setVolume(this.audioVolume);
        }
    }

	/**
	 * 设置录制MP4的一些参数.
	 * 
	 * @param encodeWidth
	 *            录制MP4的宽度
	 * @param encodeHeight
	 *            录制MP4的高度
	 * @param encodeBitrate
	 *            录制MP4的比特率 5*1024*1024 5M
	 * @param encodeFrameRate
	 *            编码MP4的帧率 =25
	 * @param outputPath
	 *            输出完整的路径
	 */
    public void setEncoderEnable(int encodeWidth, int encodeHeight, int encodeBitrate, int encodeFrameRate,
            String outputPath) {
        // Recording is enabled only when all four numbers are positive: 1280, 720, 4000000, 30
        // enables it with a 33 ms timer period. The loop checks encoderEnabled each iteration, and
        // its teardown clears it.
        this.outputPath = outputPath;
        this.encodeWidth = encodeWidth;
        this.encodeHeight = encodeHeight;
        this.encodeBitrate = encodeBitrate;
        this.encodeFrameRate = encodeFrameRate;

        if (this.encodeWidth > 0 && this.encodeHeight > 0 && this.encodeBitrate > 0 && this.encodeFrameRate > 0) {
            this.encoderEnabled = true;
            frameIntervalMs = (1000/this.encodeFrameRate);
        } else {
            this.encoderEnabled = false;
            LSOLog.w("set yuvEncoder enable error. may be some param is error.");
        }
    }
    /**
     * 调整倍速录制.
     * @param value
     */
    public void adjustEncodeSpeed(float value){
        // Applies to the live syncer and mic line and is stored for the next encoder start.
        if(timeSyncer!=null){
            timeSyncer.setSpeed(value);
        }
        if(micLine!=null){
            micLine.setSampleSpeed(value);
        }
        encodeSpeed = value;
    }

    /**
	 * 停止DrawPad.
	 */
    @Override
    public void releaseDrawPad() {
        // Waits out any encoder start first, and clears recordMusicTrack so the final stopEncoder
        // releases the audio line instead of pausing it.
        waitEncoderStart();
        recordMusicTrack = false;
        if (running) {
            // Clearing running ends the loop; waitForFrame then blocks until the teardown's
            // notifyFrame.
            running = false;
            setRenderEnabled(false);
            waitEncoderStop();
            pauseRecordDrawPad();
            pauseRefreshDrawPad();
            waitForFrame();
        }
        active=false;
        running = false;
        inSegment=false;
        CameraHelper.reset();
    }

    /**
	 * 暂停录制.
	 */
    @Override
    public void pauseRecordDrawPad() {
        // The pause start is stored in microseconds, the unit of the audio timestamps.
        super.pauseRecordDrawPad();
        if(musicRecorder!=null){
            musicRecorder.pause();
        }
        pauseStartTime = System.currentTimeMillis() * 1000L;
    }

    /**
	 * 恢复录制
	 */
    @Override
    public void resumeRecordDrawPad() {
        super.resumeRecordDrawPad();

        if(musicRecorder!=null){
            musicRecorder.play();
        }
        if(audioLine!=null){
            audioLine.markStartTime();
        }
        // A pause at 10,000,000 µs that resumes at 12,500,000 µs adds 2,500,000 µs to
        // pauseDuration.
        pauseDuration = System.currentTimeMillis() * 1000L - pauseStartTime + pauseDuration;
    }

    /**
	 * 分段开始录制
	 */
    public void segmentStart() {
        // Prepares a new segment: it waits out a running stop, switches to a new temporary output
        // path, clears the last audio path and the stop flag, and resets timing so the first frame
        // passes the timestamp check. With no encoder, it calls updateRecordState(false) and
        // requests a frame; the loop starts a new encoder once isRenderBlocked is false.
        inSegment=true;
        if (stoppingEncoder && encoderStopThread != null) {
            LSOLog.w("WARNNING:: warting for yuvEncoder cancel...");
            waitEncoderStop();
        }

        outputPath = FileUtils.createTempPath();
        lastMusicPath=null;

        pendingStop=false;

        if(timeSyncer!=null){
            timeSyncer.reset();
        }

        lastEncodedTime = -1;

        if (yuvEncoder== null && yuvEncoderSurface==null) {
            updateRecordState(false);
            frameRequested=true;
        }
    }

    /**
	 * 分段停止录制,并且等待录制文件合成结束.然后返回录制文件,该方法将阻塞线程
	 * 
	 * @return String
	 */
    public String segmentStop() {
        // Returns null when no encoder is running. Otherwise it requests the stop under
        // segmentLock, dropping any kept music track, releases the mic line, then waits in
        // waitForFrame before returning the segment's path.
        String ret=null;
        waitEncoderStart();

        inSegment=true;
        updateRecordState(true);

        if (yuvEncoder == null || yuvEncoderSurface == null) {
            return null;
        }
        synchronized (segmentLock) {
            if (audioLine != null) {
                recordMusicTrack = false;
            }
            pendingStop = true;
        }

        synchronized (audioLock) {
            if (micLine != null) {
                micLine.stop();
                micLine.release();
                micLine = null;
            }
        }
        waitForFrame();
        ret = outputPath;
        return ret;
    }

    /**
     * When true at stopEncoder, the music player is only paused and the audio line is kept across
     * segments; the stop methods set it only when an audio line exists.
     */
    private boolean recordMusicTrack=false;
    /**
     *
     * 停止录制.
     * @param recordMusic 是否录制音乐
     * @return  视频路径.
     */
    public String segmentStop(boolean recordMusic) {
        // Returns the path without waiting; the stop itself happens later on the loop's
        // AudioStopTask thread. recordMusic takes effect only with an audio line.
        String ret=null;
        waitEncoderStart();

        updateRecordState(true);
        inSegment=true;

        if (yuvEncoder == null || yuvEncoderSurface == null) {
            return null;
        }
        synchronized (audioLock) {
            if (micLine != null) {
                micLine.stop();
                micLine.release();
                micLine = null;
            }
        }
        synchronized (segmentLock) {
            if(audioLine!=null){
                recordMusicTrack = recordMusic;
            }
            pendingStop = true; //设置停止
        }
        ret=outputPath;
        return ret;
    }

    /**
     * 分段停止录制,不等待录制结束.
     */
    public void segmentStopAsync() {
        // Same request as the blocking stop, but it returns at once; nothing is requested when no
        // encoder is running.
        if (startingEncoder && encoderStartThread != null) {
            LSOLog.w("WARNNING: waiting yuvEncoder started");
            waitEncoderStart();
        }
        inSegment=true;
        updateRecordState(true);

        if (yuvEncoder != null && yuvEncoderSurface != null) {
            synchronized (segmentLock) {
                if (audioLine != null) {
                    recordMusicTrack = false;
                }
                pendingStop = true;
            }
            synchronized (audioLock) {
                if (micLine != null) {
                    micLine.stop();
                    micLine.release();
                    micLine = null;
                }
            }
        }
    }

    /**
     * 分段停止录制,不等待录制结束.
     * @param recordMusic 是否录制音乐
     */
    public void segmentStopAsync(boolean recordMusic) {
        // recordMusic keeps the music track, as in segmentStop(boolean).
        waitEncoderStart();
        updateRecordState(true);
        inSegment=true;

        if (yuvEncoder != null && yuvEncoderSurface != null) {
            synchronized (audioLock) {
                if (micLine != null) {
                    micLine.stop();
                    micLine.release();
                    micLine = null;
                }
            }
            synchronized (segmentLock) {
                if (audioLine != null) {
                    recordMusicTrack = recordMusic;
                }
                pendingStop = true;
            }
        }
    }
    //开始使用MIC录制
    public MicLine setRecordMic(boolean enable){

        // Any existing microphone line is released; a new one is made only when enable is true.
        this.useMic = enable;
        // Turning the mic on also drops any external audio line.
        if(useMic && audioLine!=null){
            audioLine.release();
            audioLine=null;
        }
        if(micLine!=null){
            micLine.release();
            micLine=null;
        }
        if(useMic){
            micLine = new MicLine();
        }

        // Returns null when the mic is disabled.
        return micLine;
    }
    /**
     * 设置音频录制的格式
     * @param channnels  2
     * @param samplerate  44100
     * @param bitrate  1024*128
     */
    public AudioLine setRecordExtraPcm(boolean enable,int channnels,int samplerate,int bitrate){
        // Enabling external PCM turns the mic off and replaces any existing audio line with a
        // newly prepared one; with enable false it returns null and changes nothing.
        AudioLine ret=null;
        if(enable){
            synchronized (audioLock) {
                if(useMic){
                    useMic=false;
                    if(micLine!=null){
                        micLine.release();
                        micLine=null;
                    }
                }
                if(audioLine!=null){
                    audioLine.release();
                    audioLine=null;
                }
                audioLine=new AudioLine(channnels,samplerate,bitrate);
                audioLine.prepare();
                ret= audioLine;
            }
        }
        return  ret;
    }
    public AudioLine setRecordExtraMp3(String path){
        return setRecordExtraMp3(path,0);
    }
    /**
     * 设置录制MP3到一个通道.
     * @param path   录制的路径
     * @param offsetModeUs  录制的时间延迟;
     */
    public AudioLine setRecordExtraMp3(String path,long offsetModeUs){
        // Probes the file and returns null if it cannot be prepared or has no audio. An existing
        // audio line is reused as it is, so a music recorder is created only together with a new
        // line. The offset is stored only when non-zero, so an earlier offset stays in place.
        AudioLine ret=null;
        BoxMediaInfo p=new BoxMediaInfo(path);

        if(p.prepare()){
            if(p.hasAudio()){
                synchronized (audioLock) {
                    if(useMic){
                        useMic=false;
                        if(micLine!=null){
                            micLine.release();
                            micLine=null;
                        }
                    }
                    if(audioLine==null){
                        audioLine=new AudioLine(p.aChannels,p.aSampleRate,p.aBitRate);
                        audioLine.prepare();

                        musicRecorder =new MusicRecorder(path,audioLine);
                        musicRecorder.prepare();
                    }
                    if(offsetModeUs!=0){
                        extraAudioOffset =offsetModeUs;
                    }
                    ret= audioLine;
                }
            }
        }
        return ret;
    }
    /**
	 * 如果在分段录制后调用.可获得分段录制的音频数据文件.
	 * 
	 * @return
	 */
    public String getMusicRecordPath() {
        // Gives the live line's output path, or after stopEncoder has released the line, the path
        // kept in lastMusicPath.
        if (audioLine != null) {
            return audioLine.getOutputPath();
        }else{
            return lastMusicPath;
        }
    }
    
    public boolean isRunning() {
        return running;
    }

    /**
     * 设置输出视频是否全屏输出. 默认不是全屏录制.
     * @param fullscreen  true或者false
     */
    public void setFullScreen(boolean fullscreen){
        // Reaches the camera layer only at startup.
        this.fullScreen=fullscreen;
    }

    public AudioLine getAudioLine(){
        return  audioLine;
    }
    public MicLine getMicLine(){
        return micLine;
    }
    public CameraLayer getCameraLayer(){
        return cameraLayer;
    }

    /**
	 * 渲染线程
	 */
    @Override
    public void run() {
        try {
            renderLoop();
        } catch (Exception e) {
            // A failure in the loop releases what its normal end does: the encoder and audio
            // lines, the layers with the camera layer, the display surface and the EGL context.
            LayerShader.release();
            running = false;
            stopEncoder();
            releaseLayers();
            super.release();
            if (displayWindow != null) {
                displayWindow.release();
                displayWindow = null;
            }
            if (eglEnv != null) {
                eglEnv.release();
                eglEnv = null;
            }
            cameraLayer = null;

            notifyFrame();
            e.printStackTrace();
            reportError(-101);
            LSOLog.e("DrawPad run is error!!!",e);
        }
    }
    /**
     * 设置显示的surface
     * @param view
     * @param surface 一般为TextureView中的surface
     */
    public void setDisplaySurface(View view,Surface surface){
        // Must be set before startDrawPad.
        this.displaySurface=surface;
    }
    public void setExtCameraLayer(CameraLayer camera){
        // Used instead of a newly created camera layer at the next start.
        cameraLayer=camera;
    }

    @Override
    protected final void resetLayers(){
        // Redraws each layer between beginReset and endReset, without touching the pending queues.
        Iterator i = layers.iterator();
        while (i.hasNext()) {
            Layer layer = (Layer) i.next();
            layer.beginReset();
            layer.draw();
            layer.endReset();
        }
    }

    /**
     * 设置为编辑模式.
     * @param bool
     */
    @Override
    public void setEditModeVideo(boolean bool){
        // Read by encodeFrame each time the encoder is configured.
        editMode=bool;
    }
   
    @Override
    public void setUpdateMode(DrawPadUpdateMode mode,int fps) {
        LSOLog.e("setUpdateMode is not used");
    }
    @Override
    public boolean startDrawPad() {//渲染线程就是本线程

        // Starts the render thread and blocks until its setup notifies, then reports whether the
        // display surface was created; when the pad is already running it returns at once.
        if (!running) {
            setRenderEnabled(true);
            new Thread(this).start();
            waitForFrame();
        }
        return surfaceReady;
    }
    @Override
    public void stopDrawPad() {
        releaseDrawPad();
    }

    @Override
    protected void finalize() throws Throwable {
        // Clearing running lets a loop that is still going exit.
        super.finalize();
        if (running) {
            running = false;
        }
        running = false;

    }

    /**
     * Pending reorder requests; each holds only the latest layer until the loop moves it.
     */
    private Layer bringToBackLayer=null;
    private Layer bringToFrontLayer=null;
    public void bringToBack(Layer layer) {
        synchronized (layerLock) {
            bringToBackLayer = layer;
        }
    }

    public void bringToFront(Layer layer) {
        synchronized (layerLock) {
            bringToFrontLayer = layer;
        }
    }

    public void swapTwoLayerPosition(Layer layer1, Layer layer2) {
        synchronized (layerLock) {
            pendingLayerMove = new LayerMoveCommand(layer1, layer2);
        }
    }

    public void changeLayerLayPosition(Layer layer, int val) {
        synchronized (layerLock) {
            pendingLayerMove = new LayerMoveCommand(layer, val);
        }

    }

    /**
     * Filter request fields, all guarded by filterLock and consumed once by processPendingLayers.
     */
    private Object filterLock = new Object();
    private Layer filterLayer = null;
    private int filterSwitchMode = 0;//0不需要更改 1,指定切换到filter    2,指定切换到filterList

    private ArrayList filterList = null;
    private Filter filterTarget = null;

    /**
     * A null layer queues nothing and returns false; a later call before the loop runs replaces
     * the request.
     */
    public boolean switchFilterTo(Layer layer, Filter filter) {

        synchronized (filterLock) {
            if (layer != null) {
                filterLayer = layer;
                filterTarget = filter;
                filterSwitchMode = 1;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A null layer is ignored.
     */
    public void switchFilterList(Layer layer, ArrayList filter) {
        synchronized (filterLock) {
            if (layer != null) {
                filterLayer = layer;
                filterList = filter;
                filterSwitchMode = 2;
            }
        }
    }

    // +++ members that the box files call on this class and it lacks (renderer parts: they do nothing)
    boolean isPaused() {
        return false;
    }
    void renderFrame(int p0) {
    }
    void renderFrame(long p0) {
    }
    // --- end
}
