package com.lansosdk.LanSongFilter;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's MaskFilter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class MaskFilter extends Filter {

    public void setBitmap(Bitmap bitmap, boolean recycle) {
    }

    public void setMaskBitmap(Bitmap maskBitmap, boolean recycle) {
    }
}
