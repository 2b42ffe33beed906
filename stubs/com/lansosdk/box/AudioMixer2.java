package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioMixer2 (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioMixer2 {

    public AudioMixer2(String outputPath) {
    }

    public AudioClip addAudioLayer(String audioPath, long startTimeUs, int cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public AudioClip addAudioLayer(String audioPath, long startTimeUs, long cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public void addAudioRange(String audioPath, long startTimeUs, long endTimeUs) {
    }

    public void cancel() {
    }

    public void cancelMix() {
    }

    public void finish() {
    }

    public void finishMix() {
    }

    public void prepare(float durationSeconds) {
    }

    public void setDurationSeconds(float durationSeconds) {
    }

    public boolean start() {
        return false;
    }

    public boolean startMix() {
        return false;
    }
}
