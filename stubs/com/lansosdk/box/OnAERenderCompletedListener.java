package com.lansosdk.box;

// Stand-in of the LanSong SDK's OnAERenderCompletedListener (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class OnAERenderCompletedListener {

    public void onCompleted(String outputPath) {
    }
}
