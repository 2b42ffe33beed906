package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioBuilder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioBuilder {

    public AudioLayer addAudio(Object audioPath, long startTimeUs, int cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public AudioClip addAudioClip(String audioPath) {
        return null;
    }

    public AudioLayer addAudioLayer(String audioPath, int startTimeUs, long cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public AudioLayer addAudioLayer(String audioPath, long startTimeUs, int cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public AudioLayer addAudioLayer(String audioPath, long startTimeUs, long cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }

    public String finish() {
        return null;
    }

    public String getOutputPath() {
        return null;
    }

    public void init(float durationSeconds, int sampleRate) {
    }

    public void prepare(float durationSeconds, int sampleRate) {
    }

    public void release() {
    }

    public void start() {
    }

    public void startAsync(AudioBuildCallback callback) {
    }
}
