package com.lansosdk.box;

// Stand-in of the LanSong SDK's RenderThreadRunnable (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class RenderThreadRunnable implements Runnable {

    public RenderThreadRunnable(AECompositionRunnable compositionRunnable) {
    }

    public void run() {
    }
}
