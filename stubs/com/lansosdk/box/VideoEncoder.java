package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoEncoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoEncoder {

    public void bindSurface() {
    }

    public boolean configure(Object p0, Object p1, int p2, int p3, String p4) {
        return false;
    }

    public void create() {
    }

    public long drainEncoder() {
        return 0;
    }

    public void encodeFrame() {
    }

    public long encodeFrame(long p0) {
        return 0;
    }

    public long finishEncode() {
        return 0;
    }

    public void init() {
    }

    public boolean isStarted() {
        return false;
    }

    public void makeCurrent() {
    }

    public int pollOutput() {
        return 0;
    }

    public void prepare() {
    }

    public void release() {
    }

    public boolean setup(Object p0, Object p1, int p2, int p3, String p4) {
        return false;
    }

    public boolean setup(int p0, int p1, int p2, int p3, String p4) {
        return false;
    }

    public void signalEndOfInput() {
    }

    public void signalEndOfStream() {
    }

    public void start() {
    }

    public void startEncode() {
    }

    public long stop() {
        return 0;
    }

    public void submitFrame(long p0) {
    }

    public void swapBuffers(long p0) {
    }

    public void updateTimestamp(long p0) {
    }
}
