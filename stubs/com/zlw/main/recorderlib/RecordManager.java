// Plain stand-in for ZlwAudioRecorder's RecordManager (com.zlw.main.recorderlib), which is not
// served: there is no microphone here, so a recording is silence, written as an MP3 file as long as the take.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordManager {
    /** One MPEG-1 Layer III frame: 1152 samples at 44.1 kHz, mono, 32 kbit/s (104 bytes). */
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;
    private static final byte[] SILENT_FRAME = new byte[104];

    static {
        // Frame header; the side information and main data stay zero, which decodes as silence.
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x10;
        SILENT_FRAME[3] = (byte) 0xC4;
    }

    private static RecordManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
    private volatile RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private long startedAt;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;

    private RecordManager() {
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * The showLog flag is ignored here, while the library's init uses it to switch its logging on
     * or off.
     */
    public void init(Application application, boolean showLog) {
        this.application = application;
    }

    /**
     * This RecordFormat holds only MP3, while the library's also offers WAV and PCM, so every file
     * written here ends in .mp3.
     */
    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        this.soundSizeListener = listener;
    }

    /** Starts a take; the state and the (silent) sound size reach the listeners on the main thread. */
    public void start() {
        if (state == RecordHelper.RecordState.RECORDING) {
            return;
        }
        state = RecordHelper.RecordState.RECORDING;
        startedAt = SystemClock.uptimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyState(RecordHelper.RecordState.RECORDING);
                if (soundSizeListener != null) {
                    // Here the sound size is sent only once, as 0, when the take starts, while the
                    // library's recorder keeps reporting the measured level as it records.
                    soundSizeListener.onSoundSize(0);
                }
            }
        });
    }

    /** Ends the take: STOP, the file is written, FINISH, then the file goes to the result listener. */
    public void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        state = RecordHelper.RecordState.STOP;
        final long length = SystemClock.uptimeMillis() - startedAt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyState(RecordHelper.RecordState.STOP);
                File file;
                try {
                    file = writeSilence(length);
                } catch (IOException e) {
                    state = RecordHelper.RecordState.IDLE;
                    if (stateListener != null) {
                        stateListener.onError("录音文件保存失败：" + e.getMessage());
                    }
                    return;
                }
                state = RecordHelper.RecordState.FINISH;
                notifyState(RecordHelper.RecordState.FINISH);
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            }
        });
    }

    private void notifyState(RecordHelper.RecordState s) {
        if (stateListener != null) {
            stateListener.onStateChange(s);
        }
    }

    private File writeSilence(long lengthMs) throws IOException {
        if (application == null) {
            throw new IOException("RecordManager.init was not called");
        }
        File dir = new File(application.getFilesDir(), "Record");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "record_" + System.currentTimeMillis() + "." + format.name().toLowerCase());
        long frames = Math.max(1, Math.round(lengthMs / FRAME_MS));
        try (OutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        }
        return file;
    }
}
