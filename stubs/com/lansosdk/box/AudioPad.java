package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioPad (the native audio mixer): a type only; nothing is mixed.
public class AudioPad {

    public AudioPad() {
    }

    public AudioPad(android.content.Context context) {
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public AudioClip addAudioLayer(String audioPath) {
        return null;
    }
    public AudioClip addAudioLayer(String audioPath, long startTimeUs, int cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }
    public AudioClip addAudioLayer(String audioPath, long startTimeUs, long cutStartTimeUs, long cutEndTimeUs) {
        return null;
    }
    public AudioLayer addMainAudio(String audioPath) {
        return null;
    }
    public AudioLayer addMainAudio(float durationSeconds, int sampleRate) {
        return null;
    }
    public void joinSampleEnd() {
    }
    public void release() {
    }
    public void setAudioOutput(AudioFileSource fileSource) {
    }
    public void setAudioPadThreadProgressListener(onAudioPadThreadProgressListener listener) {
    }
    public void setOutput(AudioFileSource fileSource) {
    }
    public void start() {
    }
    // --- end
}
