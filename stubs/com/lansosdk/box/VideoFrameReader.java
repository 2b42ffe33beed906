package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoFrameReader (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoFrameReader {
    public boolean endOfStream;

    public VideoFrameReader(String videoPath, String folderPath, int width, int height) {
    }

    public VideoFrameReader(VideoFrameSource source) {
    }

    public long getFrameTimeUs() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public boolean isEnd() {
        return false;
    }

    public VideoFrame readFrame() {
        return null;
    }

    public boolean readFrame(byte[] frameBuffer) {
        return false;
    }

    public void release() {
    }

    public void releaseFrame() {
    }

    public void rewind() {
    }

    public void start() {
    }
}
