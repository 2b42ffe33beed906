package com.lansosdk.box;

import java.nio.IntBuffer;

// Stand-in of the LanSong SDK's MvDecoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class MvDecoder {

    public MvDecoder(String sourcePath, String overlayPath) {
    }

    public long getCurrentTimeUs() {
        return 0;
    }

    public boolean isEnded() {
        return false;
    }

    public void prepare() {
    }

    public void readFrame(IntBuffer pixels) {
    }

    public void release() {
    }
}
