package com.lansosdk.box;

// Stand-in of the LanSong SDK's AacEncoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AacEncoder {

    public void release() {
    }

    public boolean setup(int sampleRate, int channels, int bitRate, String outputPath) {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }
}
