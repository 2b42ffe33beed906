package com.lansosdk.box;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's TextureCoords (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public enum TextureCoords {
    IDENTITY;

    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return 0;
    }

    public static int updateTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return 0;
    }
}
