package com.lansosdk.box;

// Stand-in of the LanSong SDK's FrameBuffer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FrameBuffer {

    public FrameBuffer(int width, int height) {
    }

    public static int generateTexture() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
    }
}
