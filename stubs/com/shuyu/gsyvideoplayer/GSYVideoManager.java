// Plain stand-in for GSYVideoPlayer's GSYVideoManager (the library and its decoders can't be had here): the one
// playback that the player views share. No decoding: a clock on the main looper stands in for the clip.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerInitSuccessListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preparing is posted to the main looper; playing runs a clock at the chosen speed, and completion is posted
 * for when the clip's length has passed. The length is read from a local file's metadata; a clip whose
 * length can't be read here (a remote one) counts as {@link #DEFAULT_LENGTH} ms. A local file that isn't
 * there is reported as an error instead of prepared.
 */
public class GSYVideoManager implements GSYVideoViewBridge {
    public static final int DEFAULT_LENGTH = 10000;

    private static GSYVideoManager videoManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSYBaseVideoPlayer listener;
    private GSYBaseVideoPlayer lastListener;
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private IPlayerInitSuccessListener playerInitSuccessListener;
    private boolean looping;
    private float speed = 1;
    private long duration;
    /**
     * Position at {@link #startedAt}, or the position while not playing.
     */
    private long position;
    private long startedAt;
    private boolean playing;
    /**
     * Counts set-ups, so a posted step of an older clip is dropped.
     */
    private int generation;

    private final Runnable completeTask = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (looping) {
                position = 0;
                start();
            } else if (listener != null) {
                listener.onAutoCompletion();
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * Closes the fullscreen copy shown in the context's Activity.
     *
     * @return true if there was one
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return ((GSYBaseVideoPlayer) child).backFromFull(context);
            }
        }
        return false;
    }

    /**
     * Nothing sounds here, so there is nothing to mute.
     */
    public void setNeedMute(boolean needMute) {
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new ArrayList<VideoOptionModel>() : optionModelList;
    }

    public void setPlayerInitSuccessListener(IPlayerInitSuccessListener listener) {
        this.playerInitSuccessListener = listener;
    }

    /**
     * Sets up a clip for the view; the view hears onPrepared (or onError) on the main looper. Another
     * view that was playing is told that its clip ended.
     */
    public void prepare(final GSYBaseVideoPlayer player, String url, boolean looping, float speed, long seekOnStart) {
        if (listener != null && listener != player && listener != lastListener) {
            listener.onCompletion();
        }
        handler.removeCallbacks(completeTask);
        playing = false;
        listener = player;
        this.looping = looping;
        this.speed = speed > 0 ? speed : 1;
        final int current = ++generation;
        final boolean missing = isMissingFile(url);
        duration = missing ? 0 : readLength(url);
        long start = seekOnStart > 0 ? seekOnStart : optionValue("seek-at-start");
        position = start > 0 && start < duration ? start : 0;
        if (playerInitSuccessListener != null) {
            playerInitSuccessListener.onPlayerInitSuccess(null, new GSYModel());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != generation || listener == null) {
                    return;
                }
                if (missing) {
                    listener.onError(-1, 0);
                } else {
                    listener.onPrepared();
                }
            }
        });
    }

    @Override
    public void start() {
        if (playing || duration <= 0) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completeTask);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long to) {
        long target = Math.max(0, Math.min(to, duration));
        position = target;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(now, duration);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        if (playing) {
            scheduleCompletion();
        }
    }

    @Override
    public void setLastListener(GSYBaseVideoPlayer lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public GSYBaseVideoPlayer lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    @Override
    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    @Override
    public void releaseMediaPlayer() {
        generation++;
        handler.removeCallbacks(completeTask);
        playing = false;
        position = 0;
        duration = 0;
        listener = null;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completeTask);
        handler.postDelayed(completeTask, (long) ((duration - position) / speed));
    }

    private long optionValue(String name) {
        for (VideoOptionModel model : optionModelList) {
            if (name.equals(model.getName())) {
                return model.getValueInt();
            }
        }
        return 0;
    }

    private static File localFile(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        return url.startsWith("/") ? new File(url) : null;
    }

    private static boolean isMissingFile(String url) {
        if (url == null || url.trim().isEmpty()) {
            return true;
        }
        File file = localFile(url);
        return file != null && !file.isFile();
    }

    private static long readLength(String url) {
        File file = localFile(url);
        if (file != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null && Long.parseLong(value) > 0) {
                    return Long.parseLong(value);
                }
            } catch (RuntimeException e) {
                // unreadable metadata: the default length below
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }
        return DEFAULT_LENGTH;
    }
}
