package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioMixer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioMixer {
    public AudioLayer aeAudioLayer;
    public AudioLayer mainAudio;

    public AudioLayer addAudio(String audioPath) {
        return null;
    }

    public AudioLayer addAudio(String audioPath, long startTimeUs, long endTimeUs, long loopAudio) {
        return null;
    }

    public AudioClip addAudioLayer(LSOAudioAsset audioAsset) {
        return null;
    }

    public AudioClip addAudioLayer(String audioPath) {
        return null;
    }

    public AudioClip addAudioLayer(String audioPath, long startTimeUs, long cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public void createMainAudio(float durationSeconds) {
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

    public void prepare(String audioPath) {
    }

    public void prepare(float durationSeconds) {
    }

    public void release() {
    }

    public void setSourceAudio(String audioPath) {
    }

    public void startMix() {
    }
}
