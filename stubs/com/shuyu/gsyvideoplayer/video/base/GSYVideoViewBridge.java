// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (the library isn't served): what a player view asks of
// the one playback behind it (GSYVideoManager).
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void setSpeed(float speed);

    /**
     * The view that played before the current one took over (the embedded view behind a fullscreen copy).
     */
    void setLastListener(GSYBaseVideoPlayer lastListener);

    GSYBaseVideoPlayer lastListener();

    void setListener(GSYBaseVideoPlayer listener);

    GSYBaseVideoPlayer listener();

    void releaseMediaPlayer();
}
