package com.lansosdk.box;

// Stand-in of the LanSong SDK's AE frame loader (renders the animation's frames, a renderer):
// renders none, so the animation has no frames to hand out.
public class LoaderRunnable implements Runnable {

    private final LSOAeAnimation animation;

    public LoaderRunnable(LSOAeAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        LSOLog.w("AE frames are not rendered here");
    }
}
