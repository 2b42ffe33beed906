package com.lansosdk.box;

// Stand-in of the LanSong SDK's native demuxer: there is none here, so no file opens (handle 0)
// and the readers answer 0.
public class LanSongFast {

    private static final LanSongFast INSTANCE = new LanSongFast();

    public static LanSongFast getInstance() {
        return INSTANCE;
    }

    /** A handle for the opened file; 0: not opened. */
    public long prepare(String path) {
        return 0;
    }

    public void release(long handle) {
    }

    public int V0(long handle) {
        return 0;
    }

    public int V1(long handle) {
        return 0;
    }

    public long nextAudioPts(long handle) {
        return 0;
    }

    public long nextVideoPts(long handle) {
        return 0;
    }

    public long nextVideoKey(long handle) {
        return 0;
    }

    public void resetAudioIndex(long handle) {
    }

    public void resetVideoKeyIndex(long handle) {
    }
}
