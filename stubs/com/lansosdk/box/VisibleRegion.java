package com.lansosdk.box;

import android.graphics.PointF;

// Stand-in of the LanSong SDK's VisibleRegion (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VisibleRegion {

    public void release() {
    }

    public void setAlpha(float p0) {
    }

    public void setBlue(float p0) {
    }

    public void setGreen(float p0) {
    }

    public void setLayerSize(int p0, int p1) {
    }

    public void setRed(float p0) {
    }

    public void setVisibleCircle(float p0, PointF p1) {
    }

    public void setVisibleCircleBorder(float p0, float p1, float p2, float p3, float p4) {
    }

    public void setVisibleRect(float p0, float p1, float p2, float p3) {
    }

    public void setVisibleRectBorder(float p0, float p1, float p2, float p3, float p4) {
    }
}
