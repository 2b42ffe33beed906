package com.pelnotro.android.lib_common.widget.video;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that remembers which list row its clip belongs to, so a completion listener can
 * tell the row that finished and go on to the next one.
 */
public class IndexedMediaPlayer extends MediaPlayer {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
