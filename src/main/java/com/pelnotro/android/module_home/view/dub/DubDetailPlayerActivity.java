/*
 * Shows one dubbing video: it plays the clip, lists other users' dubs of it with thumb-up buttons,
 * and offers collect, share and start-dubbing actions. initView looks up the views and wires the
 * clicks. initData then either asks the presenter for the detail when videoId is positive, or
 * plays the path passed in the intent directly. The presenter answers through the DataViewContract
 * callbacks; showDubDetail stores the reply in fields that bindDubDetail turns into text,
 * playback, the share dialog and the thumb list. clickedPosition is shared by the list click
 * handler, onThumbSuccess and onActivityResult, so a thumb confirmed later lands on the row last
 * clicked.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.file.FileNameGenerator;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DubDetailBean;
import com.pelnotro.android.lib_common.bean.ThumbListBean;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.event.Instance.ClickEvent;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.expandtext.ExpandableTextView;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.dub.DubDetailThumbAdapter;
import com.pelnotro.android.module_home.contract.DetailContract;
import com.pelnotro.android.module_home.api.DubDetailModel;
import com.pelnotro.android.module_home.presenter.DataPresenter;
import com.pelnotro.android.module_home.view.RoleListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 配音详情-视频播放界面
 */

@Route(path = "/home/DubDetailPlayerActivity")
public class DubDetailPlayerActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, DetailContract.DataViewContract,
        DataPresenter> implements DetailContract.DataViewContract {

    /**
     * Found in initViews and looked up again by reloadVideo after the old player is released, so
     * any reference to it held elsewhere can go stale.
     */
    private SectionDetailsVideo videoPlayer;
    /**
     * Created only when the detail has a non-empty thumb list and stays null otherwise, which
     * markThumbUp checks before touching data.
     */
    private DubDetailThumbAdapter thumbAdapter;

    /**
     * Shown only while the description is expanded; tapping it toggles the expandable view back.
     */
    private TextView contentTextView;
    private ImageView infoImageView;
    private ExpandableTextView expandableContentView;
    private RecyclerView thumbRecyclerView;
    private TextView shareButton;
    private RoundTextView bottomButton;
    private TextView collectButton;
    private TextView titleView;
    private TextView volumeView;
    /**
     * Detail from the last showDubDetail call; null before the reply arrives or when the reply
     * carries none.
     */
    private DubDetailBean dubDetail;
    private List<ThumbListBean> thumbList;
    private ImageView backButton;
    /**
     * One Intent reused for every navigation from this screen. Only setClass and putExtra are
     * called on it, so extras put by an earlier navigation stay on it for later ones.
     */
    private Intent navigationIntent;

    private View bottomLine;
    private View bottomLayout;
    /**
     * Playback source: first the intent's path extra, then the detail's videoUrl.
     * getVideoOptionBuilder and onLtFreeEvent overwrite it with the result of
     * VideoUrlUtils.buildUrl.
     */
    private String videoPath;
    /**
     * 1 means collected. It is set from the detail reply and by onCollectSuccess; onClickEvent
     * sends a collect request only while it is 0.
     */
    private int collectState;
    private LinearLayout parentLayout;
    private String videoName;
    /**
     * Course id from the detail, passed on as the classType extra when navigating to dubbing;
     * stays 0 until a detail arrives.
     */
    private int courseId;
    private int count;
    private Drawable drawable;

    /**
     * Filled by ARouter injection, then read again from the intent in initData, where a value
     * above 0 makes the screen fetch the detail.
     */
    @Autowired
    int videoId;
    /**
     * When true, finish opens the main screen route before the activity closes.
     */
    @Autowired
    boolean isBackMain;

    private DataPresenter dubPresenter;

    /**
     * Set in initData. Used for install checks when sharing, and it receives every activity result
     * except REQUEST_USER_DUB_INFO.
     */
    UMShareAPI umShareApi = null;

    /**
     * Every SHARE_MEDIA value except GENERIC, in enum order, filled by initSharePlatforms; the
     * share dialog reads entries by fixed index.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private ShareAction shareAction;
    /**
     * Built by showShareDialog once a detail arrives; until then the share button does nothing.
     */
    private ShareDialog shareDialog;
    String coverImage = "";//封面图

    // 点赞后拦截的position，点赞成功后用来修改数据
    private int clickedPosition = -1;
    /**
     * Request code for UserDubInfoActivity, matched in onActivityResult to apply a thumb made on
     * that screen.
     */
    private static final int REQUEST_USER_DUB_INFO = 110;
    /**
     * Result code set both by the back button and by finish, so the caller can refresh after any
     * close.
     */
    public static final int RESULT_REFRESH = 1002;

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        // Same reference getStandardPlayer returns, handed to the base class as its player.
        return getStandardPlayer();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The base class creates the presenter here; initView later casts it back to
        // DataPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        // Order matters: views are found and clicks bound before initData, which may start
        // playback on videoPlayer at once.
        dubPresenter = (DataPresenter) presenter;
        navigationIntent = new Intent();
        initViews();
        initData();
    }

    /**
     * Reads the launch extras again, replacing the injected videoId and isBackMain, with defaults
     * -1 and false when absent. A positive videoId takes the network path, whose reply arrives in
     * showDubDetail. Otherwise a non-empty path extra is played at once with the intent's cover
     * and name. With neither, nothing plays. Example: videoId 0 with a path set plays directly,
     * with no detail text, thumb list or share dialog.
     */
    private void initData() {
        MobclickAgent.onEvent(this, "app_dubVideo_click");
        umShareApi = UMShareAPI.get(this);
        initSharePlatforms();
        Intent intent1 = getIntent();
        videoId = intent1.getIntExtra("videoId", -1);
        isBackMain = intent1.getBooleanExtra("isBackMain", false);
        videoPath = intent1.getStringExtra("path");
        coverImage = intent1.getStringExtra("coverImg");
        videoName = intent1.getStringExtra("videoName");

        if (videoId > 0) {
            Map<String, String> videoMap = new HashMap<>();
            videoMap.put("videoId", String.valueOf(videoId));
            dubPresenter.fetchDubDetail(videoMap, mContext);
        } else if (videoPath != null && !videoPath.isEmpty()) {
            initVideoBuilder();
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * 配置平台列表
     */
    private void initSharePlatforms() {
        // Cleared first so a second call does not append duplicates; the share dialog's indices
        // depend on the order built here.
        platforms.clear();
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            // Compared by string form; GENERIC is the only value left out.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    protected DataPresenter newPresenter() {
        // Presenter built on the dub detail model; protected so a subclass could supply another.
        return new DataPresenter(new DubDetailModel());
    }

    /**
     * Looks up every view, then binds clicks. collectState is still 0 here, so the player's
     * collect icon starts unselected until bindDubDetail sets it from the reply.
     */
    private void initViews() {
        titleView = findViewById(R.id.dub_detail_player_title);
        volumeView = findViewById(R.id.dub_detail_player_volume);
        expandableContentView = findViewById(R.id.dub_detail_player_content);
        contentTextView = findViewById(R.id.dub_detail_player_content_tv);
        videoPlayer = findViewById(R.id.dub_detail_video);
        thumbRecyclerView = findViewById(R.id.dub_detail_player_rv);
        shareButton = findViewById(R.id.dub_detail_player_bottom_share);
        collectButton = findViewById(R.id.dub_detail_player_bottom_collect);
        bottomLine = findViewById(R.id.dub_detail_player_bottom_line);
        bottomLayout = findViewById(R.id.dub_detail_player_bottom_ll);
        parentLayout = findViewById(R.id.dub_detail_parent_ll);
        bottomButton = findViewById(R.id.dub_detail_player_bottom_btn);
        backButton = findViewById(R.id.dub_detail_info_back);

        // Turns off the list's own nested scrolling.
        thumbRecyclerView.setNestedScrollingEnabled(false);

        bindClicks();

        videoPlayer.setShowSpeed(false);

        expandableContentView.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView ExpandableTextView) {
                contentTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShrink(ExpandableTextView ExpandableTextView) {
                contentTextView.setVisibility(View.GONE);
            }
        });

        videoPlayer.setShowCollection(true);
        // collectState is still 0 at this point, so this always passes false.
        videoPlayer.setCollection(collectState == 1);
    }

    /**
     * Each click stream keeps only the first tap in any one-second window via throttleFirst. The
     * returned subscriptions are not stored, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {

        RxView.clicks(shareButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // shareDialog is null until bindDubDetail runs, so a tap before the detail
                        // loads is ignored silently.
                        if (shareDialog != null) {
                            MobclickAgent.onEvent(DubDetailPlayerActivity.this, "app_shareDub_click");
                            shareDialog.show();
                        }
                    }
                });

        RxView.clicks(bottomButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Asks for the roles of this video; the presenter replies through
                        // navigateToRoles, which decides the next screen.
                        Map<String, String> videoMap = new HashMap<>();
                        videoMap.put("videoId", String.valueOf(videoId));
                        dubPresenter.fetchDubRoles(videoMap);
                    }
                });

        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Sets RESULT_REFRESH, then finish sets it again and may also route to the
                        // main screen.
                        setResult(RESULT_REFRESH);
                        finish();
                    }
                });

        RxView.clicks(contentTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        expandableContentView.toggle();
                    }
                });
    }

    /**
     * 收藏
     */
    private void requestCollect() {
        // Sends a collect request for videoId; success comes back through onCollectSuccess, which
        // updates collectState.
        Map<String, String> videoMap = new HashMap<>();
        videoMap.put("videoId", String.valueOf(videoId));
        dubPresenter.collectDub(videoMap, mContext);
    }

    @Override
    public void finish() {
        setResult(RESULT_REFRESH);
        if (isBackMain) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }

    @Override
    public void showDubDetail(DataBean bean) {
        // Stores collect state, detail, course id and thumb list from the reply, then binds them.
        // courseId keeps its previous value when the detail is null.
        collectState = bean.getIsCollect();
        dubDetail = bean.getDubDetail();
        if (dubDetail != null) {
            courseId = dubDetail.getCourseId();
        }
        thumbList = bean.getThumbList();
        bindDubDetail();
    }

    @Override
    public void onCollectSuccess(String msd) {
        // Marks the video collected locally and on the player's icon, then shows the server
        // message msd as a toast.
        collectState = 1;
        if (videoPlayer != null) {
            videoPlayer.setCollection(true);
        }
        ToastUtils.showShortToast(mContext, msd);
    }

    @Override
    public void navigateToRoles(DataBean bean) {
        List<?> roleList = bean.getRoleList();
        if (roleList != null && !roleList.isEmpty()) {
            navigationIntent.setClass(mContext, RoleListActivity.class);
            navigationIntent.putExtra("videoId", videoId);
            navigationIntent.putExtra("roleList", (Serializable) roleList);
            navigationIntent.putExtra("videoName", bean.getVideoName());
            navigationIntent.putExtra("description", bean.getDescription());
            navigationIntent.putExtra("playNo", StringUtils.formatCount(bean.getPlayNo()));
            navigationIntent.putExtra("videoUrl", bean.getVideoUrl());
            navigationIntent.putExtra("coverImg", bean.getCoverImg());
            navigationIntent.putExtra("classType", courseId);
        } else {
            navigationIntent.setClass(mContext, ToDubPeopleActivity.class);
            navigationIntent.putExtra("videoId", videoId);
            navigationIntent.putExtra("isRoleList", 1);
            navigationIntent.putExtra("classType", courseId);
        }
        startActivity(navigationIntent);
    }

    @Override
    public void onThumbSuccess(Object result) {
        // Shows the server message, then applies the thumb to clickedPosition, the row recorded
        // when the request was sent.
        ToastUtils.showShortToast(mContext, result.toString());
        markThumbUp(clickedPosition);
    }


    /**
     * Updates one row in place: sets isThumb to 1 and adds 1 to thumbNo (for example 4 becomes 5),
     * then redraws the whole list. A negative position such as the initial -1 does nothing, as
     * does a null adapter.
     */
    public void markThumbUp(int position) {
        if (position > -1) {
            if (thumbAdapter != null) {
                ThumbListBean tempItem = (ThumbListBean) thumbAdapter.getData().get(position);
                tempItem.setIsThumb(1);
                tempItem.setThumbNo((tempItem.getThumbNo() + 1));
                thumbAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Turns the stored reply into UI. With a detail, it sets the title, description and play
     * count, and replaces videoPath, coverImage and videoName with the detail's values before
     * starting the player. It also prepares a share web page and builds the share dialog. With a
     * non-empty thumb list, it builds the adapter with a header showing the user dub count.
     */
    private void bindDubDetail() {
        videoPlayer.setCollection(collectState == 1);

        if (dubDetail != null) {
            titleView.setText(dubDetail.getVideoName());
            expandableContentView.setOriginalText(dubDetail.getDescription(), TextView.BufferType.NORMAL, "");
            // Label text, a full-width colon, then the play count formatted by
            // StringUtils.formatCount.
            volumeView.setText(mContext.getResources().getString(R.string.play_text) + "：" + StringUtils.formatCount(dubDetail.getPlayNo()));

            videoPath = dubDetail.getVideoUrl();
            coverImage = dubDetail.getCoverImg();//封面图
            videoName = dubDetail.getVideoName();
            // getVideoOptionBuilder reads videoPath, coverImage and videoName, so these three
            // fields are assigned just above.
            initVideoBuilder();
            videoPlayer.startPlayLogic();

            new FileNameGenerator() {
                @Override
                public String generate(String url) {
                    return null;
                }
            };


            // A missing url, title or description falls back to "", so the web media never
            // receives null text.
            String share_url = TextUtils.isEmpty(dubDetail.getShare_url()) ? "" : dubDetail.getShare_url();
            UMWeb web = new UMWeb(share_url);
            String share_title = TextUtils.isEmpty(dubDetail.getVideoName()) ? "" : dubDetail.getVideoName();
            web.setTitle(share_title);
            web.setThumb(new UMImage(mContext, R.drawable.share_thumb_icon));
            String share_desc = TextUtils.isEmpty(dubDetail.getDescription()) ? "" : dubDetail.getDescription();
            web.setDescription(share_desc);
            // A new ShareAction for each detail; the dialog built next shares whatever media it
            // holds when a type is tapped.
            shareAction = new ShareAction(mActivity);
            shareAction.withMedia(web);
            showShareDialog();
        }

        if (thumbList != null && !thumbList.isEmpty()) {
            View headDetail = View.inflate(mContext, R.layout.item_dub_detail_header, null);
            TextView headTextView = headDetail.findViewById(R.id.dub_detail_header_num);
            // Header text is the total label, the user dub count from dubDetail, then the
            // completes label.
            headTextView.setText(mContext.getResources().getString(R.string.total_text) + dubDetail.getUserDubNo() + mContext.getResources().getString(R.string.child_completes_dubbing_text));
            thumbAdapter = new DubDetailThumbAdapter(R.layout.item_dub_detail_layout, thumbList);
            thumbAdapter.addHeaderView(headDetail);
            thumbRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            thumbRecyclerView.setAdapter(thumbAdapter);
            // The thumb icon or count sends a thumb-up only when the row's isThumb is not 1. Any
            // other child view opens that dub's info screen for a result. clickedPosition is set
            // on every click, so a later success or result applies to the most recent row.
            thumbAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<ThumbListBean> data = adapter.getData();
                    clickedPosition = position;
                    ThumbListBean tmpBean = data.get(position);
                    if (view.getId() == R.id.dub_detail_thumb_iv || view.getId() == R.id.dub_detail_thumb_tv) {
                        if (tmpBean.getIsThumb() != 1) {
                            Map<String, String> params = new HashMap<>();
                            params.put("userDubId", String.valueOf(tmpBean.getUserDubId()));
                            // The reply arrives in onThumbSuccess, which marks the row.
                            dubPresenter.thumbUpDub(params);
                        }
                    } else {
                        // Reuses navigationIntent, so extras from earlier navigations from this
                        // screen travel along with userDubId.
                        navigationIntent.setClass(mContext, UserDubInfoActivity.class);
                        navigationIntent.putExtra("userDubId", tmpBean.getUserDubId());
                        startActivityForResult(navigationIntent, REQUEST_USER_DUB_INFO);
                    }
                }
            });
        }
    }

    @Override
    public void onFail(Throwable throwable) {
        // Leaves failure handling entirely to the base class.
        super.onFail(throwable);
    }

    /**
     * 创建分享弹窗
     */
    private void showShareDialog() {
        // Builds the dialog without showing it; the share button shows it later. The type picks an
        // index into platforms. Types 4 and 5 share to that index after an install check on entry
        // 5, and types 7 and 8 after a check on entry 7. Type 10 only closes the dialog. Other
        // types do nothing, as does any type while shareAction is null.
        shareDialog = new ShareDialog.Builder(this)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        if (shareAction != null) {
                            switch (type) {
                                case 4:
                                    boolean isInstallBy_QQ = umShareApi.isInstall(DubDetailPlayerActivity.this, platforms.get(5).mPlatform);
                                    if (isInstallBy_QQ) {
                                        shareAction.setPlatform(platforms.get(4).mPlatform).setCallback(shareListener).share();
                                    } else {
                                        // Not installed: the toast shows for 2000 ms and the
                                        // dialog stays open.
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    }
                                    break;
                                case 5:
                                    boolean isInstallBy_QQ2 = umShareApi.isInstall(DubDetailPlayerActivity.this, platforms.get(5).mPlatform);
                                    if (isInstallBy_QQ2) {
                                        shareAction.setPlatform(platforms.get(5).mPlatform).setCallback(shareListener).share();
                                    } else {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    }
                                    break;
                                case 7:
                                    boolean isInstallByWeChat = umShareApi.isInstall(DubDetailPlayerActivity.this, platforms.get(7).mPlatform);
                                    if (isInstallByWeChat) {
                                        shareAction.setPlatform(platforms.get(7).mPlatform).setCallback(shareListener).share();
                                    } else {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    }
                                    break;
                                case 8:
                                    boolean isInstallByWeChat2 = umShareApi.isInstall(DubDetailPlayerActivity.this, platforms.get(7).mPlatform);
                                    if (isInstallByWeChat2) {
                                        shareAction.setPlatform(platforms.get(8).mPlatform).setCallback(shareListener).share();
                                    } else {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    }
                                    break;
                                case 10:
                                    if (shareDialog != null) {
                                        if (shareDialog.isShowing()) {
                                            shareDialog.dismiss();
                                        }
                                    }
                                    break;
                            }


                        }
                    }
                }).build();
    }

    /**
     * Closes the dialog when sharing starts and on every outcome. Success and error also show a
     * toast, and error logs the throwable.
     */
    private UmShareListener shareListener = new UmShareListener(this) {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (shareDialog != null) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Base handling runs first, then the dialog is dismissed and the success toast shown.
            super.onResult(platform);
            if (shareDialog != null) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_success_text));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareDialog != null) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
            LogUtils.error(t);
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareDialog != null) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        }
    };

    public StandardGSYVideoPlayer getStandardPlayer() {
        // Current player reference, which reloadVideo replaces after release.
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // Overwrites videoPath with the built URL on every call, so the field holds the built form
        // afterwards.
        videoPath = VideoUrlUtils.buildUrl(videoPath, mContext);
        ImageView imageView = new ImageView(this);
        // The cover loads into a fresh ImageView used as the player's thumbnail.
        ImageLoader.loadImage(coverImage, imageView);
        // Options loop playback, cache while playing, start once prepared, keep touch gestures on,
        // and turn off auto rotation and the Wi-Fi tip.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(videoPath)
                .setLooping(true)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(true)
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setVideoTitle(videoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public boolean isRotateEnabled() {
        // Rotation stays off for this screen, in line with setRotateViewAuto(false) in the player
        // options.
        return false;
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the user-dub screen marks the clicked row as thumbed only when that
        // screen thumbed it (result 1). Every other request code goes to UMShareAPI so that share
        // callbacks can complete.
        if (requestCode == REQUEST_USER_DUB_INFO) {
            if (resultCode == 1) {
                markThumbUp(clickedPosition);
            }
        } else {
            // umShareApi is null until initData runs, so earlier results are not forwarded.
            if (umShareApi != null) {
                umShareApi.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe
    public void onLtFreeEvent(LtFreeEvent event) {
        if (!StringUtils2.isEmpty(videoPath)) {
            videoPath = VideoUrlUtils.buildUrl(videoPath, mContext);
            LogUtils.debug(videoPath + "path");
            reloadVideo(videoPath);
        }
    }

    private void reloadVideo(String url) {
        // Releases the old player and looks the view up again before new options are applied to
        // it; unlike the first build, touch gestures are turned off.
        videoPlayer.release();
        videoPlayer = null;
        videoPlayer = findViewById(R.id.dub_detail_video);

        initVideo();

        getVideoOptionBuilder().setUrl(url)
                .setCacheWithPlay(true)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setStartAfterPrepared(true)
                .setCacheWithPlay(true)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setVideoTitle(videoName)
                .build(videoPlayer);

        // Playback starts 80 ms later on the player's message queue. If the screen is in
        // fullscreen, toggleFullscreen runs right after playback starts.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始自动播放
                videoPlayer.startPlayLogic();
                if (isFullscreen) {
                    toggleFullscreen();
                }
            }
        }, 80);
    }

    @Subscribe
    public void onClickEvent(ClickEvent event) {
        // A collect tap from the player sends a request only while collectState is 0; a tap when
        // already collected does nothing.
        if (event.getClickCollectionBtn() == 1) {
            if (collectState == 0) {
                requestCollect();
            }
        }
    }
}
