package com.lansosdk.box;

// Stand-in of the LanSong SDK's listener for a finished audio mix (the mixed file's path).
public interface OnAudioPadExecuteCompletedListener {
    void onCompleted(String dstPath);
}
