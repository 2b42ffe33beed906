package com.lansosdk.box;

// Stand-in of the LanSong SDK's LSOBefore (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LSOBefore {

    public static void closeVideo(long handle) {
    }

    public static long openVideo(String path) {
        return 0;
    }

    public static long readFrame(long handle, int timeUs, byte[] yuvData, boolean flag) {
        return 0;
    }
}
