package com.lansosdk.box;

import android.view.Surface;

// Stand-in of the LanSong SDK's AudioProcessor (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioProcessor {

    public void configure(int width, int height, int bitrate, int frameRate, String outputPath) {
    }

    public void enableAudio() {
    }

    public Surface getInputSurface() {
        return null;
    }

    public boolean process(byte[] data) {
        return false;
    }

    public void release() {
    }

    public void signalFrame() {
    }

    public void start() {
    }

    public void writeEndOfStream(long timeUs) {
    }
}
