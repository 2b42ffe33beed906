/*
 * Plays an After Effects style composition as a synced preview or encodes it to an MP4, driving
 * decoding, drawing and audio on a worker thread that runs run(). Callers add layers and audio
 * first, then call startPreview or startExport. Each start method launches the worker and blocks
 * in waitForFrame until the worker calls signalFrame. The worker builds one audio track, then
 * either paces decoded frames against the audio player's position or waits for export mode. Export
 * encodes byte frames, falls back to an OpenGL encoder, and muxes the audio in with an
 * ffmpeg-style command. cancel only clears flags; the worker loops notice them and tear down.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.lansosdk.LanSongAe.AEComposition;
import com.lansosdk.LanSongAe.util.ColorConverter;
import com.lansosdk.LanSongFilter.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state shared by the caller's thread, the worker running run(), and the helper
 * runnables and listeners that receive this instance.
 */
public class AECompositionRunnable extends DrawPadRunnable
        implements Runnable {
    private AeFrameDrawer drawPad = null;

    /**
     * When set and tempMergePath names an existing file after encoding, that file is reported as
     * the result and the mux step is skipped.
     */
    AtomicBoolean mergeAudioNeeded = new AtomicBoolean(false);
    long lastPtsUs;
    private boolean disablePreviewBuffering;

    private Context context;
    private EglCore eglHelper;
    private EglWindowSurface windowSurface;

    /**
     * Sized to width*height*3/2 in run; every decoded frame for preview and export is read into
     * it.
     */
    byte[] frameBuffer;
    byte[] silentFrameBuffer;

    private Surface previewSurface;
    private boolean previewLooping;
    /**
     * Written by pausePreview and resumePreview on the caller's thread and polled by the preview
     * loop.
     */
    private AtomicBoolean previewPaused;

    /**
     * Becomes null once released, after which every add method returns null.
     */
    AeLayerManager aeLayerManager;
    /**
     * Counts only AE layers added through addAeLayer; more than one makes run combine them.
     */
    private int layerCount;

    int videoWidth;
    int videoHeight;
    int frameRate;
    /**
     * The 60000 set in the constructor is replaced in run by the manager's interval; it steps
     * export timestamps and maps times to frame indexes.
     */
    long frameDurationUs;

    /**
     * Refreshed from the manager as layers are added; run clamps it to cutDurationUs when the cut
     * is shorter.
     */
    long aeDurationUs;
    /**
     * Zero means no cut.
     */
    private long cutDurationUs;

    /**
     * Written by startExport and cancel on the caller's thread and read by the worker's loops,
     * hence volatile.
     */
    private volatile boolean exportMode;
    /**
     * Returned by the start methods after waitForFrame, so it must be set before the worker
     * signals.
     */
    private boolean built;
    private int exportBitrate;

    /**
     * A single audio file used as the track directly when no mixer layers have been added.
     */
    private String addedAudioPath;
    /**
     * Mixer for multiple audio layers; run releases it and sets it to null once its output path
     * has been taken.
     */
    private AudioMixer audioLayerHolder;
    private boolean audioLayerAdded;

    private AudioPlayer2 audioPlayer;
    String audioSourcePath;
    private int audioChannels;
    /**
     * Timestamp of the frame held in frameBuffer, used both as the presentation time and for
     * comparison with the player's position.
     */
    private long audioTimeUs;
    /**
     * True while frameBuffer holds a decoded frame that has not been drawn or dropped yet.
     */
    private boolean audioFrameReady;

    private boolean previewRunning;
    /**
     * True only while the preview loop is blocked in bufferFrames.
     */
    private AtomicBoolean buffering;

    private int drawPadWidth;
    private int drawPadHeight;

    private volatile boolean running;
    AtomicBoolean cancelled;

    String exportPath;
    private VideoEncoder glExporter;

    /**
     * Audio file muxed into the exported video; copied from audioSourcePath in run.
     */
    String mergeSourcePath;
    String tempMergePath = null;
    /**
     * Starts true; once false, run encodes through the OpenGL path.
     */
    boolean yuvExportOk;
    /**
     * Until the first renderFrame, the preview draws without waiting on the audio clock.
     */
    private boolean firstFrame;
    /**
     * Highest frame index the player position has reached; reset to 0 whenever frames rewind.
     */
    private int chunkIndex;
    /**
     * Set when the player is more than one frame ahead of the held frame; that frame is then
     * dropped instead of drawn.
     */
    private boolean audioSkipped;
    /**
     * -1 means no pacing check has run yet, so the first paced frame passes without comparing.
     */
    private long lastAudioTimeUs;

    /**
     * The preview loop decodes only when seekTimeUs differs from lastSeekFrame, so repeated seeks
     * to the same time draw once.
     */
    private long seekTimeUs;
    private long lastSeekFrame;
    private AtomicBoolean seekMode;
    /**
     * 0 none, 1 a single filter, 2 a filter list; a queued choice is applied when runPreview
     * creates drawPad.
     */
    private int pendingFilterMode;
    private List pendingFilterList;
    private Filter pendingFilter;
    FileCopier mediaInfoHolder;
    boolean exportFinished;
    Thread audioThread = null;
    float playerVolume = 1f;

    /**
     * Sets defaults that run overwrites from the layer manager, and creates the audio player,
     * mixer and layer manager used by the add methods.
     */
    public AECompositionRunnable(Context context) {
        layerCount = 0;

        exportMode = false;
        built = false;

        videoWidth = 0;
        videoHeight = 0;
        frameRate = 25;
        frameDurationUs = 60000L;

        audioTimeUs = 0;
        audioFrameReady = false;
        aeDurationUs = 0;
        previewRunning = false;
        previewLooping = false;
        buffering = new AtomicBoolean(false);

        this.context = context;
        audioPlayer = new AudioPlayer2(context);

        previewPaused = new AtomicBoolean(false);
        running = false;
        cancelled = new AtomicBoolean(false);

        previewSurface = null;
        yuvExportOk = true;

        audioLayerHolder = new AudioMixer();
        audioLayerAdded = false;
        aeLayerManager = new AeLayerManager();
        chunkIndex = 0;

        audioSkipped = false;
        lastAudioTimeUs = -1;
        audioChannels = 0;

        firstFrame = true;
        seekMode = new AtomicBoolean(false);
        seekTimeUs = 0;
        lastSeekFrame = -1;

        pendingFilterMode = 0;
        pendingFilterList = null;
        pendingFilter = null;
    }

    /**
     * Prepares the mixer before its first layer and returns whether layers can be added. Length
     * comes from the cut if set (the added file then joins as a layer), else from the added file,
     * else from the composition; with none of these it logs and returns false. Example:
     * cutDurationUs 5,000,000 prepares 5.0 seconds. A mixer that is already running returns true
     * untouched; a null mixer returns false.
     */
    private boolean ensureAudioLayer() {
        boolean valid = audioLayerHolder != null;
        if (audioLayerHolder != null && !audioLayerHolder.isRunning()) {
            if (cutDurationUs > 0) {
                audioLayerHolder.prepare(cutDurationUs / 1000000f);
                if (addedAudioPath != null) {
                    audioLayerHolder.addAudioLayer(addedAudioPath);
                }
            } else if (addedAudioPath != null) {
                audioLayerHolder.prepare(addedAudioPath);
            } else if (aeDurationUs > 0) {
                audioLayerHolder.prepare(aeDurationUs / 1000000f);
            } else {
                LSOLog.e("addAudio Error please add AE export files first!!");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Synchronized so concurrent callers stop and release the player once. A wav source is deleted
     * because run writes its trimmed track as a wav file; other suffixes stay on disk.
     */
    final void releasePlayer() {
        synchronized (this) {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
                if (audioSourcePath != null) {
                    String tail = FileUtils.getFileSuffix(audioSourcePath);
                    if (tail.equals("wav")) {
                        FileUtils.deleteFile(audioSourcePath);
                    }
                }
            }
        }
    }

    /**
     * Muxes audio from the first input with video from the second by stream copy, cut to
     * cutDurationUs when one is set; the aac_adtstoasc filter rewrites ADTS AAC for MP4. A null
     * argument or a nonzero editor result returns null, and on failure the partial output is
     * deleted, so callers fall back to the silent video.
     */
    final String mergeAudio(String videoSource, String audioSource) {
        String out = null;
        if (videoSource != null && audioSource != null) {
            out = FileUtils.createMp4Path();
            List cmd = new ArrayList();
            cmd.add("-i");
            cmd.add(audioSource);
            cmd.add("-i");
            cmd.add(videoSource);
            cmd.add("-map");
            cmd.add("0:a");
            cmd.add("-map");
            cmd.add("1:v");
            if (cutDurationUs > 0) {
                float sec = cutDurationUs / 1000000f;
                cmd.add("-t");
                cmd.add(String.valueOf(sec));
            }
            cmd.add("-acodec");
            cmd.add("copy");
            cmd.add("-vcodec");
            cmd.add("copy");
            cmd.add("-absf");
            cmd.add("aac_adtstoasc");
            cmd.add("-y");
            cmd.add(out);
            String[] editorCmd = new String[cmd.size()];
            for (int i = 0; i < cmd.size(); i++)
                editorCmd[i] = (String) cmd.get(i);

            BoxVideoEditor videoEditor = new BoxVideoEditor();
            if (videoEditor.executeVideoEditor(editorCmd) != 0) {
                LSOLog.e("AeCompositionRunnable merge audio Error.");
                FileUtils.deleteFile(out);
                out = null;
            }
        }
        return out;
    }

    /**
     * An explicit bitrate wins; otherwise the rate comes from the frame area, e.g. 720x1280 passes
     * 921600. audioChannels holds the image asset count of the first AE composition that had any,
     * so six or more assets pick the higher table.
     */
    final int computeBitrate() {
        int bitrate;
        if (exportBitrate > 0)
            bitrate = exportBitrate;
        else if (audioChannels >= 6) {
            bitrate = MediaUtils.getHighBitrate(videoWidth * videoHeight);
        } else {
            bitrate = MediaUtils.getBitrate(videoWidth * videoHeight);
        }
        return bitrate;
    }

    /**
     * Encodes frames as byte buffers with timestamps starting at 0 and stepping by
     * frameDurationUs, until the export ends or cancel clears exportMode.
     */
    private void exportYuv() throws Exception {
        boolean gpuRender = DeviceConfig.isGpuRender();
        boolean yuvMode = DeviceConfig.isYuvMode();

        VideoEncoder2 yuvExporter = new VideoEncoder2();

        exportPath = FileUtils.createMp4Path();
        tempFiles.add(exportPath);
        int bitrate = computeBitrate();
        yuvExporter.setup(videoWidth, videoHeight, frameRate, bitrate, exportPath);
        yuvExporter.start();
        running = true;
        exportMode = true;
        // Wakes a caller blocked in waitForFrame now that the encoder is running.
        signalFrame();

        byte[] yuvFrame = null;
        // A 4:2:0 frame needs 1.5 bytes per pixel, e.g. 720x1280 needs 1,382,400.
        int need = videoWidth * videoHeight * 3 / 2;
        yuvFrame = MediaUtils.allocBytes(need);

        byte[] writeBuf = frameBuffer;
        boolean hasFrame = false;
        if (yuvFrame == null) {
            yuvExporter.stop();
            yuvExporter.release();
            throw new Exception("gpu render after frame is error. frame size is :" + videoWidth + " x " + videoHeight);
        } else {
            aeLayerManager.rewindExport();
            long ptsUs = 0;
            while (exportMode && !aeLayerManager.isExportEnd()) {
                // A new frame is read only after the previous one is written, so a frame waiting
                // for the encoder is kept across passes.
                if (!hasFrame) {
                    hasFrame = aeLayerManager.readExportFrame(frameBuffer);
                    writeBuf = frameBuffer;

                    // Without GPU rendering and in YUV mode, frameBuffer is converted into
                    // yuvFrame and that buffer is written; otherwise frameBuffer is written as
                    // read.
                    if (!gpuRender) {
                        if (yuvMode && yuvFrame != null) {
                            ColorConverter.convert(frameBuffer, videoWidth, yuvFrame, videoWidth, videoWidth, videoHeight);
                            writeBuf = yuvFrame;
                        }
                    }
                }

                if (hasFrame && yuvExporter.isReady()) {
                    yuvExporter.beginFrame();
                    yuvExportOk = true;

                    packExportProgress(ptsUs);
                    yuvExporter.writeFrame(writeBuf, ptsUs);
                    ptsUs += frameDurationUs;
                    hasFrame = false;
                } else {
                    // Polls every millisecond while no frame is available or the encoder is not
                    // ready.
                    MediaUtils.sleepMs(1);
                }
            }
            yuvExporter.stop();
            yuvExporter.release();
        }
    }

    /**
     * Draws each decoded frame onto the encoder's input surface, tagging it with a timestamp
     * stepped by frameDurationUs. An exception here reaches run's outer catch, which reports error
     * -101.
     */
    private void exportOpenGl() throws Exception {
        GlUtils.prepareGl();
        LSOLog.d("AEComposition use OpenGL Export frame ...");
        exportPath = FileUtils.createMp4Path();
        glExporter = new VideoEncoder();
        glExporter.init();
        int bitrate = computeBitrate();
        glExporter.setup(videoWidth, videoHeight, bitrate, frameRate, exportPath);
        glExporter.start();
        glExporter.makeCurrent();

        GlViewport.setSize(videoWidth, videoHeight);
        GlViewport.apply();

        AeFrameDrawer glDraw = new AeFrameDrawer(videoWidth, videoHeight, videoWidth, videoHeight, DrawPadUpdateMode.AUTO_FLUSH);
        glDraw.setRenderEnabled(true);
        long ptsUs = 0;
        boolean hasFrame = false;
        aeLayerManager.rewind();
        while (exportMode && !aeLayerManager.isFrameEnd()) {
            if (!hasFrame) {
                hasFrame = aeLayerManager.readFrame(frameBuffer);
            }
            if (!hasFrame) continue;

            glDraw.loadFrame(frameBuffer, 0, true);
            // A failed check aborts the whole export with an exception.
            boolean keyOk = LayerShader.checkKey(0, 0, 0, 0, 3);
            if (!keyOk) {
                throw new Exception("AeComposition no key.");
            }

            glDraw.updateTexture();
            glDraw.drawLayers();
            glDraw.drawToSurface();

            LayerShader.finishDraw();
            // Drains already encoded output before the next frame is submitted with swapBuffers.
            glExporter.drainEncoder();
            packExportProgress(ptsUs);

            glExporter.swapBuffers(ptsUs);
            ptsUs += frameDurationUs;
            hasFrame = false;
        }
        glExporter.stop();
        glExporter.release();
        glExporter = null;
    }

    /**
     * Worker body. It reads geometry and timing, builds the audio track, runs the preview or waits
     * for export, encodes, muxes and reports, then cleans up. Any exception releases GL, the
     * manager and the player, and reports -101.
     */
    @Override
    public void run() {
        try {
            videoWidth = aeLayerManager.getWidth();
            videoHeight = aeLayerManager.getHeight();

            frameDurationUs = aeLayerManager.getFrameIntervalUs();
            aeDurationUs = aeLayerManager.getDurationUs();
            frameRate = aeLayerManager.getFrameRate();
            if (layerCount > 1) {
                aeLayerManager.combineLayers();
            }
            // padDurationUs receives the full duration before the cut clamp below.
            padDurationUs = aeDurationUs;
            frameBuffer = new byte[videoWidth * videoHeight * 3 / 2];
            // Example: a 10 s composition with a 6 s cut continues as 6 s.
            if (cutDurationUs > 0 && cutDurationUs < aeDurationUs) {
                aeDurationUs = cutDurationUs;
            }

            // The audio track is the mixer's output when layers were added, the single added file
            // when there is one (trimmed when the cut is shorter than it), or else a silent mixer
            // track matching the composition length.
            if (audioLayerAdded) {
                audioLayerHolder.startMix();
            } else if (addedAudioPath != null) {
                audioSourcePath = addedAudioPath;
                // mediaInfo.aDuration is in seconds, hence the 1e6 factor; e.g. a 6 s cut over 30
                // s of audio writes a 6 s wav.
                if (cutDurationUs > 0 && cutDurationUs <= aeDurationUs) {
                    aeDurationUs = cutDurationUs;
                    BoxMediaInfo mediaInfo = new BoxMediaInfo(addedAudioPath);
                    if (mediaInfo.prepare() && aeDurationUs < mediaInfo.aDuration * 1000000f) {
                        BoxVideoEditor processHandle = new BoxVideoEditor();
                        String audioPath = audioSourcePath;
                        float durationS = aeDurationUs / 1000000f;
                        if (FileUtils.fileExist(audioPath) && durationS > 0.0f) {
                            // cut the audio to the composition duration as 16-bit PCM
                            List cmd = new ArrayList();
                            String wavPath = FileUtils.createWavPath();
                            cmd.add("-i");
                            cmd.add(audioPath);
                            cmd.add("-ss");
                            cmd.add("0.0");
                            cmd.add("-t");
                            cmd.add(String.valueOf(durationS));
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("pcm_s16le");
                            cmd.add("-y");
                            cmd.add(wavPath);
                            String[] editorCmd = new String[cmd.size()];
                            for (int i = 0; i < cmd.size(); i++)
                                editorCmd[i] = (String) cmd.get(i);

                            if (processHandle.executeVideoEditor(editorCmd) == 0) {
                                audioPath = wavPath;
                            } else {
                                FileUtils.deleteFile(wavPath);
                                // A failed trim leaves the audio source null, so preview plays no
                                // file and mergeAudio returns null, exporting the video alone.
                                audioPath = null;
                            }
                        } else {
                            LSOLog.e("audio process error,return original media.  durationS:" + durationS);
                        }
                        audioSourcePath = audioPath;
                        tempFiles.add(audioSourcePath);
                        audioLayerAdded = true;
                    }
                }
                // The mixer is not needed when a single file supplies the audio.
                if (audioLayerHolder != null) {
                    audioLayerHolder.release();
                    audioLayerHolder = null;
                }
            } else {
                audioLayerHolder.prepare(aeDurationUs / 1000000f);
                audioLayerHolder.startMix();
                audioLayerAdded = true;
            }
            final GlViewport viewport = new GlViewport(this);
            aeLayerManager.setDecodeListener(viewport);
            aeLayerManager.prepare();

            // Whatever the mixer produced becomes the audio source and is marked for deletion with
            // the other temp files.
            if (audioLayerHolder != null) {
                audioSourcePath = audioLayerHolder.getMixedAudioPath();
                audioLayerHolder.release();
                audioLayerHolder = null;
                tempFiles.add(audioSourcePath);
            }
            mergeSourcePath = audioSourcePath;

            audioThread = new Thread(new AudioThreadRunnable(this));
            audioThread.start();

            buffering.set(false);
            if (userListener != null) {
                aeLayerManager.setLayerCallback(userListenerTag, new AeLayerCallback(this));
            }
            boolean gotPreview = false;
            // With a preview requested, runPreview returns after its loop ends; otherwise built is
            // set and signalFrame releases startExport's wait.
            if (previewRunning) {
                gotPreview = runPreview();
                previewRunning = false;
            } else {
                built = true;
                signalFrame();
            }

            buffering.set(false);
            // A preview that ended without cancel and without a switch to export is reported
            // complete with no output path.
            if (gotPreview && !exportMode && !cancelled.get()) {
                packCompletion(null);
            }
            // After a preview the worker idles here; startExport setting exportMode or cancel
            // clearing running lets it continue.
            while (!exportMode && running) {
                MediaUtils.sleepMs(1);
            }

            exportFinished = exportMode;
            try {
                // Waits for the audio load thread without a timeout; an exception here sends
                // export down the OpenGL path.
                joinAudioThread();
            } catch (Exception e) {
                LSOLog.d("export video use yuv error.");
                yuvExportOk = false;
            }

            if (exportMode && !cancelled.get()) {
                // The byte encoder runs only while no export file exists yet or an earlier step
                // marked it failed; if it throws, the OpenGL encoder produces the file instead.
                if (!yuvExportOk || exportPath == null) {
                    try {
                        exportYuv();
                    } catch (Exception e) {
                        LSOLog.d("export video use yuv error.");
                        yuvExportOk = false;
                    }
                }
                if (!yuvExportOk) {
                    exportOpenGl();
                }
                // Otherwise the audio thread is joined first, then the export is muxed; a failed
                // mux reports the silent video, and a successful one deletes it.
                if (mergeAudioNeeded.get() && FileUtils.fileExist(tempMergePath)) {
                    running = false;
                    packCompletion(tempMergePath);
                } else {
                    if (audioThread != null) {
                        audioThread.join();
                    }
                    if (!cancelled.get()) {
                        String result = mergeAudio(exportPath, mergeSourcePath);
                        if (result == null) {
                            result = exportPath;
                        } else {
                            FileUtils.deleteFile(exportPath);
                        }
                        running = false;
                        packCompletion(result);
                    }
                }
            }
            running = false;
            onRunEnd();

            // A cancelled run deletes any partial outputs.
            if (cancelled.get()) {
                FileUtils.deleteFile(tempMergePath);
                FileUtils.deleteFile(exportPath);
                exportPath = null;
            }
            if (renderThread != null) {
                try {
                    // Waits at most 300 ms for the render thread started by runPreview.
                    renderThread.join(300);
                    renderThread = null;
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            // A cancelled run releases the layer manager that cancel left to this thread.
            if (cancelled.get() && aeLayerManager != null) {
                aeLayerManager.release();
                aeLayerManager = null;
            }
            // Wakes any caller still blocked in waitForFrame.
            signalFrame();
        } catch (Exception e) {
            LSOLog.e("AEComposition run is error!!!" + e);
            packErrorMessage(-101);
            LayerShader.release();
            if (windowSurface != null) {
                windowSurface.release();
                windowSurface = null;
            }
            if (eglHelper != null) {
                eglHelper.release();
                eglHelper = null;
            }
            if (aeLayerManager != null) {
                aeLayerManager.release();
                aeLayerManager = null;
            }
            releasePlayer();
            joinAudioThread();
            onRunEnd();
            previewRunning = false;
            signalFrame();
            e.printStackTrace();
        }
    }

    /**
     * Static, so the start handshake is shared by every instance: a start method clears
     * frameReady, starts the worker and waits; the worker sets it and notifies.
     */
    private static Object pauseLock = new Object();
    private static volatile boolean frameReady = false;

    /**
     * Loops until the flag is set and ignores interrupts, so it returns only after signalFrame.
     */
    static void waitForFrame() {
        synchronized (pauseLock) {
            while (!frameReady) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    static void signalFrame() {
        synchronized (pauseLock) {
            frameReady = true;
            pauseLock.notify();
        }
    }

    /**
     * Draws frameBuffer to the preview surface with presentation time audioTimeUs in nanoseconds,
     * e.g. 40,000 µs gives 40,000,000 ns. A failed check reports -105 and draws nothing.
     */
    private void renderFrame() {
        firstFrame = false;
        audioFrameReady = false;

        drawPad.loadFrame(frameBuffer, 0, true);
        boolean ok = LayerShader.checkKey(0, 0, 0, 0, 3);
        if (!ok) {
            packErrorMessage(-105);
        } else {
            drawPad.updateTexture();
            drawPad.drawLayers();
            drawPad.drawToSurface();
            LayerShader.finishDraw();

            long timeNs = audioTimeUs * 1000;
            windowSurface.setPresentationTime(timeNs);
            windowSurface.swapBuffers();
            packUpdate(audioTimeUs);
        }
    }

    /**
     * Static, so a start on any instance first waits for the latest cancel runnable.
     */
    static Thread cancelThread = null;
    Thread audioLoadThread = null;

    /**
     * Joins the audio load thread without a timeout, then forgets it.
     */
    private void joinAudioThread() {
        if (audioLoadThread != null) {
            try {
                audioLoadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioLoadThread = null;
        }
    }

    /**
     * The start methods call this first, so a new run waits up to 500 ms for the previous cancel
     * runnable.
     */
    private static void joinCancelThread() {
        if (cancelThread != null) {
            try {
                cancelThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            cancelThread = null;
        }
    }

    /**
     * Builds an EGL window surface on previewSurface, starts the player and creates the drawer
     * scaled to the pad size. It signals the waiting caller, then loops until cancel, completion
     * or the end of a non-looping preview. Returns true whenever the loop exits without an
     * exception.
     */
    private boolean runPreview() throws Exception {
        boolean firstResult;
        firstResult = false;
        eglHelper = new EglCore(1);
        // startPreview already required a valid surface before the worker started.
        if (previewSurface != null) {
            windowSurface = new EglWindowSurface(eglHelper, previewSurface);
            built = windowSurface.createSurface();
            if (!built) {
                if (eglHelper != null) {
                    eglHelper.release();
                    eglHelper = null;
                }
                LSOLog.e("AeComposition build window surface error.");

                throw new Exception("AeComposition build window surface error.");
            }
        }
        audioPlayer.setDataSource(audioSourcePath, "ae audio play path error .");
        audioPlayer.play();
        audioPlayer.setLooping(previewLooping);
        windowSurface.makeCurrent();
        GlViewport.setSize(drawPadWidth, drawPadHeight);
        GlViewport.apply();
        LayerShader.init();

        drawPad = new AeFrameDrawer(videoWidth, videoHeight, drawPadWidth, drawPadHeight, DrawPadUpdateMode.AUTO_FLUSH);

        drawPad.setRenderEnabled(true);
        drawPad.setScaledToPadSize();

        // Applies a filter chosen before drawPad existed, then clears the queue.
        if (pendingFilterMode == 1 && pendingFilter != null) {
            drawPad.switchFilterTo(pendingFilter);
            pendingFilterMode = 0;
            pendingFilter = null;
            pendingFilterList = null;
        } else if (pendingFilterMode == 2 && pendingFilterList != null) {
            drawPad.switchFilterList(pendingFilterList);
            pendingFilterMode = 0;
            pendingFilterList = null;
            pendingFilter = null;
        }

        // Flags are set before signalFrame so that startPreview reads built as true.
        previewRunning = true;
        built = true;
        running = true;
        previewRunning = true;
        signalFrame();

        // Pre-decodes the first frame so it can be drawn without waiting on the audio clock.
        audioFrameReady = aeLayerManager.readFrame(frameBuffer);
        audioTimeUs = aeLayerManager.getFrameTimeUs();

        try {
            if (audioLoadThread == null) {
                audioLoadThread = new Thread(new AudioLoadRunnable(this));
                audioLoadThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            audioLoadThread = null;
            FileUtils.deleteFile(exportPath);
            exportPath = null;
        }

        boolean done = false;
        // Each pass checks cancel and completion, then either plays paced frames or serves seeks;
        // the final break is reached when cancelled or when a non-looping player has completed.
        while (previewRunning) {
            if (!cancelled.get()) {
                if (previewLooping) {
                    // the player wrapped around, restart the frames too
                    if (audioPlayer.loopRestarted) {
                        aeLayerManager.rewind();
                        audioPlayer.loopRestarted = false;
                        chunkIndex = 0;
                    }
                    done = false;
                } else {
                    done = audioPlayer.completed;
                }
                if (!done) {
                    if (!seekMode.get()) {
                        if (!audioFrameReady) {
                            audioFrameReady = aeLayerManager.readFrame(frameBuffer);
                            audioTimeUs = aeLayerManager.getFrameTimeUs();
                        }
                        if (previewPaused.get()) {
                            audioPlayer.pause();
                            MediaUtils.sleepMs(1);
                        } else {
                            // With no frame held before the end, the loop pauses the player,
                            // blocks in bufferFrames and resumes it. At the end a non-looping
                            // preview stops and a looping one rewinds frames and seeks the player
                            // to 0.
                            if (!audioFrameReady) {
                                if (!aeLayerManager.isFrameEnd()) {
                                    if (!disablePreviewBuffering) {
                                        //buffering
                                        audioPlayer.pause();
                                        packBuffering(true);
                                        buffering.set(true);
                                        aeLayerManager.bufferFrames();
                                        buffering.set(false);
                                        audioPlayer.play();
                                        packBuffering(false);
                                    }
                                } else if (!previewLooping) {
                                    break;
                                } else {
                                    aeLayerManager.rewind();
                                    audioPlayer.loopRestarted = false;
                                    chunkIndex = 0;
                                    if (audioPlayer.mediaPlayer != null) {
                                        audioPlayer.mediaPlayer.seekTo(0);
                                    }
                                }
                            }
                            boolean audioReady = false;
                            long frameTimeUs;
                            // after the first frame, the frames follow the audio play position
                            if (!firstFrame) {
                                frameTimeUs = audioTimeUs;

                                if (lastAudioTimeUs == -1) {
                                    audioReady = true;
                                    lastAudioTimeUs = 0;
                                } else {
                                    long currentPlayUs = audioPlayer.getPlayPositionMs() * 1000;
                                    if (currentPlayUs > frameTimeUs + frameDurationUs) {// skip frames
                                        audioReady = true;
                                        audioSkipped = true;
                                    } else if (currentPlayUs > frameTimeUs) {
                                        audioReady = true;
                                        lastAudioTimeUs = currentPlayUs;
                                        int lastIndex = (int) (currentPlayUs / frameDurationUs);
                                        if (currentPlayUs <= 0) {
                                            chunkIndex = 0;
                                        }
                                        if (lastIndex > chunkIndex) {
                                            chunkIndex = lastIndex;
                                        }
                                        audioSkipped = false;
                                    }
                                }
                                if (!audioReady) {
                                    MediaUtils.sleepMs(1);
                                    continue;
                                }
                            }
                            if (audioFrameReady) {
                                audioFrameReady = false;
                                if (!audioSkipped) {
                                    renderFrame();
                                }
                            } else if (aeLayerManager != null && !aeLayerManager.isFrameEnd() && chunkIndex > 10) {
                                audioPlayer.getPlayPositionMs();
                            }
                        }
                    } else {
                        // The seek time maps to a frame index, e.g. 1,000,000 / 40,000 gives frame
                        // 25; it is drawn once, and later passes sleep 10 ms until the seek time
                        // changes.
                        if (lastSeekFrame != seekTimeUs) {
                            lastSeekFrame = seekTimeUs;
                            int currentFrame = (int) (seekTimeUs / frameDurationUs);
                            audioFrameReady = aeLayerManager.seekFrame(frameBuffer, currentFrame);
                            audioTimeUs = aeLayerManager.getFrameTimeUs();
                            if (audioFrameReady) {
                                renderFrame();
                            }
                            continue;
                        }
                        MediaUtils.sleepMs(10);
                    }
                    continue;
                }
            }
            break;
        }
        // After the loop the drawer and EGL objects are released, and the render thread is started
        // only if none exists.
        drawPad.release();
        drawPad = null;
        previewRunning = false;

        if (renderThread == null) {
            renderThread = new Thread(new RenderThreadRunnable(this));
            renderThread.start();
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (eglHelper != null) {
            eglHelper.release();
            eglHelper = null;
        }
        previewRunning = false;
        firstResult = true;

        return firstResult;
    }

    Thread renderThread = null;

    @Override
    public void finalize() {
        release();
    }

    /**
     * Requires both encode and decode support.
     */
    public boolean isSupport() {
        if (!DeviceConfig.isEncodeSupported()) {
            return false;
        } else return DeviceConfig.isDecodeSupported();
    }

    public boolean isPlaying() {
        if (audioPlayer != null) {
            return audioPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        cancel();
    }

    /**
     * Stops the preview and export loops by flag. The cancel runnable starts only while running,
     * and running is cleared first, so a second call starts no other. While running, the worker
     * releases the layer manager when its loop ends; otherwise it is released at once. Either way
     * add calls that check it return null afterwards.
     */
    public void cancel() {
        cancelled.set(true);
        previewRunning = false;

        exportMode = false;
        if (running) {
            running = false;
            cancelThread = new Thread(new CancelRunnable());
            cancelThread.start();
        } else if (aeLayerManager != null) {
            aeLayerManager.release();
            aeLayerManager = null;
        }
    }


    /**
     * A null asset leaves any earlier path in place.
     */
    public void addAeModuleAudio(LSOAudioAsset audioAsset) {
        if (audioAsset != null) {
            addedAudioPath = audioAsset.getAudioPath();
        }
    }


    public void addAeModuleAudio(String audioPath) {
        addedAudioPath = audioPath;
    }

    /**
     * On success the duration is refreshed and the AE layer count grows. audioChannels is taken
     * from the first composition whose image asset count is nonzero.
     */
    public AEJsonLayer addAeLayer(AEComposition aeJson) {
        AEJsonLayer layer = null;
        if (aeLayerManager != null && aeJson != null) {
            if (audioChannels == 0) {
                audioChannels = aeJson.getImageAssets() != null ? aeJson.getImageAssets().keySet().size() : 0;
            }
            layer = aeLayerManager.addAeLayer(aeJson);
            if (layer != null) {
                aeDurationUs = aeLayerManager.getDurationUs();
                layerCount++;
            }
        }
        return layer;
    }

    /**
     * Like the composition variant but leaves audioChannels unchanged.
     */
    public AESegmentLayer addAeLayer(List clips) {
        AESegmentLayer layer = null;
        if (aeLayerManager != null) {
            layer = aeLayerManager.addAeLayer(clips);
            if (layer != null) {
                aeDurationUs = aeLayerManager.getDurationUs();
                layerCount++;
            }
        }
        return layer;
    }


    /**
     * Bitmap layers change neither the duration nor the AE layer count.
     */
    public BitmapLayer addBitmapLayer(Bitmap pngLayer) {
        BitmapLayer bitmapLayer = null;
        if (aeLayerManager != null) {
            bitmapLayer = aeLayerManager.addBitmapLayer(pngLayer);
        }
        return bitmapLayer;
    }

    public BitmapLayer addBitmapLayer(ArrayList sequence, long durationUs, boolean canOverlap) {
        BitmapLayer layer = null;
        if (aeLayerManager != null) {
            layer = aeLayerManager.addBitmapLayer(sequence, durationUs, canOverlap);
        }
        return layer;
    }

    /**
     * The asset becomes the single audio path only when no path is set, the mixer has already been
     * released and its length is within one second of the composition, e.g. 9.6 s against 10 s.
     * Otherwise it goes to the mixer, or returns null when ensureAudioLayer fails.
     */
    public AudioLayer addAudioLayer(LSOAudioAsset audioAsset) {
        AudioLayer layer = null;
        if (audioAsset != null && MediaUtils.abs(audioAsset.getDurationUs() - aeDurationUs) < 1000000 && addedAudioPath == null && audioLayerHolder == null) {
            addedAudioPath = audioAsset.getAudioPath();
        } else {
            if (ensureAudioLayer()) {
                layer = audioLayerHolder.addAudioLayer(audioAsset);
                audioLayerAdded = audioLayerAdded || layer != null;
            }
        }
        return layer;
    }

    /**
     * Always goes through the mixer; returns null when it cannot be prepared.
     */
    public AudioLayer addAudioLayer(String audiopath, long startTimePos, long startTimeInAsset, long endTimeInAsset) {
        AudioLayer layer = null;

        if (ensureAudioLayer()) {
            layer = audioLayerHolder.addAudioLayer(audiopath, startTimePos, startTimeInAsset, endTimeInAsset);
            audioLayerAdded = audioLayerAdded || layer != null;
        }

        return layer;
    }

    /**
     * The path becomes the single audio path only when none is set and the mixer has been
     * released; otherwise it is mixed.
     */
    public AudioLayer addAudioLayer(String audiopath) {
        AudioLayer layer = null;
        if (audiopath != null && addedAudioPath == null && audioLayerHolder == null) {
            addedAudioPath = audiopath;
        } else {
            if (ensureAudioLayer()) {
                layer = audioLayerHolder.addAudioLayer(audiopath);
                audioLayerAdded = audioLayerAdded || layer != null;
            }
        }
        return layer;
    }

    /**
     * Returns a layer only while the mixer is running.
     */
    public AudioLayer getAEAudioLayer() {
        if ((audioLayerHolder != null) && audioLayerHolder.isRunning()) {
            return audioLayerHolder.aeAudioLayer;
        }
        return null;
    }

    /**
     * When the manager reports an audio path, it replaces addedAudioPath; the AE layer count is
     * not changed.
     */
    public AEVideoLayer addVideoLayer(String sourcePath) throws IOException {
        AEVideoLayer layer = null;
        if (aeLayerManager != null) {
            layer = aeLayerManager.addVideoLayer(sourcePath);
            if (layer != null) {
                aeDurationUs = aeLayerManager.getDurationUs();
                String src = aeLayerManager.getAudioPath();
                if (src != null) {
                    addedAudioPath = src;
                }
            }
        }
        return layer;
    }

    public AEMVLayer addMVLayer(String alphaVideoPath, String alphaPngPath) {
        AEMVLayer layer = null;
        if (aeLayerManager != null) {
            layer = aeLayerManager.addMVLayer(alphaVideoPath, alphaPngPath);
            if (layer != null) {
                aeDurationUs = aeLayerManager.getDurationUs();
                String src = aeLayerManager.getAudioPath();
                if (src != null) {
                    addedAudioPath = src;
                }
            }
        }
        return layer;
    }

    public long getAeDurationUs() {
        return aeDurationUs;
    }

    /**
     * Accepted only while the mixer exists and is not yet running, so it must come before audio
     * layers are added and before run releases the mixer.
     */
    public void setCutDurationUS(long durationUs) {
        if (audioLayerHolder == null || audioLayerHolder.isRunning()) {
            LSOLog.e("AECompisition setCutDurationUS error. must call before addAudioLayer(增加声音前调用)");
        } else {
            cutDurationUs = durationUs;
            aeLayerManager.setCutDurationUs(durationUs);
        }
    }

    public void setPreviewLooping(boolean loop) {
        previewLooping = loop;
    }

    /**
     * When a worker is already running after a preview, setting exportMode alone lets run leave
     * its wait loop; otherwise a new worker starts and the call blocks until it signals. Returns
     * built, which is false when the manager cannot start.
     */
    public boolean startExport() {
        joinCancelThread();
        boolean reallyRun = false;
        if (aeLayerManager.canStart()) {
            previewRunning = false;

            exportMode = true;
            if (!running) {
                frameReady = false;
                new Thread(this).start();
                waitForFrame();
            }
            reallyRun = built;
        }
        return reallyRun;
    }

    /**
     * Needs a valid surface and a manager that can start; returns built after the worker has
     * signalled.
     */
    public boolean startPreview() {
        joinCancelThread();
        boolean reallyRun = false;
        if (previewSurface != null && previewSurface.isValid() && aeLayerManager.canStart()) {
            previewRunning = true;

            exportMode = false;
            if (!running) {
                frameReady = false;
                new Thread(this).start();
                waitForFrame();
            }
            reallyRun = built;
        }
        return reallyRun;
    }

    /**
     * Leaving seek mode moves the player to the last seek time in milliseconds, e.g. 2,500,000 µs
     * gives 2500 ms. It then clears both seek markers and resumes playback.
     */
    public void setSeekMode(boolean enabled) {
        seekMode.set(enabled);
        if (audioPlayer != null) {
            if (enabled) {
                audioPlayer.pause();
            } else {
                if (audioPlayer.mediaPlayer != null) {
                    audioPlayer.mediaPlayer.seekTo((int) seekTimeUs / 1000);
                }
                seekTimeUs = -1;
                lastSeekFrame = -1;
                audioPlayer.resume();
            }
        }
    }

    /**
     * Accepts times from 0 to the manager's seek duration and enters seek mode; the preview loop
     * decodes the frame, and the player is moved in milliseconds.
     */
    public void seekToTimeUs(long seekTo) {
        if (seekTo >= 0 && aeLayerManager != null && seekTo <= aeLayerManager.getSeekDurationUs()) {
            if (!seekMode.get()) {
                seekMode.set(true);
            }
            if (audioPlayer != null) {
                if (audioPlayer.mediaPlayer != null) {
                    audioPlayer.mediaPlayer.seekTo((int) seekTo / 1000);
                }
            }
            seekTimeUs = seekTo;
        }
    }


    public boolean isExportMode() {
        return exportMode;
    }

    /**
     * Has no effect when there is no player.
     */
    public void pausePreview() {
        if (audioPlayer != null) {
            previewPaused.set(true);
            audioPlayer.pause();
        }
    }

    /**
     * The pause flag is cleared even when there is no player.
     */
    public void resumePreview() {
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
        previewPaused.set(false);
    }

    /**
     * The volume is stored only when a player exists.
     */
    public void setPlayerVolume(float volume) {
        if (audioPlayer != null) {
            audioPlayer.setVolume(volume);
            playerVolume = volume;
        }
    }

    /**
     * Read when runPreview sets the viewport and creates the drawer, so a change takes effect at
     * the next preview start.
     */
    public void updateDrawPadSize(int width, int height) {
        drawPadWidth = width;
        drawPadHeight = height;
    }

    public void setSurface(Surface surface) {
        previewSurface = surface;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Without a drawer the filter is queued for runPreview; a later call replaces the queued one.
     */
    public void switchFilterTo(Filter filter) {
        if (drawPad != null) {
            drawPad.switchFilterTo(filter);
        } else {
            pendingFilterMode = 1;
            pendingFilter = filter;
        }
    }

    public void switchFilterList(List filters) {
        if (drawPad != null) {
            drawPad.switchFilterList(filters);
        } else {
            pendingFilterMode = 2;
            pendingFilterList = filters;
        }
    }

    /**
     * When disabled, the preview loop keeps polling instead of pausing the player to buffer.
     */
    public void setDisablePreviewBuffering(boolean disable) {
        disablePreviewBuffering = disable;
    }

    public boolean isBuffering() {
        return buffering.get();
    }

    /**
     * Zero or negative leaves computeBitrate to choose from the frame area.
     */
    public void setExportBitrate(int bitrate) {
        exportBitrate = bitrate;
    }
}
