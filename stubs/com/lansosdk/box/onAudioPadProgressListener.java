package com.lansosdk.box;

// Stand-in of the LanSong SDK's listener for an audio mix's progress (time mixed so far, in us).
public interface onAudioPadProgressListener {
    void onProgress(AudioPad audioPad, long currentTimeUs);
}
