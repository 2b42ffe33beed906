package com.lansosdk.box;

// Stand-in of the LanSong SDK's FileCopier (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FileCopier {

    public String adjustVolume(String p0, float p1) {
        return null;
    }

    public static String copy(String p0) {
        return null;
    }

    public static String copyFile(String p0) {
        return null;
    }

    public static void mergeAudioVideo(String p0, String p1, String p2) {
    }

    public static String removeAudio(String p0) {
        return null;
    }
}
