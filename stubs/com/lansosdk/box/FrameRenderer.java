package com.lansosdk.box;

// Stand-in of the LanSong SDK's FrameRenderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FrameRenderer {

    public FrameRenderer(int p0, int p1, int p2, int p3) {
    }

    public FrameRenderer(int p0, int p1, Object p2, Object p3, boolean p4) {
    }

    public void draw() {
    }

    public int getTextureId() {
        return 0;
    }

    public void pushFrame(byte[] p0, int p1, boolean p2, boolean p3) {
    }

    public void pushNV21Data(byte[] p0, int p1, boolean p2, boolean p3) {
    }

    public void release() {
    }

    public void render() {
    }
}
