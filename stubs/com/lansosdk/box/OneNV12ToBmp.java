package com.lansosdk.box;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's OneNV12ToBmp (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class OneNV12ToBmp {

    public OneNV12ToBmp(byte[] nv12Data, int rotation, int width, int height) {
    }

    public void setScalePadWH(Object padWidth, Object padHeight) {
    }

    public void start() {
    }

    public Bitmap waitForFinish() {
        return null;
    }
}
