package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioPad (the native audio mixer): a type only; nothing is mixed.
public class AudioPad {

    public AudioPad() {
    }

    public AudioPad(android.content.Context context) {
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public AudioClip addAudioLayer(String p0) {
        return null;
    }
    public AudioClip addAudioLayer(String p0, long p1, int p2, long p3) {
        return null;
    }
    public AudioClip addAudioLayer(String p0, long p1, long p2, long p3) {
        return null;
    }
    public AudioLayer addMainAudio(String p0) {
        return null;
    }
    public AudioLayer addMainAudio(float p0, int p1) {
        return null;
    }
    public void joinSampleEnd() {
    }
    public void release() {
    }
    public void setAudioOutput(AudioFileSource p0) {
    }
    public void setAudioPadThreadProgressListener(onAudioPadThreadProgressListener p0) {
    }
    public void setOutput(AudioFileSource p0) {
    }
    public void start() {
    }
    // --- end
}
