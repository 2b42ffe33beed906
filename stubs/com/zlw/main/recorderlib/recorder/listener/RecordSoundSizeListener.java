// Stand-in for ZlwAudioRecorder's RecordSoundSizeListener (com.zlw.main.recorderlib), which is not
// served.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
