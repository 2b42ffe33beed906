package com.lansosdk.box;

// Stand-in of the LanSong SDK's FileCopier (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FileCopier {

    public String adjustVolume(String path, float volume) {
        return null;
    }

    public static String copy(String path) {
        return null;
    }

    public static String copyFile(String path) {
        return null;
    }

    public static void mergeAudioVideo(String videoPath, String audioPath, String outputPath) {
    }

    public static String removeAudio(String path) {
        return null;
    }
}
