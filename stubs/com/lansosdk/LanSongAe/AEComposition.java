package com.lansosdk.LanSongAe;

import java.util.Map;

// Stand-in of the LanSong SDK's AEComposition (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AEComposition {

    public AEDrawable getDrawable() {
        return null;
    }

    public float getFrameRate() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public java.util.Map<String, Object> getImageAssets() {
        return null;
    }

    public int getWidth() {
        return 0;
    }
}
