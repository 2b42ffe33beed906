package com.pelnotro.android.module_study.callback;

/**
 * The choices of the video-complete dialogs: onPlayAgain replays the lesson, onPlayNext plays the
 * next one.
 */
public interface StateCallback {
    void onPlayAgain();
    void onPlayNext();
}
