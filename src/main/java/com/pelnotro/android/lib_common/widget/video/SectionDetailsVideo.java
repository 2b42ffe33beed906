/*
 * Extends the GSY standard player with a right text button, a collection icon, a language picker
 * and a two-column playback speed grid. Window fullscreen yields a second SectionDetailsVideo. The
 * field detailsVideo always points at the instance on screen: startWindowFullscreen aims it at the
 * fullscreen copy and copies over visibility flags, texts, speed and seek enablement, and
 * clearFullscreenLayout aims it back at this and reapplies the fullscreen speed. The public
 * setters write through detailsVideo, so they affect the visible instance. Taps on the extra
 * buttons are posted as ClickEvent objects on the BusManager bus, and errors reach the host as
 * onPlayError with "netChange" or "error" as the second extra.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.SpeedBean;
import com.pelnotro.android.lib_common.enums.SpeedEnum;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.ClickEvent;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器的控制器
 */

public class SectionDetailsVideo extends StandardGSYVideoPlayer {
    /**
     * Tapping it posts a ClickEvent with setClickVideoBtn(1).
     */
    private TextView rightBtn;
    public ImageView collectionImage;
    /**
     * These flags and rightText are kept on the inline instance and copied onto the fullscreen
     * copy when it opens.
     */
    private boolean isRightShown;
    private String rightText = "中文版";
    private boolean isCollectionShown;
    private boolean isCollected;
    private ChangeModePopuWindow changeModePopup;
    /**
     * This instance in normal mode; the fullscreen copy between startWindowFullscreen and
     * clearFullscreenLayout.
     */
    private SectionDetailsVideo detailsVideo;
    private ImageView playerBtn;
    private RelativeLayout detailsRoot;
    private ConstraintLayout languageLayout;
    private RoundTextView chineseBtn;
    private RoundTextView englishBtn;
    private TextView speedText;
    private LinearLayout speedLayout;
    private boolean isSpeedShown;
    private RecyclerView speedRecycler;
    private List<SpeedBean> speedList;
    private SpeedAdapter speedAdapter;
    /**
     * Index into the speed list, passed to setSpeedSelect; onPrepared resets it from the 1.0
     * speed.
     */
    private int speedId = 1;
    private float speed = 1;
    private ImageView startImage;
    /**
     * Alias of the shown instance's progress bar, so its enabled state can be carried into
     * fullscreen.
     */
    public SeekBar seekBar;
    private boolean isFullScreenEnabled = true;


    public SectionDetailsVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SectionDetailsVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionDetailsVideo(Context context) {
        super(context);
    }

    /**
     * Views are looked up after super.init has inflated the layout. The play and back buttons are
     * shifted right by the status bar height, and controls hide after 3000 ms.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        findViews();
        bindListeners();
        setDismissControlTime(3000);
        int statusBarHeight = getStatusBarHeight(context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerBtn.getLayoutParams();
        layoutParams.leftMargin = statusBarHeight;
        playerBtn.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackButton.getLayoutParams();
        params.leftMargin = statusBarHeight;
        mBackButton.setLayoutParams(params);
    }

    /**
     * Routes the play, language and speed taps to onClick. In the inline layout the back button,
     * title, play button and collection icon start hidden; startWindowFullscreen shows some of
     * them on the fullscreen copy.
     */
    private void bindListeners() {
        playerBtn.setOnClickListener(this);
        chineseBtn.setOnClickListener(this);
        englishBtn.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        speedText.setOnClickListener(this);
        mBackButton.setVisibility(INVISIBLE);
        mTitleTextView.setVisibility(INVISIBLE);
        playerBtn.setVisibility(GONE);
        collectionImage.setVisibility(GONE);

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BusManager.getBus().post(new ClickEvent().setClickVideoBtn(1));
            }
        });


        collectionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new ClickEvent().setClickCollectionBtn(1));
            }
        });


    }

    private void findViews() {
        rightBtn = findViewById(R.id.right_btn);
        collectionImage = findViewById(R.id.collection_iv);
        playerBtn = findViewById(R.id.player_btn);
        detailsRoot = findViewById(R.id.section_details_video_rl);
        languageLayout = findViewById(R.id.change_language_ll);
        speedLayout = findViewById(R.id.change_speed_ll);
        chineseBtn = findViewById(R.id.chinese_btn);
        englishBtn = findViewById(R.id.english_btn);
        speedText = findViewById(R.id.video_speed);
        startImage = findViewById(R.id.start);
        speedRecycler = findViewById(R.id.speed_rv);
        seekBar = mProgressBar;
        // detailsVideo must be set before initSpeedAdapter, which dereferences it.
        detailsVideo = this;
        initSpeedAdapter();
    }


    /**
     * 全屏
     *
     * @param enabled
     */
    public void setShowFullScreen(boolean enabled) {
        // Remembered so startWindowFullscreen gives the fullscreen copy the same button
        // visibility.
        this.isFullScreenEnabled = enabled;
        if (enabled) {
            mFullscreenButton.setVisibility(VISIBLE);
        } else {
            mFullscreenButton.setVisibility(GONE);
        }
    }


    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        //准备中显示封面
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_details_video;
    }

    /**
     * 全屏幕按键处理
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // super returns the new fullscreen player; this inline instance stays alive and pushes its
        // state onto the copy.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);

        detailsVideo = (SectionDetailsVideo) gsyBaseVideoPlayer;
        detailsVideo.detailsRoot.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        detailsVideo.rightBtn.setVisibility(isRightShown ? VISIBLE : INVISIBLE);
        if (!StringUtils2.isEmpty(rightText)) {
            detailsVideo.rightBtn.setText(rightText);
        }

        // collectionImage is switched to the copy's icon, so setCollection updates the visible
        // icon; setCollectionImg re-finds its own icon only while detailsVideo is this.
        collectionImage = detailsVideo.collectionImage;
        collectionImage.setVisibility(isCollectionShown ? VISIBLE : INVISIBLE);
        setCollection(isCollected);

        detailsVideo.speedText.setVisibility(isSpeedShown ? VISIBLE : INVISIBLE);
        // Current playback speed is mapped back to an enum entry; if getEnum returns null, the
        // copy keeps its default speedId and label.
        speed = getSpeed();
        SpeedEnum speedEnum = SpeedEnum.getEnum(speed);
        if (speedEnum != null) {
            detailsVideo.speedId = speedEnum.getSpeedId();
            detailsVideo.speedText.setText(speedEnum.getSpeedStr());
        }

        detailsVideo.getTitleTextView().setVisibility(VISIBLE);
        detailsVideo.startImage.setVisibility(View.GONE);
        detailsVideo.playerBtn.setVisibility(VISIBLE);
        detailsVideo.mFullscreenButton.setVisibility(isFullScreenEnabled ? VISIBLE : GONE);
        adjustFullscreenViews();
        setSpeedSelect(detailsVideo.speedId);
        //显示锁
        detailsVideo.mLockScreen.setVisibility(VISIBLE);
        // Seek enablement is copied before seekBar is switched, so a disabled inline seek bar
        // stays disabled in fullscreen.
        detailsVideo.mProgressBar.setEnabled(seekBar.isEnabled());
        seekBar = detailsVideo.mProgressBar;
        return gsyBaseVideoPlayer;
    }

    private void initSpeedAdapter() {
        // A copy created in fullscreen restyles its speed label with the fullscreen look.
        if (isIfCurrentIsFullscreen()) {
            layoutTextView(detailsVideo.speedText);
        }

        buildSpeedList();
        detailsVideo.speedAdapter = new SpeedAdapter(R.layout.video_speed_item_layout, speedList, mIfCurrentIsFullscreen);
        detailsVideo.speedRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        detailsVideo.speedRecycler.setAdapter(speedAdapter);
        detailsVideo.speedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A selection sets speedId and speed, applies the speed to the current player and
                // updates the label; any failure is printed and reported to Bugly. The grid
                // highlight, timer cancel and panel hide still run afterwards.
                List<SpeedBean> data = adapter.getData();
                //发送速度改变
                try {
                    speedId = position;
                    speed = data.get(position).getSpeedEnum().getSpeedValue();
                    if (getCurrentPlayer() != null) {
                        getCurrentPlayer().setSpeedPlaying(speed, true);
                    }
                    detailsVideo.speedText.setText(data.get(position).getSpeedEnum().getSpeedStr());
                } catch (Throwable e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
                //刷新被选择的
                setSpeedSelect(position);
                cancelDismissControlViewTimer();
                detailsVideo.speedLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * 刷新适配器的选中状态
     *
     * @param position
     */
    private void setSpeedSelect(int position) {
        // Exactly one entry ends up selected; for example, position 2 in a four-item list marks
        // only index 2, and an out-of-range position clears them all.
        List<SpeedBean> data = detailsVideo.speedAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (position == i) {
                data.get(i).setSelected(true);
            } else {
                data.get(i).setSelected(false);
            }
        }
        detailsVideo.speedAdapter.notifyDataSetChanged();
    }

    /**
     * 组装倍速列表的数据
     */
    private void buildSpeedList() {
        // Builds one bean per entry of SpeedEnum.getStatusSet(), passing each index from 0 to
        // size-1 to SpeedEnum.getEnum.
        speedList = new ArrayList<>();
        // 对枚举进行遍历
        for (int i = 0; i < SpeedEnum.getStatusSet().size(); i++) {
            SpeedBean temp = new SpeedBean();
            temp.setSpeedEnum(SpeedEnum.getEnum(i));
            speedList.add(temp);
        }

    }

    /**
     * 全屏时调整右侧按钮和切换语言按钮的布局
     */
    private void adjustFullscreenViews() {
        // Only the right button when shown, and always both language buttons, get the fullscreen
        // sizing.
        if (isRightShown) {
            layoutTextView(detailsVideo.rightBtn);
        }

        layoutRoundTextView(detailsVideo.chineseBtn);
        layoutRoundTextView(detailsVideo.englishBtn);

    }


    /**
     * Gives a language button fixed fullscreen width, height and right margin from dimension
     * resources.
     */
    private void layoutRoundTextView(RoundTextView roundBtn) {
        ConstraintLayout.LayoutParams chineseLayoutParams = (ConstraintLayout.LayoutParams) roundBtn.getLayoutParams();
        chineseLayoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_162);
        chineseLayoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_49);
        chineseLayoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        roundBtn.setLayoutParams(chineseLayoutParams);
    }

    /**
     * Applies the fullscreen background, a fixed height and dark text to a label.
     */
    private void layoutTextView(TextView rightBtn) {
        rightBtn.setBackground(mContext.getResources().getDrawable(R.drawable.video_tv_bg_full));
        ViewGroup.LayoutParams rightParams = rightBtn.getLayoutParams();
        rightParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        rightBtn.setLayoutParams(rightParams);
        rightBtn.setTextColor(mContext.getResources().getColor(R.color.color_333333));
    }

    /**
     * 退出全屏，主要用于返回键
     *
     * @param context
     * @return
     */
    @Override
    public boolean backFromFull(Context context) {


        return super.backFromFull(context);

    }

    @Override
    protected int getProgressDialogLayoutId() {
        return R.layout.video_progress_dialog_layout;
    }

    /**
     * 退出全屏，主要用于返回键
     */
    @Override
    public void clearFullscreenLayout() {
        super.clearFullscreenLayout();
        // Speed must be read from the fullscreen copy before detailsVideo is aimed back at this;
        // reversing these lines would read the inline speed instead.
        speed = detailsVideo.getSpeed();
        detailsVideo = this;
        seekBar = mProgressBar;
        SpeedEnum speedEnum = SpeedEnum.getEnum(speed);
        if (speedEnum != null) {
            speedId = speedEnum.getSpeedId();
            detailsVideo.speedText.setText(speedEnum.getSpeedStr());

            //发送速度改变
            try {
                // The speed chosen in fullscreen is reapplied to the current player so inline
                // playback keeps it.
                if (getCurrentPlayer() != null) {
                    getCurrentPlayer().setSpeedPlaying(speedEnum.getSpeedValue(), true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        // Restores the right button text, which setRightText may have changed during fullscreen.
        detailsVideo.rightBtn.setText(rightText);


    }


    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        //显示头部
        setViewShowState(mTopContainer, VISIBLE);
    }


    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        //清除配置
        GSYVideoManager.instance().setOptionModelList(new ArrayList<>());
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        try {
            // Each prepared video starts at 1.0x, selected in the grid and applied to the player;
            // failures are printed and reported to Bugly.
            speed = 1.0F;
            SpeedEnum speedEnum = SpeedEnum.getEnum(speed);
            if (speedEnum != null) {
                speedId = speedEnum.getSpeedId();
                detailsVideo.speedText.setText(speedEnum.getSpeedStr());
                setSpeedSelect(speedId);
                //发送速度改变
                if (getCurrentPlayer() != null) {
                    getCurrentPlayer().setSpeedPlaying(speed, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.player_btn) {
            // The extra play button toggles pause and resume, and in any other state starts
            // playback.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {

                startButtonLogic();
            }
        } else if (v.getId() == R.id.chinese_btn) {
            // Language choices go out as ClickEvent ids 1 and 2; any language tap, or a tap on the
            // panel background, hides the panel.
            BusManager.getBus().post(new ClickEvent().setClickLanguageBtn(1));
            detailsVideo.languageLayout.setVisibility(GONE);
        } else if (v.getId() == R.id.english_btn) {
            BusManager.getBus().post(new ClickEvent().setClickLanguageBtn(2));
            detailsVideo.languageLayout.setVisibility(GONE);
        } else if (v.getId() == R.id.change_language_ll) {
            detailsVideo.languageLayout.setVisibility(GONE);
        } else if (v.getId() == R.id.video_speed) {

            // The speed label opens the grid panel, and a tap on the panel background closes it.
            detailsVideo.speedLayout.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.change_speed_ll) {
            detailsVideo.speedLayout.setVisibility(GONE);
        }
    }


    /**
     * Hides with GONE here, whereas startWindowFullscreen uses INVISIBLE for the same flag.
     */
    public void setShowRight(boolean isShown) {
        this.isRightShown = isShown;
        if (detailsVideo.rightBtn != null) {
            detailsVideo.rightBtn.setVisibility(isShown ? VISIBLE : GONE);
        }
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // Setting a text always marks the button as shown.
        this.isRightShown = true;
        if (detailsVideo.rightBtn != null) {
            detailsVideo.rightBtn.setVisibility(isRightShown ? VISIBLE : GONE);
            detailsVideo.rightBtn.setText(rightText);
        }
    }

    /**
     * 设置收藏图标
     *
     * @param resId
     */
    public void setCollectionImg(int resId) {
        // In normal mode the icon is looked up again, so a reference left from fullscreen is
        // replaced by this instance's icon.
        if (detailsVideo == this) {
            collectionImage = (ImageView) findViewById(R.id.collection_iv);
        }
        if (collectionImage != null) {
            collectionImage.setImageResource(resId);
        }
    }

    public void setShowCollection(boolean isShown) {
        // Remembered so startWindowFullscreen gives the copy the same visibility.
        this.isCollectionShown = isShown;
        if (isShown) {
            detailsVideo.collectionImage.setVisibility(VISIBLE);
        } else {
            detailsVideo.collectionImage.setVisibility(GONE);
        }
    }

    /**
     * 设置当前的收藏状态
     *
     * @param isCollected
     */
    public void setCollection(boolean isCollected) {
        this.isCollected = isCollected;
        // Switches between the selected and normal drawables and remembers the state for
        // fullscreen.
        if (isCollected) {
            setCollectionImg(R.drawable.video_collect_select);
        } else {
            setCollectionImg(R.drawable.video_collect_normal);
        }
    }

    public void setShowLanguage(boolean show, int languageId) {
        if (show) {
            detailsVideo.languageLayout.setVisibility(VISIBLE);
            // languageId 1 highlights the Chinese button; any other value highlights the English
            // button.
            if (languageId == 1) {
                setSelectedStyle(detailsVideo.chineseBtn);
                setNormalStyle(detailsVideo.englishBtn);
            } else {
                setNormalStyle(detailsVideo.chineseBtn);
                setSelectedStyle(detailsVideo.englishBtn);
            }
        } else {
            detailsVideo.languageLayout.setVisibility(GONE);
        }

    }

    private void setSelectedStyle(RoundTextView btn) {
        btn.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_FFC910));
        btn.setTextColor(mContext.getResources().getColor(R.color.color_FFC910));

    }

    private void setNormalStyle(RoundTextView btn) {
        btn.getDelegate().setStrokeColor(Color.WHITE);
        btn.setTextColor(Color.WHITE);

    }

    public void setTotalText(Integer totalTime) {
        // Formats the given millisecond total with the library's time formatter.
        if (mTotalTimeTextView != null)
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
    }

    @Override
    public void onError(int what, int extra) {
        // A pending network-change flag runs the network error handling and reports "netChange".
        // Otherwise, errors whose what is 38 or -38 are ignored, and any other error sets the
        // error state, deletes cached data and reports "error"; the host activity closes on
        // "error" while online.
        if (mNetChanged) {
            mNetChanged = false;
            netWorkErrorLogic();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "netChange", this);
            }
        } else {
            //异常中断
            if (what != 38 && what != -38) {
                setStateAndUi(CURRENT_STATE_ERROR);
                deleteCacheFileWhenError();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "error", this);
                }
            }
        }
    }

    @Override
    protected void createNetWorkState() {
        super.createNetWorkState();

    }

    @Override
    protected void lockTouchLogic() {
        super.lockTouchLogic();
        // Swaps the lock icon to match the lock state just toggled by super.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.video_lock);
        } else {
            mLockScreen.setImageResource(R.drawable.video_unlock);

        }
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.video_full;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.video_back_full;
    }


    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        // The centre start icon stays hidden in fullscreen, where the separate play button is
        // used.
        if (mIfCurrentIsFullscreen) {
            setViewShowState(startImage, GONE);
        }
        // Both icons follow the state: pause while playing, replay after an error or completion,
        // and start otherwise.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startImage.setImageResource(R.drawable.video_pause);
            playerBtn.setImageResource(R.drawable.video_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startImage.setImageResource(R.drawable.video_replay);
            playerBtn.setImageResource(R.drawable.video_replay);
        } else {
            startImage.setImageResource(R.drawable.video_start);
            playerBtn.setImageResource(R.drawable.video_start);
        }
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        if (mIfCurrentIsFullscreen) {
            setViewShowState(startImage, GONE);

        }
    }

    public void setShowSpeed(boolean show) {
        this.isSpeedShown = show;
        if (show) {
            detailsVideo.speedText.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout.
            detailsVideo.speedText.setVisibility(View.INVISIBLE);
        }
    }

    public void setBgColor(int color) {
        detailsVideo.detailsRoot.setBackgroundColor(color);
    }

    /**
     * Falls back to dp_14 and uses the system "status_bar_height" dimension when that resource
     * exists; if the lookup throws, it falls back to dp_14 again.
     */
    public int getStatusBarHeight(Context context) {
        int statusHeight;
        try {
            statusHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            statusHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        }
        return statusHeight;
    }


}
