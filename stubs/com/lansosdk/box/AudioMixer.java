package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioMixer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioMixer {
    public AudioLayer aeAudioLayer;
    public AudioLayer mainAudio;

    public AudioLayer addAudio(String p0) {
        return null;
    }

    public AudioLayer addAudio(String p0, long p1, long p2, long p3) {
        return null;
    }

    public AudioClip addAudioLayer(LSOAudioAsset p0) {
        return null;
    }

    public AudioClip addAudioLayer(String p0) {
        return null;
    }

    public AudioClip addAudioLayer(String p0, long p1, long p2, long p3) {
        return null;
    }

    public void createMainAudio(float p0) {
    }

    public String getMixedAudioPath() {
        return null;
    }

    public boolean hasMainAudio() {
        return false;
    }

    public boolean isRunning() {
        return false;
    }

    public String mixAudio() {
        return null;
    }

    public void prepare() {
    }

    public void prepare(String p0) {
    }

    public void prepare(float p0) {
    }

    public void release() {
    }

    public void setSourceAudio(String p0) {
    }

    public void startMix() {
    }
}
