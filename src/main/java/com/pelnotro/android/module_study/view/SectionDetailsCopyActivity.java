/*
 * Shows one chapter as a list of items, with a video player and reward counts on top: type 1 items
 * are videos, 2 opens an assessment, 3 opens exercises and 4 opens a literacy list. initData reads
 * the intent and asks AudioDurationPresenter for the chapter; the presenter answers through
 * showChapterData, which picks the first video, sets its resume point and builds the adapter.
 * Leaving an unfinished video, by switching items or going back, goes through finishChapter and
 * reportStudyProgress to upload progress. The upload's response, in onStudyRecordUploaded or
 * onFail, then checks the shared exitRequested and playPending flags to close the screen or start
 * the queued video. playingIndex, lastIndex, startTime and videoCompleted tie these paths
 * together, and result code 210 is passed back to the caller when progress changed.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.ChapterDataListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.RewardBean;
import com.pelnotro.android.lib_common.dialog.ChangeLanguageDialog;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.ClickEvent;
import com.pelnotro.android.lib_common.event.Instance.FollowEvent;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.widget.RoundRelativeLayout;
import com.pelnotro.android.lib_common.widget.TagSpan;
import com.pelnotro.android.lib_common.widget.expandtext.ExpandTextView;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.SectionDetailsAdapter;
import com.pelnotro.android.module_study.callback.StateCallback;
import com.pelnotro.android.module_study.contract.MixedContract;
import com.pelnotro.android.module_study.dialog.VideoCompleteDialogFragment;
import com.pelnotro.android.module_study.dialog.VideoFullDialogFragment;
import com.pelnotro.android.module_study.impl.ChapterVideoApi;
import com.pelnotro.android.module_study.presenter.AudioDurationPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@Route(path = "/study/SectionDetailsCopyActivity")
public class SectionDetailsCopyActivity extends GSYBaseActivityDetail<GSYBaseVideoPlayer, MixedContract.View2, AudioDurationPresenter> implements MixedContract.View2 {

    private ConstraintLayout bgLayout;
    private ImageView coverIv;
    private SectionDetailsVideo videoPlayer;
    private TextView titleTv;
    private ImageView backIv;
    private RecyclerView chapterRecyclerView;
    private RoundRelativeLayout bgRoundLayout;
    private ImageView titleBgIv;
    private TextView experienceTv;
    private TextView integralTv;
    private TextView smallFlowerTv;
    private SectionDetailsAdapter sectionAdapter;
    private ExpandTextView descriptionView;
    private TextView expandToggleTv;
    private NestedScrollView nestedScrollView;
    private ChangeLanguageDialog languageDialog;
    private RelativeLayout titleLayout;
    /**
     * Index of the item clicked before the current one; playChapter compares against it and
     * overwrites it at the end for every item type, video or not.
     */
    private int lastIndex;
    /**
     * Index of the current video item; it changes only when a type 1 item is chosen and is read by
     * the upload, collection and completion callbacks.
     */
    private int playingIndex;
    private AudioDurationPresenter sectionPresenter;
    private RewardBean rewardBean;
    /**
     * These three arrays are indexed with classType - 1, so classType must be 1, 2 or 3; any other
     * value indexes out of range.
     */
    String[] topBgColors = {"#FDD98E", "#FF41CB96", "#FF54CCFF"};
    String[] cardBgColors = {"#FFF0D2", "#E7FFF6", "#DBF4FF"};
    int[] topIcons = {R.drawable.section_detail_language_top_icon, R.drawable.section_detail_math_top_icon, R.drawable.study_english_top_icon};
    private Intent intent;
    private NormalChangeBtnAlertDialog alertDialog;
    private VideoCompleteDialogFragment completeDialog;
    private VideoFullDialogFragment fullDialog;
    private int languageType = 1; //1中文 2英文
    /**
     * Set to 210 only by onActivityResult; finish forwards it to the caller.
     */
    private int resultCode;
    private ChapterDataListBean currentChapter; //当前选中课程
    /**
     * 1 shows the video player; any other value shows the static cover instead.
     */
    private int hasVideo;
    private String videoUrl;
    /**
     * 1 means the current video is collected; a collection request is sent only while this is 0.
     */
    private int isCollect;
    private int videoId;
    private String enVideoUrl;
    private String coverImgUrl;
    private String videoName;
    /**
     * Set true by onAutoComplete and reset by onPrepared. It decides the uploaded studyStatus and
     * whether leaving a video must still upload progress.
     */
    private boolean videoCompleted = false;
    /**
     * Stays -1 until showChapterData runs. reportStudyProgress treats -1 as nothing to report and
     * just finishes.
     */
    private long startTime = -1;
    /**
     * Read by onStudyRecordUploaded and onFail: when set, the response to the progress upload
     * closes the screen.
     */
    private boolean exitRequested = false;
    /**
     * Read by onStudyRecordUploaded and onFail: when set, the response to the progress upload
     * starts the item at playingIndex.
     */
    private boolean playPending = false;
    /**
     * Replaced with a new builder on every getVideoOptionBuilder call.
     */
    private GSYVideoOptionBuilder videoOptionBuilder;
    /**
     * Last URL handed to the player after buildUrl; onLtFreeEvent rebuilds the player from it.
     */
    private String currentUrl;
    private SpHelper helper;

    /**
     * initData reassigns these four fields straight from the intent with its own defaults, so what
     * ends up in them is initData's reading.
     */
    @Autowired
    int classType;

    @Autowired
    String chapterName;

    @Autowired
    int chapterId;

    @Autowired
    boolean isStartPlay;

    @Override
    protected BasePresenter createPresenter() {
        // initView casts the base class's presenter to AudioDurationPresenter, which holds as long
        // as this returns buildPresenter's result.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section_details_copy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sectionPresenter = (AudioDurationPresenter) presenter;
        // Views must be bound first, because initData writes the title and applyChapterTheme
        // colours the layouts.
        initViews();
        initData();
    }

    private void initViews() {
        titleTv = findViewById(R.id.layout_white_toolbar_title);
        backIv = findViewById(R.id.layout_white_toolbar_back);
        bgLayout = findViewById(R.id.study_section_details_bg_cl);

        titleBgIv = findViewById(R.id.study_section_details_bg_title_iv);
        experienceTv = findViewById(R.id.study_section_details_experience_tv);
        integralTv = findViewById(R.id.study_section_details_integral_tv);
        smallFlowerTv = findViewById(R.id.study_section_details_small_flower_tv);
        chapterRecyclerView = findViewById(R.id.study_section_details_rv);
        bgRoundLayout = findViewById(R.id.study_section_details_bg_rl);
        descriptionView = findViewById(R.id.study_section_details_video_description);
        expandToggleTv = findViewById(R.id.study_section_details_video_description_expand_tv);
        titleLayout = findViewById(R.id.study_section_details_copy_title);
        videoPlayer = findViewById(R.id.study_section_details_video);
        coverIv = findViewById(R.id.study_section_details_cover);

        // Lets the list scroll along with the surrounding NestedScrollView instead of scrolling on
        // its own.
        chapterRecyclerView.setNestedScrollingEnabled(false);
        nestedScrollView = findViewById(R.id.study_section_details_nest);
        titleLayout.setPadding(0, 0, 0, 0);
        // The bottom padding is the navigation bar height plus dp_10, so the last list item is not
        // drawn under the navigation bar.
        nestedScrollView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_15), 0, ImmersionBar.getNavigationBarHeight(this) + (int) getResources().getDimension(R.dimen.dp_10));

        bindClickListeners();

        videoPlayer.setBgColor(Color.WHITE);
    }

    private void initData() {
        // One Intent is reused for the assessment and exercise screens; setClass switches its
        // target before each launch.
        intent = new Intent();
        // Defaults: chapterId 1, classType -1, isStartPlay true. A classType of -1 would make
        // applyChapterTheme index out of range.
        chapterId = getIntent().getIntExtra("chapterId",1);
        chapterName = getIntent().getStringExtra("name");
        classType = getIntent().getIntExtra("classType",-1);
        isStartPlay = getIntent().getBooleanExtra("isStartPlay", true);
        titleTv.setText(chapterName);
        // The request is asynchronous and the list appears later in showChapterData, while the
        // theme is applied right away.
        requestChapterDetail();
        applyChapterTheme(classType);
    }

    @Override
    protected void setStatusBar() {
        // titleBarMarginTop pushes the included toolbar below the status bar, and the status bar
        // uses dark icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_section_details_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst keeps only the first tap in each second, so one back tap starts at most
        // one upload-and-exit.
        RxView.clicks(backIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object it) throws Exception {
                        onBackClick((Unit) it);
                    }

                    // exitRequested makes the upload response close the screen, and clearing
                    // playPending stops it from starting a queued video. An unfinished video is
                    // uploaded first and the screen closes in the response; a completed one was
                    // already uploaded by onAutoComplete, so the screen finishes at once.
                    public void onBackClick(Unit it) throws Exception {
                        exitRequested = true;
                        playPending = false;
                        if (!videoCompleted) {
                            finishChapter(playingIndex);
                        } else {
                            finish();
                        }
                    }
                });
        RxView.clicks(descriptionView).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object it) throws Exception {
                        onDescriptionClick((Unit) it);
                    }

                    // Flips the expanded state of the description; the 300 ms throttle drops taps
                    // that follow too quickly.
                    public void onDescriptionClick(Unit it) throws Exception {
                        descriptionView.setChanged(!descriptionView.isChanged());
                    }
                });
    }

    /**
     * Sends only the chapterId; the answer comes back through showChapterData. It runs again after
     * a 210 result to refresh the list.
     */
    private void requestChapterDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("chapterId", String.valueOf(chapterId));
        sectionPresenter.loadChapterData(map, mContext);
    }

    @SuppressLint("Range")
    private void applyChapterTheme(int classType) {
        bgLayout.setBackgroundColor(Color.parseColor(topBgColors[classType - 1]));
        bgRoundLayout.getDelegate().setBackgroundColor(Color.parseColor(cardBgColors[classType - 1]));
        titleBgIv.setImageResource(topIcons[(classType - 1)]);
    }

    protected AudioDurationPresenter buildPresenter() {
        return new AudioDurationPresenter(new ChapterVideoApi());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showChapterData(DataBean infoBean) {
        infoBean.getProgressBean();
        // rewardBean is read without a null check. Each count is shown with an "x" prefix, so an
        // experience of 5 shows as "x5".
        rewardBean = infoBean.getRewardBean();
        List<ChapterDataListBean> chapterDataListBeans = infoBean.getChapterDataListBeans();
        experienceTv.setText("x" + rewardBean.getExperience());
        integralTv.setText("x" + rewardBean.getScore());
        smallFlowerTv.setText("x" + rewardBean.getMedal());
        hasVideo = infoBean.getHasVideo();
        // The loop stops at the first type 1 item. That item is highlighted, and its collect flag,
        // videoId and index become current. If no item is a video, these fields keep their earlier
        // values, which are 0 or null on the first load.
        if (chapterDataListBeans != null && !chapterDataListBeans.isEmpty()) {
            for (int i = 0; i < chapterDataListBeans.size(); i++) {
                ChapterDataListBean tempChapterDataListBean = chapterDataListBeans.get(i);
                if (tempChapterDataListBean.getType() == 1) {
                    currentChapter = tempChapterDataListBean;
                    tempChapterDataListBean.setChange(true);
                    isCollect = tempChapterDataListBean.getIsCollect();
                    videoId = tempChapterDataListBean.getVideoId();
                    lastIndex = i;
                    playingIndex = i;
                    // resume from the saved progress unless the video was already watched to the end
                    if (tempChapterDataListBean.getVideoLength() > tempChapterDataListBean.getPlayProgress() + 1) {
                        // The resume offset is in milliseconds. Example: progress 30 s and length
                        // 120 s pass the check (120 > 31), so the player seeks to 30000. With
                        // length 31 and progress 30 the check fails (31 > 31 is false), and the
                        // video starts from zero.
                        VideoOptionModel videoOptionModel =
                                new VideoOptionModel(4, "seek-at-start", tempChapterDataListBean.getPlayProgress() * 1000);
                        List<VideoOptionModel> list = new ArrayList<>();
                        list.add(videoOptionModel);
                        // The option list lives in the GSYVideoManager singleton and applies to
                        // the next preparation. The empty list in the else branch clears a seek
                        // left over from an earlier video.
                        GSYVideoManager.instance().setOptionModelList(list);
                    } else {
                        List<VideoOptionModel> list = new ArrayList<>();
                        GSYVideoManager.instance().setOptionModelList(list);
                    }
                    break;
                }
            }
            videoPlayer.setCollection(isCollect == 1);
            chapterRecyclerView.setVisibility(View.VISIBLE);
            chapterRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter gets the same classType - 1 index as the colour arrays, so it is also 0
            // to 2.
            sectionAdapter = new SectionDetailsAdapter(R.layout.item_study_section_details, chapterDataListBeans, classType - 1);
            chapterRecyclerView.setAdapter(sectionAdapter);
            // Every click goes to playChapter with the adapter's live list, so state changes made
            // there show up after notifyDataSetChanged.
            sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<ChapterDataListBean> data = sectionAdapter.getData();
                    playChapter(data, position);
                }
            });
        } else {
            // With no items the adapter is never created on the first load; finishChapter and the
            // callbacks check sectionAdapter for null because of this.
            chapterRecyclerView.setVisibility(View.GONE);
        }
        updateVideoVisibility();
        // From here on, startTime is no longer -1, so reportStudyProgress uploads instead of just
        // finishing. It also marks the start of the time counted in useTime.
        startTime = System.currentTimeMillis();
        videoPlayer.setShowCollection(true);
        videoPlayer.setShowSpeed(true);
    }

    /**
     * Picks the action by item type. Only videos update playingIndex and currentChapter, and every
     * type updates lastIndex at the end. Types other than 1 to 4 do nothing except move lastIndex.
     */
    private void playChapter(List<ChapterDataListBean> data, int position) {
        ChapterDataListBean chapterDataListBean = data.get(position);
        if (chapterDataListBean.getType() == 1) {
            playingIndex = position;
            currentChapter = chapterDataListBean;
            // Clicking the video already selected changes nothing more; returning here skips the
            // final lastIndex assignment, which would not change it anyway.
            if (lastIndex == position) {
                return;
            }
            // Exactly one item, the clicked one, is marked as changed, which is what the adapter
            // highlights.
            for (int i = 0; i < data.size(); i++) {
                if (position == i) {
                    data.get(i).setChange(true);
                } else {
                    data.get(i).setChange(false);
                }
            }
            sectionAdapter.notifyDataSetChanged();
            if (StringUtils2.isEmpty(data.get(position).getDescription())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                // Only classType 1 shows a description. A fixed three-character prefix is added to
                // it, and a TagSpan over characters 0 to 3 marks that prefix, with up to two lines
                // before it collapses.
                if (classType == 1) {
                    SpannableStringBuilder spannableStringBuilder = new
                            SpannableStringBuilder("认识美" + data.get(position).getDescription());
                    spannableStringBuilder.setSpan(new TagSpan(Color.parseColor("#FFF5DA"), 8), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descriptionView.setMaxLineCount(2);
                    descriptionView.setEllipsizeText("   ");
                    descriptionView.setContent(expandToggleTv, spannableStringBuilder, false);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
            String videoUrl = chapterDataListBean.getVideoUrl();
            this.videoUrl = videoUrl;
            enVideoUrl = chapterDataListBean.getEnVideoUrl();
            videoName = chapterDataListBean.getVideoName();
            // The right-hand language button appears only when the item has an English URL.
            videoPlayer.setShowRight(!StringUtils2.isEmpty(enVideoUrl));
            isCollect = chapterDataListBean.getIsCollect();
            videoId = chapterDataListBean.getVideoId();
            videoPlayer.setCollection(isCollect == 1);
            // The upload response will now start this item and will not close the screen.
            playPending = true;
            exitRequested = false;
            // when the previous item was a video, its progress is reported first and playback starts in the callback
            if (data.get(lastIndex).getType() != 1 || videoCompleted) {
                // lastIndex still holds the previous item here. A non-video item, or a video whose
                // progress onAutoComplete already uploaded, has nothing to report, so playback
                // starts at once with a fresh timer.
                startTime = System.currentTimeMillis();
                playVideo(videoUrl, isFullscreen, chapterDataListBean.getPlayProgress(), chapterDataListBean.getVideoLength());
            } else {
                // Uploads the previous video's progress; the new item is started later by
                // onStudyRecordUploaded or onFail, which read playingIndex, already set to this
                // position.
                finishChapter(lastIndex);
            }
        } else if (chapterDataListBean.getType() == 4) {
            // Leaves fullscreen before opening another screen. Request code 1 is used, and a 210
            // result reloads the chapter in onActivityResult.
            if (isFullscreen) {
                videoPlayer.backFromFull(mContext);
            }
            ARouter.getInstance().build("/words/LiteracyListActivity")
                    .withInt("chapterId", chapterId)
                    .withString("chapterName", chapterName)
                    .navigation(mActivity, 1);
        } else if (chapterDataListBean.getType() == 2) {
            if (isFullscreen) {
                videoPlayer.backFromFull(mContext);
            }
            intent.setClass(mContext, StudyAssessmentActivity.class);
            intent.putExtra("videoId", chapterDataListBean.getVideoId());
            intent.putExtra("chapterName", chapterName);
            intent.putExtra("classType", classType);
            // False only for the last item; with 5 items, position 4 gives false.
            boolean hasNextItem = (position != sectionAdapter.getData().size() - 1);
            intent.putExtra("hasNextItem", hasNextItem);
            startActivityForResult(intent, 1);
        } else if (chapterDataListBean.getType() == 3) {
            if (isFullscreen) {
                videoPlayer.backFromFull(mContext);
            }
            intent.setClass(mContext, AfterSchoolExercisesActivity.class);
            intent.putExtra("exercises", chapterDataListBean.getTest());
            intent.putExtra("typeName", chapterDataListBean.getTypeName());
            intent.putExtra("classType", classType);
            startActivityForResult(intent, 1);
        }
        lastIndex = position;
    }

    @Override
    public void onCollectionAdded(Object o) {
        // Success callback for collectVideo. The item at playingIndex and the player icon are both
        // marked as collected.
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.collection_success_text));
        if (sectionAdapter != null) {
            List<ChapterDataListBean> data = sectionAdapter.getData();
            isCollect = 1;
            data.get(playingIndex).setIsCollect(isCollect);
            sectionAdapter.notifyDataSetChanged();
        }
        if (videoPlayer != null) videoPlayer.setCollection(true);
    }

    @Override
    public void onStudyRecordUploaded(Object o) {
        // Each path that starts an upload sets exitRequested and playPending so that at most one
        // is true. Completion is recorded first: the item's rewards are zeroed, it is marked
        // finished and 210 becomes the result, and only then does the screen close or the next
        // video start.
        if (videoCompleted) {
            List<ChapterDataListBean> data = sectionAdapter.getData();
            ChapterDataListBean chapterDataListBean = data.get(playingIndex);
            chapterDataListBean.setExperience(0);
            chapterDataListBean.setVideo_score(0);
            chapterDataListBean.setIsFinshed(1);
            sectionAdapter.notifyDataSetChanged();
            setResult(210);
        }

        if (exitRequested) {
            finish();
        }

        if (playPending) {
            // The pending item's own saved progress and length are read from the list, so it
            // resumes where it was last left.
            startTime = System.currentTimeMillis();
            if (sectionAdapter != null) {
                List<ChapterDataListBean> data = sectionAdapter.getData();
                String videoUrl = data.get(playingIndex).getVideoUrl();
                int videoLength = data.get(playingIndex).getVideoLength();
                int playProgress = data.get(playingIndex).getPlayProgress();
                videoName = data.get(playingIndex).getVideoName();
                playVideo(videoUrl, isFullscreen, playProgress, videoLength);
            }
        }
    }

    @Override
    public void showDuration(Integer statusCode) {
        if (videoPlayer != null) {
            // Passes the presenter's Integer straight to the player's total-time text.
            videoPlayer.setTotalText(statusCode);
        }
    }

    /**
     * Plays path on a rebuilt player. A seek is set only when videoLength is positive and more
     * than one second past progress. Example: progress 45 and length 300 seek to 45000 ms, while
     * the language switch passes 0 and 0 and so always starts from zero. The isFullscreen
     * parameter hides the field of the same name.
     */
    private void playVideo(String path, boolean isFullscreen, int progress, int videoLength) {
        path = VideoUrlUtils.buildUrl(path, mContext);
        currentUrl = path;
        LogUtils.debug("url = " + path);
        if (videoLength > 0 && videoLength > progress + 1) {
            VideoOptionModel videoOptionModel =
                    new VideoOptionModel(4, "seek-at-start", progress * 1000);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            GSYVideoManager.instance().setOptionModelList(list);
        } else {
            List<VideoOptionModel> list = new ArrayList<>();
            GSYVideoManager.instance().setOptionModelList(list);
        }
        // The player is released and then looked up again as the same view, and initVideo rebinds
        // it before new options are built.
        videoPlayer.release();
        videoPlayer = null;
        videoPlayer = findViewById(R.id.study_section_details_video);
        initVideo();
        // getVideoOptionBuilder supplies the thumbnail and shared settings and reassigns videoUrl
        // and currentUrl from the videoUrl field; setUrl then replaces its URL with path.
        getVideoOptionBuilder().setUrl(path)
                .setCacheWithPlay(true)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setStartAfterPrepared(true)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedShowWifiTip(false)
                .setSeekRatio(1)
                .setVideoTitle(videoName)
                .build(videoPlayer);
        // Playback starts from a message posted to the player view 80 ms later; when isFullscreen
        // was passed as true, fullscreen is re-entered there as well.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.startPlayLogic();
                if (isFullscreen) {
                    toggleFullscreen();
                }
            }
        }, 80);

    }

    /**
     * Runs after currentChapter is chosen. With hasVideo 1, it fills the URL, cover and name
     * fields that getVideoOptionBuilder reads before initVideoBuilder runs. Otherwise it shows a
     * rounded placeholder cover and hides the player and description.
     */
    private void updateVideoVisibility() {
        if (hasVideo == 1) {
            coverIv.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            if (currentChapter != null) {
                String description = currentChapter.getDescription();
                videoUrl = currentChapter.getVideoUrl();
                enVideoUrl = currentChapter.getEnVideoUrl();
                coverImgUrl = currentChapter.getCoverImg();
                videoName = currentChapter.getVideoName();
                if (!StringUtils2.isEmpty(description)) {
                    if (classType == 1) {
                        SpannableStringBuilder spannableStringBuilder = new
                                SpannableStringBuilder("认识美" + description);
                        spannableStringBuilder.setSpan(new TagSpan(Color.parseColor("#FFF5DA"), 8), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descriptionView.setMaxLineCount(2);
                        descriptionView.setEllipsizeText("   ");
                        descriptionView.setContent(expandToggleTv, spannableStringBuilder, false);
                    } else {
                        descriptionView.setVisibility(View.GONE);
                    }
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                // With an English URL present, the language button starts out labelled with the
                // Chinese-version text, matching languageType 1.
                if (!StringUtils2.isEmpty(enVideoUrl)) {
                    videoPlayer.setShowRight(true);
                    videoPlayer.setRightText(mContext.getResources().getString(R.string.chinese_version_text));
                }
                initVideoBuilder();
            }
            // Auto-start follows isStartPlay, which defaults to true, and happens even when no
            // video item was found.
            if (isStartPlay) {
                videoPlayer.getCurrentPlayer().startPlayLogic();
            }
        } else {
            ImageLoader.loadRoundedResource(mContext, R.drawable.section_detail_cover_icon,
                    (int) mContext.getResources().getDimension(R.dimen.dp_8), coverIv);
            coverIv.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);

        }
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Each call passes the videoUrl field through buildUrl and stores the result back into
     * videoUrl and currentUrl, so later calls pass the already built URL through it again. It
     * returns a new builder each time, with a fresh ImageView loading the cover as thumbnail.
     */
    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        videoUrl = VideoUrlUtils.buildUrl(videoUrl,
                mContext);
        currentUrl = videoUrl;
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadImage(coverImgUrl, imageView);
        videoOptionBuilder = new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(videoUrl)
                .setVideoTitle(videoName)
                .setStartAfterPrepared(true)
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(false)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
        videoOptionBuilder.setMapHeadData(VideoHeaderUtils.getHeaderMap());
        return videoOptionBuilder;
    }

    @Override
    public void onFullscreenChanged() {

    }

    private int getNavigationBarHeight() {
        Activity activity = mActivity;
        Resources resources = activity.getResources();
        // Looks up the system dimension by name; if the platform lacks it, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = resources.getDimensionPixelSize(id);
        return result;
    }

    @Override
    public boolean isRotateEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A 210 result from any child screen is stored so that finish forwards it, and the chapter
        // is reloaded so that progress and rewards refresh.
        super.onActivityResult(requestCode, resultCode, data);
        // 210: the opened page changed the chapter's progress, so reload it
        if (resultCode == 210) {
            this.resultCode = resultCode;
            requestChapterDetail();
        }
    }

    @Override
    public void finish() {
        // Forwards 210 only when onActivityResult stored it; onStudyRecordUploaded sets 210 on its
        // own with setResult.
        if (resultCode == 210) {
            setResult(resultCode);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen. Otherwise it uploads an unfinished video
        // like the toolbar button does, but calls super.onBackPressed right away instead of
        // waiting for the upload response.
        if (isFullscreen) {
            videoPlayer.onBackFullscreen();
        } else {
            exitRequested = true;
            playPending = false;
            if (!videoCompleted) {
                finishChapter(playingIndex);
            }
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onClickEvent(ClickEvent clickEvent) {
        // Each ClickEvent flag equal to 1 triggers its action. Language 1 replays the Chinese URL
        // and 2 the English one, both from zero. A collection request is sent only when isCollect
        // is 0, so a repeat tap does not send a second request.
        if (clickEvent.getClickVideoBtn() == 1) {
            videoPlayer.setShowLanguage(true, languageType);
        }
        if (clickEvent.getClickLanguageBtn() == 1) {
            playVideo(videoUrl, isFullscreen, 0, 0);
            videoPlayer.setRightText(mContext.getResources().getString(R.string.chinese_version_text));
            languageType = 1;
            videoPlayer.setShowLanguage(false, languageType);
        } else if (clickEvent.getClickLanguageBtn() == 2) {
            playVideo(enVideoUrl, isFullscreen, 0, 0);
            videoPlayer.setRightText(mContext.getResources().getString(R.string.english_version_text));
            languageType = 2;
            videoPlayer.setShowLanguage(false, languageType);
        }
        if (clickEvent.getClickCollectionBtn() == 1) {
            if (isCollect == 0) {
                collectVideo();
            }
        }
    }

    private void showLanguageDialog() {
        // Same switch as the language flags in onClickEvent, but it always passes true as the
        // fullscreen argument, so playVideo re-enters fullscreen after starting.
        languageDialog = new ChangeLanguageDialog.Builder(mContext)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setLanguageType(languageType)
                .setOnButtonClickListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        playVideo(videoUrl, true, 0, 0);
                        videoPlayer.setRightText(mContext.getResources().getString(R.string.chinese_version_text));
                        languageType = 1;
                        languageDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        playVideo(enVideoUrl, true, 0, 0);
                        videoPlayer.setRightText(mContext.getResources().getString(R.string.english_version_text));
                        languageType = 2;
                        languageDialog.dismiss();
                    }
                })
                .build();
        languageDialog.show();
    }

    private void collectVideo() {
        Map<String, String> map = new HashMap<>();
        // Sends the current videoId; success comes back in onCollectionAdded.
        map.put("videoId", String.valueOf(videoId));
        sectionPresenter.addCollection(map, mContext);
    }

    @Override
    public void onFail(int code, String msg) {
        // Receives failures from any presenter request. The flags are handled as in
        // onStudyRecordUploaded, so a failed upload still closes the screen or starts the queued
        // video, but the completion bookkeeping there is skipped.
        if (exitRequested) {
            finish();
        }
        dismissProgress();
        if (playPending) {
            startTime = System.currentTimeMillis();
            if (sectionAdapter != null) {
                List<ChapterDataListBean> data = sectionAdapter.getData();
                String videoUrl = data.get(playingIndex).getVideoUrl();
                int videoLength = data.get(playingIndex).getVideoLength();
                int playProgress = data.get(playingIndex).getPlayProgress();
                videoName = data.get(playingIndex).getVideoName();
                playVideo(videoUrl, isFullscreen, playProgress, videoLength);
            }
        }
        super.onFail(code, msg);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // objects[1] is the player instance that finished; its thumbnail is reset to the cover and
        // rotation is turned off.
        super.onAutoComplete(url, objects);
        videoCompleted = true;
        SectionDetailsVideo sectionDetailsVideo = (SectionDetailsVideo) objects[1];
        ImageView imageView = new ImageView(this);
        ImageLoader.loadImage(coverImgUrl, imageView);
        sectionDetailsVideo.setThumbImageView(imageView);
        orientationUtils.setEnable(false);
        // Clearing both flags makes the completion upload's response only record the completion,
        // with studyStatus "1" because videoCompleted is already true.
        exitRequested = false;
        playPending = false;
        finishChapter(playingIndex);
        sectionAdapter.setPlaying(false);
        sectionAdapter.notifyDataSetChanged();
        // No dialog is shown while the activity is finishing; in fullscreen the full-screen
        // variant is used instead.
        if (!isFinishing()) {
            if (isFullscreen) {
                showFullDialog(sectionDetailsVideo);
            } else {
                showCompleteDialog();
            }
        }
    }

    private void showCompleteDialog() {
        // Uses lastIndex, which holds the finished video's index unless a non-video item was
        // opened after it. With 4 items and lastIndex 3, hasNext is false.
        final boolean hasNext = (lastIndex != sectionAdapter.getData().size() - 1);
        completeDialog = VideoCompleteDialogFragment.newInstance(hasNext, currentChapter.getExperience(), currentChapter.getVideo_score(), currentChapter.getTypeName());
        if (!isDestroyed()) {
            completeDialog.show(getSupportFragmentManager(), "videoComplete");
            completeDialog.setListener(new StateCallback() {
                @Override
                public void onPlayAgain() {
                    if (videoPlayer != null) videoPlayer.getCurrentPlayer().startPlayLogic();
                }

                @Override
                public void onPlayNext() {
                    // Next is playingIndex + 1, with a wrap to 0 that the hasNext check keeps from
                    // ever being reached; playChapter then uploads nothing because videoCompleted
                    // is true.
                    if (hasNext) {
                        int nextIndex = playingIndex + 1;
                        List<ChapterDataListBean> data = sectionAdapter.getData();
                        nextIndex = playingIndex == data.size() - 1 ? 0 : nextIndex;
                        playChapter(data, nextIndex);
                    }
                }
            });
        }
    }

    private void showFullDialog(SectionDetailsVideo sectionDetailsScreen) {
        final boolean hasNext = (lastIndex != sectionAdapter.getData().size() - 1);
        fullDialog = VideoFullDialogFragment.newInstance(hasNext, currentChapter.getExperience(), currentChapter.getVideo_score());
        if (!isDestroyed()) {
            fullDialog.show(getSupportFragmentManager(), "videoFull");
            fullDialog.setListener(new StateCallback() {
                @Override
                public void onPlayAgain() {
                    sectionDetailsScreen.startPlayLogic();
                }

                @Override
                public void onPlayNext() {
                    // With no next item, the button just leaves fullscreen; otherwise it behaves
                    // like the small-screen dialog.
                    if (!hasNext) {
                        sectionDetailsScreen.backFromFull(mContext);
                    } else {
                        int nextIndex = playingIndex + 1;
                        List<ChapterDataListBean> data = sectionAdapter.getData();
                        nextIndex = playingIndex == data.size() - 1 ? 0 : nextIndex;
                        playChapter(data, nextIndex);
                    }
                }
            });
        }
    }

    /**
     * Video items are uploaded; for other items, or with no adapter, the screen closes only if an
     * exit was requested. index must lie within the adapter's list.
     */
    private void finishChapter(int index) {
        if (sectionAdapter != null) {
            List<ChapterDataListBean> data = sectionAdapter.getData();
            if (data.get(index).getType() == 1) {
                reportStudyProgress(data.get(index));
            } else if (exitRequested) {
                this.finish();
            }
        } else {
            if (exitRequested) {
                this.finish();
            }
        }
    }

    private void reportStudyProgress(ChapterDataListBean chapterDataListBean) {
        // -1 means showChapterData never ran, so there is nothing to report and the screen just
        // closes.
        if (startTime == -1) {
            this.finish();
        } else {
            String studyStatus = videoCompleted ? "1" : "0";
            long currentTime = System.currentTimeMillis();
            // Example: 125500 ms since startTime gives a useTime of "125". A position of 47800 ms
            // divides to 47 in long arithmetic, so playProgress is "47", or the full videoLength,
            // say "300", once the video completed.
            long totalTime = currentTime - startTime;
            String watchingTime = String.valueOf(Math.round(videoPlayer.getGSYVideoManager().getCurrentPosition() / 1000L));
            if (videoCompleted && chapterDataListBean.getVideoLength() > 0) {
                watchingTime = String.valueOf(chapterDataListBean.getVideoLength());
            }
            Map<String, String> map = new HashMap<>();
            // chapterId is left out only when it is -1.
            if (chapterId != -1) map.put("chapterId", String.valueOf(chapterId));
            map.put("chapterVideoId", String.valueOf(chapterDataListBean.getVideoId()));
            map.put("useTime", String.valueOf(totalTime / 1000));
            map.put("playProgress", watchingTime);
            map.put("studyStatus", studyStatus);
            sectionPresenter.uploadStudyRecord("chapter", map, mContext);
            // The list's saved progress is updated locally so that the next selection of this item
            // resumes from it; watchingTime is always a whole-number string here.
            chapterDataListBean.setPlayProgress(Integer.parseInt(watchingTime));
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        // A new preparation means a replay or a new item, so the video counts as unfinished again
        // until onAutoComplete.
        videoCompleted = false;
        sectionAdapter.setPlaying(true);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        // objects[1] is the fullscreen player. Its back button is routed to the small player's
        // onBackFullscreen, the small-screen completion dialog is closed, and a completed video
        // shows its cover.
        GSYVideoPlayer gsyVideoPlayer = (GSYVideoPlayer) objects[1];
        gsyVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.onBackFullscreen();
            }
        });
        if (completeDialog != null && completeDialog.isVisible()) {
            completeDialog.dismiss();
        }
        if (videoCompleted) {
            ImageView imageView = new ImageView(this);
            ImageLoader.loadImage(coverImgUrl, imageView);
            gsyVideoPlayer.setThumbImageView(imageView);
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        // Returns the page to the top, closes dialogs tied to fullscreen and reapplies the
        // collection icon to the small player.
        nestedScrollView.scrollTo(0, 0);
        if (languageDialog != null && languageDialog.isShowing()) {
            languageDialog.dismiss();
        }
        if (fullDialog != null && fullDialog.isVisible()) {
            fullDialog.dismiss();
        }
        videoPlayer.setCollection(isCollect == 1);
    }

    @Subscribe
    public void onFollowEvent(FollowEvent followEvent) {
        if (followEvent.getFollowFinishAndGoNext() == 1) {
            if (sectionAdapter != null) {
                // Moves to the item after lastIndex, wrapping to the first; with 5 items and
                // lastIndex 4 it opens item 0.
                int nextIndex = lastIndex + 1;
                List<ChapterDataListBean> data = sectionAdapter.getData();
                nextIndex = lastIndex == data.size() - 1 ? 0 : nextIndex;
                playChapter(data, nextIndex);
            }
        }
    }

    @Subscribe
    public void onLtFreeEvent(LtFreeEvent ltFreeEvent) {
        // Rebuilds the player on currentUrl with an empty option list, so it does not seek; it
        // restarts only if the base class reports the player prepared and not paused.
        if (!StringUtils2.isEmpty(currentUrl)) {
            currentUrl = VideoUrlUtils.buildUrl(currentUrl, mContext);
            LogUtils.debug(currentUrl + "path");
            List<VideoOptionModel> list = new ArrayList<>();
            GSYVideoManager.instance().setOptionModelList(list);
            videoPlayer.release();
            videoPlayer = null;
            videoPlayer = findViewById(R.id.study_section_details_video);
            videoPlayer.setShowSpeed(true);
            videoPlayer.setShowCollection(true);
            initVideo();
            getVideoOptionBuilder().setUrl(currentUrl)
                    .setCacheWithPlay(true)
                    .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                    .setStartAfterPrepared(true)
                    .setIsTouchWiget(false)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setNeedShowWifiTip(false)
                    .setSeekRatio(1)
                    .setVideoTitle(videoName)
                    .build(videoPlayer);
            if (isPrepared && !isPaused) {
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.startPlayLogic();
                        if (isFullscreen) {
                            toggleFullscreen();
                        }
                    }
                }, 80);
            }
        }
    }

    private void showAbnormalDialog() {
        // The single button dismisses the dialog and closes the screen.
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleText("知道了")
                .setSingleColor(R.color.color_FFC910)
                .setTitle("提示")
                .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setContentColor(R.color.color_ff333333)
                .setContent("你的账号存在异常操作行为，请合规使用!")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8F)
                .setAllCancelable(true)
                .setSingleButtonShown(true)
                .setCancelableAndOutsideTouch(false, true)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }
}
