package com.lansosdk.box;

import android.graphics.Bitmap;
import com.lansosdk.LanSongAe.AEDrawable;

// Stand-in of the LanSong SDK's FrameSource (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FrameSource {
    public boolean finished;

    public FrameSource(AEDrawable drawable, int width, int height) {
    }

    public Bitmap nextFrame() {
        return null;
    }

    public void release() {
    }

    public void start() {
    }
}
