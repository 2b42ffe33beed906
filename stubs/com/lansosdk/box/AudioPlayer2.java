package com.lansosdk.box;

import android.content.Context;
import android.media.MediaPlayer;

// Stand-in of the LanSong SDK's AudioPlayer2 (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioPlayer2 {
    public boolean completed;
    public boolean loopRestarted;
    public boolean looped;
    public android.media.MediaPlayer mediaPlayer;

    public AudioPlayer2(Context context) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getCurrentPositionMs() {
        return 0;
    }

    public long getPlayPositionMs() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void play() {
    }

    public void release() {
    }

    public void resume() {
    }

    public void setDataSource(String path, String errorMessage) {
    }

    public void setLooping(boolean looping) {
    }

    public void setVolume(float volume) {
    }

    public void start() {
    }

    public void stop() {
    }
}
