package com.lansosdk.box;

// Stand-in of the LanSong SDK's LSOBefore (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LSOBefore {

    public static void closeVideo(long p0) {
    }

    public static long openVideo(String p0) {
        return 0;
    }

    public static long readFrame(long p0, int p1, byte[] p2, boolean p3) {
        return 0;
    }
}
