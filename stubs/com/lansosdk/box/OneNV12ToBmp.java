package com.lansosdk.box;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's OneNV12ToBmp (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class OneNV12ToBmp {

    public OneNV12ToBmp(byte[] p0, int p1, int p2, int p3) {
    }

    public void setScalePadWH(Object p0, Object p1) {
    }

    public void start() {
    }

    public Bitmap waitForFinish() {
        return null;
    }
}
