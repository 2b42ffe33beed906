/*
 * Plays one short raw sound at a time through a lazily created shared instance. play releases any
 * current player before creating a new one, and completion releases it too, so at most one
 * MediaPlayer is held.
 */
package com.pelnotro.android.lib_common.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 提示音播放：一次只放一个短音（raw 资源），新的开始前停掉旧的。
 */
public class SoundPlayer {

    private static SoundPlayer instance;
    private MediaPlayer player;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void play(Context context, int rawRes) {
        stop();
        // The application context keeps the player from holding an Activity; create returns null
        // if the resource can't be prepared, and then nothing plays.
        player = MediaPlayer.create(context.getApplicationContext(), rawRes);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A newer play would already have released this player, so the one released
                    // here is the one that finished.
                    stop();
                }
            });
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
