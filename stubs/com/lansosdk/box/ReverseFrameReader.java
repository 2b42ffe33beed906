package com.lansosdk.box;

// Stand-in of the LanSong SDK's ReverseFrameReader (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class ReverseFrameReader {

    public ReverseFrameReader(BoxMediaInfo mediaInfo) {
    }

    public long getDurationUs() {
        return 0;
    }

    public boolean hasNextFrame() {
        return false;
    }

    public boolean isFinished() {
        return false;
    }

    public long readFrame(byte[] frameBuffer) {
        return 0;
    }

    public void release() {
    }

    public void start() {
    }

    public void stop() {
    }
}
