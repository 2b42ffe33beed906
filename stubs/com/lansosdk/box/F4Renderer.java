package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's F4Renderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class F4Renderer {
    public Object callback;

    public F4Renderer(Context context, BoxMediaInfo mediaInfo) {
    }

    public void cancel() {
    }

    public Bitmap getExtractFrame() {
        return null;
    }

    public String getOutputPath() {
        return null;
    }

    public void prepare() {
    }

    public void release() {
    }

    public void setCropRect(int x, int y, int width, int height) {
    }

    public void setCutDuration(long startTimeUs, long endTimeUs) {
    }

    public void setEditMode() {
    }

    public void setEncoderBitRate(int bitRate) {
    }

    public void setExtractFrame(int frameIndex, float ratio) {
    }

    public void setScaleSize(int width, int height) {
    }

    public void start() {
    }
}
