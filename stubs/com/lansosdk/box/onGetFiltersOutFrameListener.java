package com.lansosdk.box;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's onGetFiltersOutFrameListener (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class onGetFiltersOutFrameListener {

    public void onOutFrame(BitmapGetFilters bitmapGetFilters, Bitmap bitmap) {
    }
}
