package com.lansosdk.LanSongFilter;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's TwoInputFilter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class TwoInputFilter extends Filter {

    public void setBitmap(Bitmap p0) {
    }

    public void setRotation(Rotation p0, boolean p1, boolean p2) {
    }

    public void setSecondTexture(int p0) {
    }
}
