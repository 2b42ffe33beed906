package com.lansosdk.box;

// Stand-in of the LanSong SDK's CancelTask2 (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class CancelTask2 implements Runnable {

    public CancelTask2(DrawPadConcatViewRender concatRender) {
    }

    public void run() {
    }
}
