package com.lansosdk.box;

import android.content.Context;
import com.lansosdk.LanSongFilter.Filter;

// Stand-in of the LanSong SDK's CameraLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class CameraLayer {

    public CameraLayer(Object p0, boolean p1, int p2, int p3, Filter p4, DrawPadUpdateMode p5) {
    }

    public CameraLayer(Object p0, boolean p1, Object p2, Context p3, Filter p4, DrawPadUpdateMode p5) {
    }

    public void destroy() {
    }

    public void init() {
    }

    public boolean isFrameAvailable() {
        return false;
    }

    public boolean isPreviewing() {
        return false;
    }

    public void setEncodeParam(int p0, boolean p1) {
    }
}
