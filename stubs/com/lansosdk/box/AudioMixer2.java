package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioMixer2 (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioMixer2 {

    public AudioMixer2(String p0) {
    }

    public AudioClip addAudioLayer(String p0, long p1, int p2, long p3) {
        return null;
    }

    public AudioClip addAudioLayer(String p0, long p1, long p2, long p3) {
        return null;
    }

    public void addAudioRange(String p0, long p1, long p2) {
    }

    public void cancel() {
    }

    public void cancelMix() {
    }

    public void finish() {
    }

    public void finishMix() {
    }

    public void prepare(float p0) {
    }

    public void setDurationSeconds(float p0) {
    }

    public boolean start() {
        return false;
    }

    public boolean startMix() {
        return false;
    }
}
