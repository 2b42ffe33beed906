package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoEncoder2 (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoEncoder2 {

    public void beginFrame() {
    }

    public void configure(int width, int height, int frameRate, int bitrate, String outputPath) {
    }

    public void encodeFrame(byte[] yuvData, long timeUs) {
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

    public void pushFrame(byte[] yuvData, long timeUs) {
    }

    public void release() {
    }

    public void setRotation(int rotation) {
    }

    public boolean setup(int width, int height, int frameRate, Object bitrate, String outputPath) {
        return false;
    }

    public boolean setup(int width, int height, int frameRate, int bitrate, String outputPath) {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void writeFrame(byte[] yuvData, long timeUs) {
    }
}
