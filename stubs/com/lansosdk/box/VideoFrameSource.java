package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoFrameSource (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoFrameSource {
    public int vBitRate;
    public int vDuration;
    public int vFrameRate;

    public VideoFrameSource(String videoPath) {
    }

    public VideoFrameSource() {
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public boolean hasAudio() {
        return false;
    }

    public boolean prepare() {
        return false;
    }
}
