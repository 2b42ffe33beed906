package com.lansosdk.box;

// Stand-in of the LanSong SDK's ConcatFrameBuffer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class ConcatFrameBuffer {

    public ConcatFrameBuffer(int width, int height) {
    }

    public void bind() {
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
    }
}
