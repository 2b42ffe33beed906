package com.lansosdk.box;

import com.lansosdk.LanSongFilter.Filter;

// Stand-in of the LanSong SDK's VideoLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoLayer {
    public int layerHeight;
    public int layerWidth;
    public int padHeight;
    public int padWidth;

    public VideoLayer(Object p0, LSOVideoBody p1, Object p2, Object p3, DrawPadUpdateMode p4) {
    }

    public VideoLayer(Object p0, Object p1, Object p2, int p3, int p4, Object p5, Object p6, Filter p7, DrawPadUpdateMode p8) {
    }

    public void afterUpdateTexture() {
    }

    public long decodeFrame() {
        return 0;
    }

    public void drawLayer() {
    }

    public void init() {
    }

    public void initVisibleRegion() {
    }

    public boolean isDecoding() {
        return false;
    }

    public boolean isEnd() {
        return false;
    }

    public void markPendingAdd() {
    }

    public void releaseResources() {
    }

    public void runAnimations() {
    }

    public void setCurrentTimeUs(long p0) {
    }

    public void setRotate(float p0) {
    }

    public void setScaledValue(int p0, Object p1) {
    }

    public boolean updateTexture() {
        return false;
    }
}
