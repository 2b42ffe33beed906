package com.lansosdk.box;

import android.content.Context;

// Stand-in of the LanSong SDK's VideoFrameLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoFrameLayer extends Layer {
    public boolean needFlipTexture;
    public long startTimeUs;

    public VideoFrameLayer(Context p0, int p1, int p2, int p3, int p4, Object p5, DrawPadUpdateMode p6) {
    }

    protected void drawLayer() {
    }

    public void initLayer() {
    }

    protected boolean isReady() {
        return false;
    }

    public void markPendingAdd() {
    }

    public void setHighQuality(boolean p0) {
    }

    public void setNoAudio(boolean p0) {
    }

    public void setVideoOption(LSOVideoOption p0) {
    }
}
