package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioBuilder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioBuilder {

    public AudioLayer addAudio(Object p0, long p1, int p2, long p3) {
        return null;
    }

    public AudioClip addAudioClip(String p0) {
        return null;
    }

    public AudioLayer addAudioLayer(String p0, int p1, long p2, long p3) {
        return null;
    }

    public AudioLayer addAudioLayer(String p0, long p1, int p2, long p3) {
        return null;
    }

    public AudioLayer addAudioLayer(String p0, long p1, long p2, long p3) {
        return null;
    }

    public String finish() {
        return null;
    }

    public String getOutputPath() {
        return null;
    }

    public void init(float p0, int p1) {
    }

    public void prepare(float p0, int p1) {
    }

    public void release() {
    }

    public void start() {
    }

    public void startAsync(AudioBuildCallback p0) {
    }
}
