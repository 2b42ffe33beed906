package com.lansosdk.box;

// Stand-in of the LanSong SDK's PixelBufferPool (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class PixelBufferPool {

    public PixelBufferPool(int width, int height) {
    }

    public int getRowBytes() {
        return 0;
    }

    public int getStride() {
        return 0;
    }

    public boolean readPixels(byte[] buffer) {
        return false;
    }
}
