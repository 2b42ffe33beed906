package com.lansosdk.box;

import android.view.Surface;

// Stand-in of the LanSong SDK's BoxVideoEncoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class BoxVideoEncoder {
    public boolean started;

    public void drain() {
    }

    public Surface getInputSurface() {
        return null;
    }

    public void release() {
    }

    public boolean setup(Object width, Object height, int bitrate, int frameRate, String outputPath) {
        return false;
    }

    public void start() {
    }
}
