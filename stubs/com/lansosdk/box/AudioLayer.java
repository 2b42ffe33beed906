package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioLayer (one track of a mix): keeps its source and settings;
// nothing is decoded or mixed.
public class AudioLayer {

    private final String path;
    private final long startTimeUs;
    private boolean mute;

    public AudioLayer() {
        this(null, 0);
    }

    public AudioLayer(String path, long startTimeUs) {
        this.path = path;
        this.startTimeUs = startTimeUs;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public boolean hasExtraAudio;
    public void setLooping(boolean looping) {
    }
    public void setVolume(float volume) {
    }
    // --- end
}
