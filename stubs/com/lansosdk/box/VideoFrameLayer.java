package com.lansosdk.box;

import android.content.Context;

// Stand-in of the LanSong SDK's VideoFrameLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoFrameLayer extends Layer {
    public boolean needFlipTexture;
    public long startTimeUs;

    public VideoFrameLayer(Context context, int width, int height, int padWidth, int padHeight, Object filter, DrawPadUpdateMode updateMode) {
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

    public void setHighQuality(boolean highQuality) {
    }

    public void setNoAudio(boolean noAudio) {
    }

    public void setVideoOption(LSOVideoOption option) {
    }
}
