package com.lansosdk.videoeditor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.lansosdk.box.AudioLayer;
import com.lansosdk.box.LayerShader;
import com.lansosdk.box.OnAudioPadExecuteCompletedListener;
import com.lansosdk.box.onAudioPadProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

// Stand-in of the LanSong SDK's AudioPadExecute (mixes audio layers over a video's sound, a
// renderer): keeps the layers it is given; start needs the SDK's key, which is refused here, so
// it fails as the unlicensed SDK does and no listener is called.
public class AudioPadExecute {

    private static final String TAG = "AudioPadExecute";

    private final AudioLayer mainAudioLayer;
    private final List<AudioLayer> layers = new ArrayList<>();
    private final long durationUs;
    private onAudioPadProgressListener progressListener;
    private OnAudioPadExecuteCompletedListener completedListener;

    public AudioPadExecute(Context context, String videoPath) throws Exception {
        if (videoPath == null || !new File(videoPath).isFile()) {
            throw new FileNotFoundException("AudioPadExecute input path is error: " + videoPath);
        }
        durationUs = readDurationUs(videoPath);
        mainAudioLayer = new AudioLayer(videoPath, 0);
        layers.add(mainAudioLayer);
    }

    public AudioLayer addAudioLayer(String audioPath) {
        return addAudioLayer(audioPath, 0);
    }

    public AudioLayer addAudioLayer(String audioPath, long startTimeUs) {
        AudioLayer layer = new AudioLayer(audioPath, startTimeUs);
        layers.add(layer);
        return layer;
    }

    public AudioLayer getMainAudioLayer() {
        return mainAudioLayer;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public void setOnAudioPadProgressListener(onAudioPadProgressListener listener) {
        progressListener = listener;
    }

    public void setOnAudioPadCompletedListener(OnAudioPadExecuteCompletedListener listener) {
        completedListener = listener;
    }

    /** False: the mix needs the SDK's key, and the key check refuses. */
    public boolean start() {
        if (!LayerShader.checkKey(0, 0, 0, 0, 2)) {
            Log.e(TAG, "AudioPadExecute no key; nothing is mixed");
        }
        return false;
    }

    private static long readDurationUs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) * 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
