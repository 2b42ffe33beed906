package com.lansosdk.box;

import java.nio.ByteBuffer;

// Stand-in of the LanSong SDK's FrameReader (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FrameReader {
    public boolean ready;

    public FrameReader(BoxMediaInfo mediaInfo) {
    }

    public FrameReader(int width, int height) {
    }

    public long getCurrentPtsUs() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public ByteBuffer read() {
        return null;
    }

    public void readFrame(byte[] frameBuffer) {
    }

    public void start() {
    }
}
