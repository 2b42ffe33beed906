package com.lansosdk.box;

import com.lansosdk.LanSongFilter.Filter;

// Stand-in of the LanSong SDK's VideoLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoLayer {
    public int layerHeight;
    public int layerWidth;
    public int padHeight;
    public int padWidth;

    public VideoLayer(Object context, LSOVideoBody videoBody, Object padWidth, Object padHeight, DrawPadUpdateMode updateMode) {
    }

    public VideoLayer(Object context, Object object, Object otherObject, int width, int height, Object padWidth, Object padHeight, Filter filter, DrawPadUpdateMode updateMode) {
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

    public void setCurrentTimeUs(long currentTimeUs) {
    }

    public void setRotate(float rotation) {
    }

    public void setScaledValue(int scaledWidth, Object scaledHeight) {
    }

    public boolean updateTexture() {
        return false;
    }
}
