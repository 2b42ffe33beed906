package com.lansosdk.box;

// Stand-in of the LanSong SDK's ILSOHandleInterface (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class ILSOHandleInterface {

    public void onLSOCompleted(String outputPath) {
    }

    public void onLSOError(int errorCode) {
    }

    public void onLSOProgress(long timeUs, int percent) {
    }
}
