package com.lansosdk.LanSongFilter;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's TwoInputFilter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class TwoInputFilter extends Filter {

    public void setBitmap(Bitmap bitmap) {
    }

    public void setRotation(Rotation rotation, boolean horizontalFlip, boolean verticalFlip) {
    }

    public void setSecondTexture(int textureId) {
    }
}
