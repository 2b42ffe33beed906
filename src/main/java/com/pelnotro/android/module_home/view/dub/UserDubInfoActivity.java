/*
 * Shows one user's dub: it loads the details for the userDubId carried by the intent, plays the
 * video in the embedded GSY player, and lists the user's other dubs in a two-column grid. It also
 * offers like, report, share and make-the-same actions. Results come back from
 * UserDubInfoPresenter into onDubInfoLoaded, navigateToDubPage and onLikeSuccess. onDubInfoLoaded
 * fills the fields that sharing, liking, reporting and navigation read later, so those actions
 * only carry real values once details have arrived. Event-bus handlers close the page after a
 * release event or rebuild and reload the video on an LtFreeEvent.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.pelnotro.android.lib_common.bean.OtherDubListBean;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Instance.ReleasedDubEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.EmptyUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.dub.UserOtherDubAdapter;
import com.pelnotro.android.module_home.contract.ItemContract;
import com.pelnotro.android.module_home.presenter.UserDubInfoPresenter;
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
 * 使用了GSYVideoPlayer的用户配音详情页面
 */
public class UserDubInfoActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, ItemContract.UserDubInfoView, UserDubInfoPresenter> implements ItemContract.UserDubInfoView {
    private static final String TAG = "UserDubInfoActivity";

    /**
     * Filled from the loaded DataBean. videoUrl is later replaced by the URL that VideoUrlUtils
     * builds for playback.
     */
    private String videoUrl, coverImgUrl,videoName;
    private Drawable likeDrawable;
    private int videoId;
    private UserDubInfoPresenter dubPresenter;
    private ImageView headerImage, likeImage,reportImage;
    private TextView timeText, titleText, likeText, shareText, likeCountText, nickText, fractionText;
    private RecyclerView dubListRecyclerView;
    private ConstraintLayout likeLayout;
    private RoundTextView actionButton;
    /**
     * Like state as reported by the server: 0 means not liked and allows a like request, 1 means
     * liked and only shows a toast. onLikeSuccess sets it to 1 locally.
     */
    private int isThumb = 0;
    private SectionDetailsVideo videoPlayer;

    private String shareUrl, description;// 分享页面地址
    private int thumbCount, userId, userDubId;
    private View backView;
    private LinearLayout emptyLayout;
    /**
     * One Intent reused for every launch from this page (report, role list, dub people, other
     * dubs). Extras put by one launch stay on it for the next unless the same key is overwritten.
     */
    private Intent targetIntent;
    private int courseId;

    private ShareAction shareAction;
    private ShareDialog shareDialog;
    UMShareAPI shareApi = null;
    /**
     * Holds every share platform except GENERIC, in enum order. The share dialog's positions index
     * straight into this list, so its order decides which platform each position shares to.
     */
    public ArrayList<SnsPlatform> snsPlatforms = new ArrayList<SnsPlatform>();

    @Override
    protected BasePresenter createPresenter() {
        return createDubPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_dub_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetIntent = new Intent();
        // The cast holds because createPresenter returns createDubPresenter(), which builds a
        // UserDubInfoPresenter.
        dubPresenter = (UserDubInfoPresenter) presenter;
        // Views are bound before the intent is handled, so callbacks triggered by the load find
        // their widgets set.
        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing extra yields -1, in which case no details request is made and the page keeps
        // its empty state.
        userDubId = intent.getIntExtra("userDubId",-1);
        if (userDubId != -1){
            loadDubInfo();
        }
        // The share API handle and platform list are refreshed on every intent, including ones
        // delivered through onNewIntent.
        shareApi=UMShareAPI.get(this);
        initShareTargets();
    }

    private void loadDubInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userDubId", String.valueOf(userDubId));
        // The presenter answers through onDubInfoLoaded, or through its failure path.
        dubPresenter.loadDubInfo(params);
    }

    private void requestRoleList() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", String.valueOf(videoId));
        // Uses the videoId stored by onDubInfoLoaded. The presenter's reply goes to
        // navigateToDubPage.
        dubPresenter.loadRoleList(params);
    }

    private void likeDub() {
        Map<String, String> params = new HashMap<>();
        params.put("userDubId", String.valueOf(userDubId));
        // Success arrives in onLikeSuccess, which flips the local like state.
        dubPresenter.likeDub(params);
    }

    protected UserDubInfoPresenter createDubPresenter() {
        return new UserDubInfoPresenter();
    }

    private void initViews() {
        videoPlayer = findViewById(R.id.user_dub_info_video);
        backView = findViewById(R.id.user_dub_info_back);
        titleText = findViewById(R.id.user_dub_info_video_title);
        likeText = findViewById(R.id.user_dub_info_video_like);
        shareText = findViewById(R.id.dub_detail_player_bottom_share);
        actionButton = findViewById(R.id.user_dub_info_btn);
        dubListRecyclerView = findViewById(R.id.user_dub_info_rv);
        reportImage = findViewById(R.id.user_dub_info_report);
        headerImage = findViewById(R.id.user_dub_info_header);
        nickText = findViewById(R.id.user_dub_info_nick);
        timeText = findViewById(R.id.user_dub_info_time);
        likeCountText = findViewById(R.id.user_dub_info_like_tv);
        fractionText = findViewById(R.id.user_dub_info_fraction);
        likeLayout = findViewById(R.id.user_dub_info_like_cl);
        likeImage = findViewById(R.id.user_dub_info_like_iv);
        emptyLayout = findViewById(R.id.user_dub_info_empty_ll);
        bindClicks();
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
    }

    //防双击过滤处理
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(likeText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //like操作
                if (isThumb == 0) {
                    likeDub();
                }else {
                    ToastUtils.showShortToast(mContext,"已经点过赞了");
                }
            }
        });
        RxView.clicks(actionButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //做同款操作
                requestRoleList();
            }
        });
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //返回操作
                finish();
            }
        });
        RxView.clicks(shareText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //分享操作
                if (shareDialog != null){
                    shareDialog.show();
                }
            }
        });
        RxView.clicks(reportImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //举报操作
                targetIntent.setClass(mContext,DubVideoReportActivity.class);
                targetIntent.putExtra("userId",userId);
                targetIntent.putExtra("userDubId",userDubId);
                startActivity(targetIntent);
            }
        });
        RxView.clicks(likeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //like操作
                if (isThumb == 0) {
                    likeDub();
                }else {
                    ToastUtils.showShortToast(mContext,"已经点过赞了");
                }
            }
        });
    }

    @Override
    public void onDubInfoLoaded(DataBean dataBean) {
        videoName = dataBean.getVideoName();
        coverImgUrl = dataBean.getCoverImg();
        videoUrl = dataBean.getVideoUrl();
        isThumb = dataBean.getIsThumb();
        videoId = dataBean.getVideoId();
        shareUrl = dataBean.getShare_url();
        description = dataBean.getDescription();
        courseId = dataBean.getCourse_id();
        thumbCount = dataBean.getThumbNo();
        userId = dataBean.getUserId();
        prepareShareAction();
        showShareDialog();
        titleText.setText(videoName);
        likeCountText.setText(StringUtils.formatCount(thumbCount));
        nickText.setText(dataBean.getNickname());
        // createTime is parsed to a long and multiplied by 1000 before formatting, so a stored
        // value of 86400 becomes 86400000.
        timeText.setText(DateUtils.formatDate(StringUtils.toLong(dataBean.getCreateTime())*1000, "yyyy-MM-dd"));
        ImageLoader.loadCircleHeaderImage(mContext,StringUtils.objectToString(dataBean.getHeadImg()),headerImage);
        // The score section is always hidden on this page, whatever the data holds.
        findViewById(R.id.user_dub_info_fraction_parent).setVisibility(View.GONE);
        if (isThumb == 1) {
            ImageLoader.loadResourceOriginalSize(R.drawable.lib_like_select_icon,likeImage);
            likeDrawable = getResources().getDrawable(R.drawable.home_ic_like_check);
            likeText.setText(mContext.getResources().getString(R.string.liked_text));
        } else {
            ImageLoader.loadResourceOriginalSize(R.drawable.lib_like_normal_icon,likeImage);
            likeDrawable = getResources().getDrawable(R.drawable.home_ic_like_uncheck);
            likeText.setText(mContext.getResources().getString(R.string.like_text));
        }
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first.
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likeText.setCompoundDrawables(null, likeDrawable, null, null);
        // The player is configured and started only after videoUrl, coverImgUrl and videoName have
        // been set above.
        initVideoBuilder();
        videoPlayer.startPlayLogic();
        videoPlayer.setShowSpeed(false);
        showOtherDubs(dataBean.getOtherDubList());
    }

    private void showOtherDubs(List<OtherDubListBean> otherDubList) {
        // A null or empty list shows the empty layout instead of the grid.
        if (!EmptyUtils.isEmpty(otherDubList)){
            dubListRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            UserOtherDubAdapter dubAdapter = new UserOtherDubAdapter(R.layout.item_dub_default_layout, otherDubList);
            dubListRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            dubListRecyclerView.setAdapter(dubAdapter);
            dubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked item is read from the adapter's data by position. Its userDubId
                    // is sent to this same activity, where handleIntent loads the new dub.
                    OtherDubListBean listBean = (OtherDubListBean) dubAdapter.getData().get(position);
                    targetIntent.setClass(mContext,UserDubInfoActivity.class);
                    targetIntent.putExtra("userDubId",listBean.getUserDubId());
                    startActivity(targetIntent);
                }
            });
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            dubListRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLikeSuccess(Object object) {
        // Mirrors the liked branch of onDubInfoLoaded locally instead of reloading details: liked
        // icon and text, count plus one (for example 9 to 10), and isThumb set to 1.
        likeDrawable = getResources().getDrawable(R.drawable.home_ic_like_check);
        ImageLoader.loadResourceOriginalSize(R.drawable.lib_like_select_icon,likeImage);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likeText.setCompoundDrawables(null, likeDrawable, null, null);
        likeText.setText(mContext.getResources().getString(R.string.liked_text));
        thumbCount++;
        isThumb = 1;
        likeCountText.setText(StringUtils.formatCount(thumbCount));
        // Result code 1 tells the calling screen that a like happened here.
        setResult(1);
    }

    @Override
    public void navigateToDubPage(DataBean dataBean) {
        // With a non-empty role list, the role list screen opens with the video's details.
        // Otherwise the dub people screen opens with isRoleList set to 1. Both receive videoId and
        // courseId as classType.
        List roleList = dataBean.getRoleList();
        if (roleList != null && !roleList.isEmpty()) {
            targetIntent.setClass(mContext, RoleListActivity.class);
            targetIntent.putExtra("videoId", videoId);
            targetIntent.putExtra("roleList", (Serializable) roleList);
            targetIntent.putExtra("videoName",dataBean.getVideoName());
            targetIntent.putExtra("description",dataBean.getDescription());
            targetIntent.putExtra("playNo",StringUtils.formatCount(dataBean.getPlayNo()));
            targetIntent.putExtra("videoUrl",dataBean.getVideoUrl());
            targetIntent.putExtra("coverImg",dataBean.getCoverImg());
            targetIntent.putExtra("classType", courseId);
        }else {
            targetIntent.setClass(mContext, ToDubPeopleActivity.class);
            targetIntent.putExtra("videoId", videoId);
            targetIntent.putExtra("isRoleList", 1);
            targetIntent.putExtra("classType", courseId);
        }
        startActivity(targetIntent);
        // Replaces the transition with the no_anim resource for both the entering and the leaving
        // screen.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // Stores the built URL back into videoUrl, so each call starts from the previous call's
        // result.
        videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext);
        // The cover is loaded into a new ImageView that the player shows as its thumbnail until
        // playback begins.
        ImageView coverImg = new ImageView(this);
        ImageLoader.loadImage(coverImgUrl,coverImg);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(coverImg)
                .setUrl(videoUrl)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setCacheWithPlay(true)
                .setVideoTitle(videoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setNeedShowWifiTip(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void onFullscreenChanged() {
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Subscribe
    public void onReleasedDubEvent(ReleasedDubEvent releasedDubEvent){
        // Closes this page only when the event reports a release success value of 1.
        if (releasedDubEvent.getReleaseSuccess() == 1){
            finish();
        }
    }

    private void initShareTargets() {
        // Clearing first keeps repeated intents from appending the platforms a second time.
        snsPlatforms.clear();
        SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
        for (SHARE_MEDIA media : platforms) {
            // Every SHARE_MEDIA value is kept except GENERIC, compared by its string form.
            if (!media.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                snsPlatforms.add(media.toSnsPlatform());
            }
        }
    }

    private void prepareShareAction() {
        // Null or empty share URL, title and description are replaced with empty strings before
        // the web share is built.
        UMWeb umWeb = new UMWeb(TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
        umWeb.setTitle(TextUtils.isEmpty(videoName) ? "" : videoName);
        umWeb.setThumb(new UMImage(mContext, R.drawable.share_thumb_icon));
        umWeb.setDescription(TextUtils.isEmpty(description) ? "" : description);
        shareAction = new ShareAction(mActivity);
        shareAction.withMedia(umWeb);
    }

    private void showShareDialog() {
        // The analytics event is logged each time the dialog is built, which happens on every
        // details load, not when the user opens it.
        MobclickAgent.onEvent(this, "app_shareDub_click");
        shareDialog = new ShareDialog.Builder(this).setCancelable(false).setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int position) {
                if (shareAction != null) {
                    // Positions 4, 5, 7 and 8 check that the target app is installed, then share
                    // or show a not-installed toast. Position 10 closes the dialog. Any other
                    // position does nothing.
                    switch (position) {
                        case 4:
                            // The install check and the share both use the shareApi and
                            // snsPlatforms that handleIntent set up.
                            if (!(shareApi.isInstall(UserDubInfoActivity.this, snsPlatforms.get(5).mPlatform))) {
                                ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                            }else {
                                shareAction.setPlatform(snsPlatforms.get(4).mPlatform)
                                        .setCallback(shareListener).share();
                            }
                            break;
                        case 5:
                            if (!(shareApi.isInstall(UserDubInfoActivity.this, snsPlatforms.get(5).mPlatform))) {
                                ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                            }else {
                                shareAction.setPlatform(snsPlatforms.get(5).mPlatform)
                                        .setCallback(shareListener).share();
                            }
                            break;
                        case 7:
                            if (!(shareApi.isInstall(UserDubInfoActivity.this, snsPlatforms.get(7).mPlatform))) {
                                ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                            }else {
                                shareAction.setPlatform(snsPlatforms.get(7).mPlatform)
                                        .setCallback(shareListener).share();
                            }
                            break;
                        case 8:
                            if (!(shareApi.isInstall(UserDubInfoActivity.this, snsPlatforms.get(7).mPlatform))) {
                                ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                            }else {
                                shareAction.setPlatform(snsPlatforms.get(8).mPlatform)
                                        .setCallback(shareListener).share();
                            }
                            break;
                        case 10:
                            if (shareDialog != null && shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }
                            break;
                    }
                }
            }
        }).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            // The share SDK gets the result of the external app's screen through this call, so
            // removing it would leave share callbacks unanswered.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each share outcome closes the dialog if it is still showing. A successful share and a failed
     * share each show a toast, and a failure also logs the error.
     */
    private UmShareListener shareListener = new UmShareListener(this) {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            super.onResult(share_media);
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_success_text));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            LogUtils.error(throwable);
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    };

    @Subscribe
    public void onLtFreeEvent(LtFreeEvent ltFreeEvent){
        // A null or empty videoUrl means no video has loaded yet, so there is nothing to reload.
        if (!EmptyUtils.isEmpty(videoUrl)){
            videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext);
            LogUtils.debug(videoUrl+"path");
            reloadVideo(videoUrl);
        }

    }

    private void reloadVideo(String path){
        // The old player is released and looked up again by id before the options are rebuilt.
        videoPlayer.release();
        videoPlayer = null;
        videoPlayer = findViewById(R.id.user_dub_info_video);
        initVideo();
        // getVideoOptionBuilder runs VideoUrlUtils.buildUrl on videoUrl again, but the explicit
        // setUrl(path) overrides the URL before the options are built into the player.
        getVideoOptionBuilder().setUrl(path)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setCacheWithPlay(true)
                .setVideoTitle(videoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1).build(videoPlayer);
        // Playback starts 80 ms later, posted on the player. Fullscreen is then toggled if the
        // page was fullscreen when the reload began.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.startPlayLogic();
                if (isFullscreen){
                    toggleFullscreen();
                }
            }
        },80);
    }
}
