package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's F4Renderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class F4Renderer {
    public Object callback;

    public F4Renderer(Context p0, BoxMediaInfo p1) {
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

    public void setCropRect(int p0, int p1, int p2, int p3) {
    }

    public void setCutDuration(long p0, long p1) {
    }

    public void setEditMode() {
    }

    public void setEncoderBitRate(int p0) {
    }

    public void setExtractFrame(int p0, float p1) {
    }

    public void setScaleSize(int p0, int p1) {
    }

    public void start() {
    }
}
