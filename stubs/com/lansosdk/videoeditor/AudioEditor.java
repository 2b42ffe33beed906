package com.lansosdk.videoeditor;

// Stand-in of the LanSong SDK's AudioEditor (native audio commands): nothing runs, so cancel has
// nothing to stop.
public class AudioEditor {

    public void cancel() {
    }
}
