package com.lansosdk.box;

import android.view.Surface;

// Stand-in of the LanSong SDK's EglWindowSurface (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class EglWindowSurface {

    public EglWindowSurface(EglCore eglCore, Surface surface) {
    }

    public boolean create() {
        return false;
    }

    public boolean createSurface() {
        return false;
    }

    public boolean initialize() {
        return false;
    }

    public void makeCurrent() {
    }

    public void release() {
    }

    public void setPresentationTime(long presentationTimeNs) {
    }

    public void swapBuffers() {
    }
}
