/*
 * Base callback for recording and playback events. Every hook is a no-op, so a subclass overrides
 * only the events it needs, with T as the recording result type.
 */
package com.pelnotro.android.lib_common.listener;

import android.media.MediaPlayer;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public abstract class RecordCallback<T> {

    /**
     * 有状态改变后回调
     */
    public void onStateChanged(RecordHelper.RecordState state) {

    }

    /**
     * 录音开始时回调
     */
    public void onStart() {

    }

    /**
     * 音量大小回调
     *
     * @param volume 音量大小
     */
    public void onVolume(int volume) {

    }

    /**
     * 音频时长回调
     *
     * @param time 已经录制的音频时长
     */
    public void onDuration(int time) {

    }

    /**
     * 录音流振幅
     */
    public void onAmplitude(float maxAmplitude) {

    }

    /**
     * 录音结果回调
     */
    public void onResult(T result) {

    }

    /**
     * 录音文件保存路径回调
     */
    public void onFilePath(String filePath) {

    }

    /**
     * 录音停止时回调
     */
    public void onStop() {

    }

    /**
     * The playback hooks pass in the MediaPlayer in use, so a subclass can query or control it at
     * start and at stop.
     */
    public void onPlaybackStart(MediaPlayer mediaPlayer) {

    }

    public void onPlaybackStop(MediaPlayer mediaPlayer) {

    }

}
