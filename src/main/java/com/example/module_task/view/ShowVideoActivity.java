/*
 * Plays the video at the path from the "intent_path" extra, looping, in a full-screen TextureView
 * sized to the screen width at the video's aspect ratio. Playback can only start once the view's
 * SurfaceTexture exists: the texture listener stores it and calls startPlayback, onPause tears the
 * player down, and onResume rebuilds it on the stored texture. The player and the Surface wrapping
 * the texture are created together in startPlayback and released together in releasePlayer.
 */
package com.example.module_task.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.module_task.R;
import com.lansosdk.videoeditor.MediaInfo;

/**
 * 播放视频
 */
public class ShowVideoActivity extends Activity {

    private TextureView textureView;

    private ImageView backButton;
    private String videoPath;
    private MediaPlayer mediaPlayer;
    private Surface playerSurface;
    private SurfaceTexture surfaceTexture;
    private MediaInfo mediaInfo;

    /**
     * 获取当前手机设备的宽度
     *
     * @param context context
     * @return 返回宽度
     */
    public static int getScreenWidth(Activity context) {
        // Width of the default display in pixels, read from the activity's window manager.
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Read once in onCreate; adjustVideoSize uses it as the target view width.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_show_video);
        screenWidth = getScreenWidth(this);
        initViews();
        initData();
        // Sizing reads the file's metadata directly, so it does not wait for the surface or the
        // player.
        adjustVideoSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the texture is not available yet, so the listener starts playback
        // instead. After a pause the player is null but the texture may remain, so playback
        // restarts from the beginning on it.
        if (mediaPlayer == null && surfaceTexture != null) {
            startPlayback(surfaceTexture);
            adjustVideoSize();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    /**
     * Each field is nulled after release, so a second call, such as onSurfaceTextureDestroyed
     * after onPause, does nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
    }

    private void initViews() {
        videoPath = getIntent().getStringExtra("intent_path");
        textureView = findViewById(R.id.texture_view);
        textureView.setOpaque(false);
        backButton = findViewById(R.id.record_play_video_back);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Kept so onResume can build a new player on the same texture after onPause
                // released the old one.
                surfaceTexture = surface;
                startPlayback(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceTexture = null;
                releasePlayer();
                // Returning true lets the TextureView release the SurfaceTexture itself; the
                // player is released first so it stops drawing into it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    private void startPlayback(SurfaceTexture surface) {
        // Drops any previous player and surface first, so repeated calls do not leave old
        // instances alive.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(videoPath);
            playerSurface = new Surface(surface);
            mediaPlayer.setSurface(playerSurface);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            // Preparation is asynchronous, and start waits for the prepared callback because
            // starting an unprepared player is an illegal state.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases whatever was built before the failure, for example a player whose data
            // source was rejected, then tells the user the video cannot play.
            releasePlayer();
            Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    private void adjustVideoSize() {
        mediaInfo = new MediaInfo(videoPath);
        mediaInfo.prepare();
        // If the metadata gives no positive size, the layout's own size is left untouched.
        if (mediaInfo.getWidth() <= 0 || mediaInfo.getHeight() <= 0) {
            return;
        }
        float videoProportion = mediaInfo.getWidth() * 1.0f / mediaInfo.getHeight();//宽高比
        ViewGroup.LayoutParams lp = textureView.getLayoutParams();

        lp.width = screenWidth;
        // Example: a 1920x1080 video on a 1080-pixel-wide screen gives a ratio of about 1.78, so
        // the height is 1080 / 1.78, truncated to 607.
        lp.height = (int) (lp.width / videoProportion);
        textureView.setLayoutParams(lp);

    }

    @Override
    public void onBackPressed() {
        // Set before the superclass finishes the activity so the caller receives RESULT_OK; the
        // toolbar back button calls finish without setting a result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
