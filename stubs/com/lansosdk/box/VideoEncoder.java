package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoEncoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoEncoder {

    public void bindSurface() {
    }

    public boolean configure(Object width, Object height, int bitrate, int frameRate, String outputPath) {
        return false;
    }

    public void create() {
    }

    public long drainEncoder() {
        return 0;
    }

    public void encodeFrame() {
    }

    public long encodeFrame(long timeUs) {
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

    public boolean setup(Object width, Object height, int bitrate, int frameRate, String outputPath) {
        return false;
    }

    public boolean setup(int width, int height, int bitrate, int frameRate, String outputPath) {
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

    public void submitFrame(long timeUs) {
    }

    public void swapBuffers(long timeUs) {
    }

    public void updateTimestamp(long timeUs) {
    }
}
