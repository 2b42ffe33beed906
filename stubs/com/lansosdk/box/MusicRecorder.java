package com.lansosdk.box;

// Stand-in of the LanSong SDK's MusicRecorder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class MusicRecorder {

    public MusicRecorder(String path, AudioLine audioLine) {
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void play() {
    }

    public void prepare() {
    }

    public void release() {
    }
}
