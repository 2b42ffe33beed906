package com.lansosdk.box;

// Stand-in of the LanSong SDK's FrameRenderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FrameRenderer {

    public FrameRenderer(int padWidth, int padHeight, int layerWidth, int layerHeight) {
    }

    public FrameRenderer(int padWidth, int padHeight, Object frameWidth, Object frameHeight, boolean useAudio) {
    }

    public void draw() {
    }

    public int getTextureId() {
        return 0;
    }

    public void pushFrame(byte[] frameData, int rotation, boolean flipVertical, boolean flipHorizontal) {
    }

    public void pushNV21Data(byte[] yuvData, int yuvSize, boolean flipVertical, boolean flipHorizontal) {
    }

    public void release() {
    }

    public void render() {
    }
}
