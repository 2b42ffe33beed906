package com.lansosdk.box;

import android.view.Surface;

// Stand-in of the LanSong SDK's VideoDecoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoDecoder {

    public VideoDecoder(Surface surface, String videoPath) {
    }

    public long getDecodeTime() {
        return 0;
    }

    public boolean isEnded() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public boolean prepare() {
        return false;
    }

    public void release() {
    }

    public void setLooping(boolean looping) {
    }

    public void start() {
    }
}
