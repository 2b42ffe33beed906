package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoEncoder2 (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoEncoder2 {

    public void beginFrame() {
    }

    public void configure(int p0, int p1, int p2, int p3, String p4) {
    }

    public void encodeFrame(byte[] p0, long p1) {
    }

    public void finish() {
    }

    public long getEncodedDurationUS() {
        return 0;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isReadyForFrame() {
        return false;
    }

    public void prepareFrame() {
    }

    public void pushFrame(byte[] p0, long p1) {
    }

    public void release() {
    }

    public void setRotation(int p0) {
    }

    public boolean setup(int p0, int p1, int p2, Object p3, String p4) {
        return false;
    }

    public boolean setup(int p0, int p1, int p2, int p3, String p4) {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void writeFrame(byte[] p0, long p1) {
    }
}
