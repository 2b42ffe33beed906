package com.lansosdk.box;

// Stand-in of the LanSong SDK's GifDecoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class GifDecoder {

    public GifDecoder(String gifPath, int width, int height) {
    }

    public void advance() {
    }

    public void close() {
    }

    public void fillBuffer(byte[] buffer) {
    }

    public long getFrameDelay() {
        return 0;
    }

    public boolean hasFrame() {
        return false;
    }

    public void open() {
    }
}
