// Plain stand-in for GSYVideoPlayer's player view (the library and its decoders can't be had here): the view with
// its controls, states and callbacks; the playback behind it is GSYVideoManager's clock, nothing is decoded or drawn.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout (getLayoutId) may hold the views with the ids start, back, title, fullscreen, lock_screen,
 * layout_top, layout_bottom, thumb, surface_container, progress, current and total; each is optional.
 * Fullscreen is a second view of the same class (its (Context, Boolean) constructor) laid over the Activity's
 * content; it takes over the playback until backFromFull.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL = 300;

    protected Context mContext;
    protected AudioManager mAudioManager;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected float mSpeed = 1;
    protected long mSeekOnStart = -1;
    protected int mDismissControlTime = 2500;
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mChangePosition;
    protected boolean mNetChanged;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mStartAfterPrepared = true;

    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onVideoPause();
                            }
                        });
                    }
                }
            };

    /**
     * On the embedded view: its fullscreen (or small) copy while shown. On a copy: the view it was made from.
     */
    private GSYBaseVideoPlayer fullPlayer;
    private GSYBaseVideoPlayer smallPlayer;
    private GSYBaseVideoPlayer originPlayer;
    private boolean hidActionBar;
    private boolean hidStatusBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GestureDetector gestureDetector;
    private float downX;
    private long seekFrom;
    private long seekTarget = -1;
    private boolean trackingSeekBar;
    private Dialog progressDialog;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                    || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                changeUiByState(false);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * Inflates the layout and finds its views. Runs inside the constructor, so it calls nothing that a
     * subclass overrides except getLayoutId and the image getters.
     */
    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = findViewById(R.id.title);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mLockScreen = findViewById(R.id.lock_screen);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);

        for (View view : new View[]{mStartButton, mBackButton, mFullscreenButton, mLockScreen, mThumbImageViewLayout}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        gestureDetector = new GestureDetector(context, gestureListener);
        View touchView = mTextureViewContainer != null ? mTextureViewContainer : this;
        touchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    finishTouchSeek();
                }
                return true;
            }
        });
        if (mFullscreenButton != null) {
            mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
        }
        showControls(VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    // ---- set-up

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored and true is always returned, so an empty or missing address is
        // caught only once prepareVideo runs and the manager answers with onError; in the library,
        // true plays the clip through its local proxy cache.
        mOriginUrl = url;
        mUrl = url;
        mTitle = title == null ? "" : title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        return true;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setMapHeadData(Map<String, String> mapHeadData) {
        // The headers are kept, and copyOf hands them to the fullscreen and small copies, but
        // prepareVideo never passes them to the manager, so no request carries them; the library
        // sends them with the request for the clip.
        mMapHeadData = mapHeadData == null ? new HashMap<String, String>() : mapHeadData;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Where the next start begins (ms); used once.
     */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    // ---- getters

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * The view that shows the playback now: the fullscreen or small copy while there is one.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        if (fullPlayer != null) {
            return fullPlayer;
        }
        return smallPlayer != null ? smallPlayer : this;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // soundTouch is ignored here; the library uses it to keep the pitch while the speed
        // changes. The speed reaches the manager only while this view holds the playback,
        // otherwise the next prepareVideo passes mSpeed on.
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setSpeed(speed);
        }
    }

    public int getDuration() {
        return isCurrentMediaListener() ? (int) GSYVideoManager.instance().getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        if (!isCurrentMediaListener() || (mCurrentState != CURRENT_STATE_PLAYING
                && mCurrentState != CURRENT_STATE_PAUSE && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return 0;
        }
        return (int) GSYVideoManager.instance().getCurrentPosition();
    }

    // ---- playback

    public void startPlayLogic() {
        prepareVideo();
    }

    /**
     * The start button's start: reports the click, then starts.
     */
    public void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        long seekOnStart = mSeekOnStart;
        mSeekOnStart = -1;
        GSYVideoManager.instance().prepare(this, mUrl, mLooping, mSpeed, seekOnStart);
    }

    /**
     * The clip is ready: reports it, then plays (or waits paused when start-after-prepared is off).
     */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        createNetWorkState();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mStartAfterPrepared) {
            GSYVideoManager.instance().start();
            keepScreenOn(true);
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * The clip played to its end.
     */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        keepScreenOn(false);
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Another view's clip took over the playback.
     */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        keepScreenOn(false);
        releaseNetWorkState();
    }

    /**
     * The clip can't be played (here: no address, or a local file that isn't there).
     */
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        deleteCacheFileWhenError();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "error", this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (isCurrentMediaListener()) {
                GSYVideoManager.instance().pause();
            }
            keepScreenOn(false);
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            GSYVideoManager.instance().start();
            keepScreenOn(true);
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        handler.removeCallbacksAndMessages(null);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        keepScreenOn(false);
        releaseNetWorkState();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * The playback reads no network here, so there is no network watch to set up or take down.
     */
    protected void createNetWorkState() {
    }

    protected void releaseNetWorkState() {
    }

    /**
     * After a network break: stops, and the next start goes on from where it stopped.
     */
    protected void netWorkErrorLogic() {
        long position = getCurrentPositionWhenPlaying();
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSeekOnStart = position;
    }

    /**
     * Nothing is cached here, so there is no file to delete.
     */
    protected void deleteCacheFileWhenError() {
    }

    // ---- fullscreen and small window

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullPlayer != null) {
            // As the library does: an earlier fullscreen copy goes, and a new one is made from
            // this view's current set-up (its address may have changed since).
            if (fullPlayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) fullPlayer.getParent()).removeView(fullPlayer);
            }
            fullPlayer = null;
        }
        Activity activity = CommonUtil.scanForActivity(context);
        GSYBaseVideoPlayer full = copyOf(context, true);
        full.setBackgroundColor(Color.BLACK);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                hidActionBar = true;
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hidStatusBar = true;
        }
        fullPlayer = full;
        handOver(this, full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Closes the fullscreen copy, from the embedded view or from the copy.
     *
     * @return true if there was one
     */
    public boolean backFromFull(Context context) {
        GSYBaseVideoPlayer origin = originPlayer != null ? originPlayer : this;
        if (origin.fullPlayer == null) {
            return false;
        }
        origin.clearFullscreenLayout();
        return true;
    }

    public void onBackFullscreen() {
        backFromFull(getContext());
    }

    /**
     * On the embedded view: takes the fullscreen copy away and the playback back.
     */
    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = fullPlayer;
        if (full == null) {
            return;
        }
        fullPlayer = null;
        full.handler.removeCallbacksAndMessages(null);
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        Activity activity = CommonUtil.scanForActivity(full.getContext());
        if (hidActionBar && activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (hidStatusBar && activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hidActionBar = false;
        hidStatusBar = false;
        handOver(full, this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /**
     * A copy of this view in the corner of the Activity, of the given size, that takes over the playback.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        GSYBaseVideoPlayer small = copyOf(getContext(), false);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(small,
                new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        smallPlayer = small;
        handOver(this, small);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, small);
        }
        return small;
    }

    /**
     * Follows a turn of the screen: landscape opens fullscreen, portrait closes it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullPlayer != null) {
            backFromFull(activity);
        }
    }

    private GSYBaseVideoPlayer copyOf(Context context, boolean full) {
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, full);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        copy.originPlayer = this;
        copy.setUp(mOriginUrl, false, mTitle);
        copy.mMapHeadData = mMapHeadData;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mLooping = mLooping;
        copy.mNeedLockFull = mNeedLockFull;
        copy.mIsTouchWiget = mIsTouchWiget;
        copy.mIsTouchWigetFull = mIsTouchWigetFull;
        copy.mStartAfterPrepared = mStartAfterPrepared;
        copy.mDismissControlTime = mDismissControlTime;
        return copy;
    }

    /**
     * Moves the playback, its speed and state from one view to the other.
     */
    private static void handOver(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == from) {
            manager.setListener(to);
        }
        manager.setLastListener(to.originPlayer == from ? from : null);
        to.mSpeed = from.mSpeed;
        to.mSeekOnStart = from.mSeekOnStart;
        from.handler.removeCallbacks(from.progressTask);
        from.handler.removeCallbacks(from.dismissTask);
        to.setStateAndUi(from.mCurrentState);
    }

    // ---- controls

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStartIcon();
        } else if (id == R.id.fullscreen) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (id == R.id.back) {
            if (mIfCurrentIsFullscreen) {
                onBackFullscreen();
            }
        } else if (id == R.id.thumb) {
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
                }
                prepareVideo();
            } else {
                onClickUiToggle();
            }
        } else if (id == R.id.lock_screen) {
            lockTouchLogic();
        }
    }

    /**
     * No Wi-Fi tip is shown before starting, and an empty address is not stopped here but goes on
     * to prepare and ends in onError; the library returns early on an empty address and, with its
     * Wi-Fi tip on, asks first before playing a remote clip off Wi-Fi.
     */
    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startButtonLogic();
        }
    }

    /**
     * A tap on the picture shows the controls, or hides them if they show.
     */
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        changeUiByState(!shown);
        if (!shown) {
            startDismissControlViewTimer();
        }
    }

    /**
     * The lock of fullscreen: locked, the controls stay hidden and touches don't seek.
     */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        changeUiByState(!mLockCurScreen);
        setViewShowState(mLockScreen, VISIBLE);
        startDismissControlViewTimer();
    }

    /**
     * A drag over the picture: sideways enough, and while there is a clip, it seeks.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only a sideways drag is acted on; vertical drags, which in the library change the volume
        // or the brightness, do nothing here, so onTouchScreenSeekVolume and
        // onTouchScreenSeekLight are never called.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (absDeltaX > slop && absDeltaX >= absDeltaY
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            mChangePosition = true;
        }
    }

    /**
     * A double tap pauses or resumes.
     */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            downX = e.getX();
            mChangePosition = false;
            seekFrom = getCurrentPositionWhenPlaying();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                } else {
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            }
            onClickUiToggle();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touchDoubleUp();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean touchable = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
            if (e1 == null || !touchable || (mIfCurrentIsFullscreen && mLockCurScreen) || getWidth() == 0) {
                return false;
            }
            float deltaX = e2.getX() - downX;
            if (!mChangePosition) {
                touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(e2.getY() - e1.getY()));
                if (!mChangePosition) {
                    return false;
                }
            }
            long duration = getDuration();
            // One view width of drag spans the whole clip, with no seek ratio applied: for a 10000
            // ms clip in a 1000 px view, a 250 px drag from 3000 ms gives 5500 ms, clamped to
            // 0..duration; the library divides the drag's time by its seek ratio.
            seekTarget = Math.max(0, Math.min(duration, seekFrom + (long) (deltaX / getWidth() * duration)));
            showProgressDialog(seekTarget, duration);
            return true;
        }
    };

    private void finishTouchSeek() {
        if (mChangePosition && seekTarget >= 0 && isCurrentMediaListener()) {
            GSYVideoManager.instance().seekTo(seekTarget);
            updateProgress();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
            }
        }
        mChangePosition = false;
        seekTarget = -1;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog(long target, long duration) {
        int layoutId = getProgressDialogLayoutId();
        if (layoutId == 0) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(getContext());
            progressDialog.setContentView(layoutId);
        }
        TextView text = progressDialog.findViewById(R.id.tv_current);
        if (text != null) {
            text.setText(CommonUtil.stringForTime((int) target) + " / " + CommonUtil.stringForTime((int) duration));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime((int) (progress * (long) getDuration() / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingSeekBar = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingSeekBar = false;
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            GSYVideoManager.instance().seekTo(seekBar.getProgress() * GSYVideoManager.instance().getDuration() / 100);
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
                }
            }
        }
        startDismissControlViewTimer();
    }

    // ---- what shows

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        handler.removeCallbacks(progressTask);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                handler.post(progressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                updateProgress();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                cancelDismissControlViewTimer();
                break;
            default:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
        }
        updateStartImage();
    }

    private void changeUiByState(boolean show) {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (show) {
                    changeUiToPreparingShow();
                } else {
                    changeUiToPrepareingClear();
                }
                break;
            case CURRENT_STATE_PLAYING:
                if (show) {
                    changeUiToPlayingShow();
                } else {
                    changeUiToPlayingClear();
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (show) {
                    changeUiToPauseShow();
                } else {
                    changeUiToPauseClear();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (show) {
                    changeUiToPlayingBufferingShow();
                } else {
                    changeUiToPlayingBufferingClear();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (show) {
                    changeUiToCompleteShow();
                }
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
    }

    protected void changeUiToNormal() {
        showControls(VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showControls(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    private void showControls(int top, int bottom, int start, int thumb) {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            top = INVISIBLE;
            bottom = INVISIBLE;
            start = INVISIBLE;
        }
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull
                && (bottom == VISIBLE || mLockCurScreen) ? VISIBLE : GONE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? R.drawable.gsy_video_pause : R.drawable.gsy_video_play);
        }
    }

    public int getEnlargeImageRes() {
        return R.drawable.gsy_video_enlarge;
    }

    public int getShrinkImageRes() {
        return R.drawable.gsy_video_shrink;
    }

    /**
     * The layout shown while a drag seeks (its R.id.tv_current gets the times), or 0 for none.
     */
    protected int getProgressDialogLayoutId() {
        return 0;
    }

    protected void startDismissControlViewTimer() {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        handler.removeCallbacks(dismissTask);
    }

    /**
     * Starts the progress and hide-controls timers afresh.
     */
    public void restartTimerTask() {
        handler.removeCallbacks(progressTask);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            handler.post(progressTask);
        }
        startDismissControlViewTimer();
    }

    private void updateProgress() {
        int duration = getDuration();
        int position = getCurrentPositionWhenPlaying();
        if (mProgressBar != null && duration > 0 && !trackingSeekBar) {
            mProgressBar.setProgress((int) (position * 100L / duration));
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        }
        if (mTotalTimeTextView != null && duration > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        }
    }

    private void keepScreenOn(boolean on) {
        Activity activity = CommonUtil.scanForActivity(mContext);
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
