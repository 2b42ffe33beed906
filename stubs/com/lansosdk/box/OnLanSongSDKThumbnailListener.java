package com.lansosdk.box;

import android.graphics.Bitmap;

// Stand-in of the LanSong SDK's OnLanSongSDKThumbnailListener (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class OnLanSongSDKThumbnailListener {

    public void onLanSongSDKThumbnail(Bitmap bitmap) {
    }
}
