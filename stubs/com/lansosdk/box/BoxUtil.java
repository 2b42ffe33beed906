package com.lansosdk.box;

// Stand-in of the LanSong SDK's BoxUtil (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class BoxUtil {

    public static void sleepMs(int milliseconds) {
    }

    public static void threadEnd(String name) {
    }

    public static void threadStart(String name) {
    }
}
