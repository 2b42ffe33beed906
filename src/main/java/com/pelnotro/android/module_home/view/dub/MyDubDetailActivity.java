/*
 * Shows one of the user's dubbed videos: it plays the video on a loop, shows the title, author and
 * date, and lets the user delete, publish or share the video. initView binds the views and click
 * handlers, builds the share platform list, reads the display data from Intent extras, and then
 * calls bindData, which prepares sharing and starts playback. Publish and delete requests go
 * through the UserInfoPresenter, which reports back through onPublishSuccess and onDeleteSuccess.
 * Both success paths set result code 110 before the activity finishes. The bottom button publishes
 * while releaseStatus is 0 and opens the share dialog otherwise, and an LtFreeEvent rebuilds the
 * player with a freshly built URL.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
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
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.api.DubDetailModel2;
import com.pelnotro.android.module_home.contract.StatusContract;
import com.pelnotro.android.module_home.presenter.UserInfoPresenter;
import com.pelnotro.android.module_home.view.ReleasedSuccessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 我的配音的详情页面
 */
public class MyDubDetailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, StatusContract.DubDetailView, UserInfoPresenter> implements StatusContract.DubDetailView {

    private ImageView backView;
    private TextView titleView;
    private SectionDetailsVideo videoPlayer;
    private ImageView headerView;
    private TextView nickView;
    private TextView timeView;
    private TextView likeView;
    private TextView deleteView;
    private RoundTextView pushView;
    private String desc;
    private String shareUrl;
    private String headImg;
    private String coverImg;
    private String nickName;
    private String videoUrl;
    private String videoName;
    @Autowired
    int videoId;
    private long createTime;
    /**
     * A value of 0 means the dub is not yet published. Any other value, including the -1 default
     * from initView, makes the bottom button a share button.
     */
    private int releaseStatus;
    private UserInfoPresenter presenter;
    private NormalChangeBtnAlertDialog deleteDialog;
    private NormalChangeBtnAlertDialog notReleasedDialog;
    private Intent resultIntent;
    /**
     * Set only by onDeleteSuccess. finish() reads it to decide whether to return result code 110.
     */
    private boolean deleted;
    private LinearLayout bottomLayout;
    private int classType;
    private ShareDialog shareDialog;
    private ShareAction shareAction;
    UMShareAPI shareApi = null;
    /**
     * Positions in this list are what the share dialog's item ids index into, so its order
     * matters.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    /**
     * Every callback dismisses the share dialog if it is showing. Only onResult and onError also
     * show a toast, and onError also logs the throwable.
     */
    private UmShareListener shareListener = new UmShareListener(this) {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            super.onResult(platform);
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_success_text));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            LogUtils.error(t);
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    };

    /**
     * Pairs the presenter with DubDetailModel2. createPresenter hands the result to the base
     * class, and initView reads it back from super.presenter.
     */
    protected UserInfoPresenter newPresenter() {
        return new UserInfoPresenter(new DubDetailModel2());
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dub_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before bindData, which writes into these views. It also wires the click
        // handlers and turns off the speed control.
        bindViews();

        // 初始化分享 api
        shareApi = UMShareAPI.get(this);
        // The platform list is filled before any share dialog exists, because the dialog's
        // handlers index into it.
        loadSnsPlatforms();

        presenter = (UserInfoPresenter) super.presenter;
        Intent intent = getIntent();
        // Created empty here and filled only in onPublishSuccess, where it launches
        // ReleasedSuccessActivity.
        resultIntent = new Intent();
        desc = intent.getStringExtra("desc");
        headImg = intent.getStringExtra("headImg");
        shareUrl = intent.getStringExtra("shareUrl");
        coverImg = intent.getStringExtra("coverImg");
        nickName = intent.getStringExtra("nickName");
        videoUrl = intent.getStringExtra("videoUrl");
        videoName = intent.getStringExtra("videoName");
        // Reads the same extra as the ARouter injector but falls back to -1. When the extra is
        // missing, publishDub and the delete dialog send "-1".
        videoId = intent.getIntExtra("videoId",-1);
        createTime = StringUtils.toLong(intent.getStringExtra("createTime"));
        // Defaults to -1 when absent, which is not 0, so the button shows the rewards label and
        // acts as share.
        releaseStatus = intent.getIntExtra("releaseStatus",-1);
        classType = intent.getIntExtra("classType", 1);
        bindData();
    }

    /**
     * setupShare runs first so that shareDialog exists before the bottom button can open it.
     */
    private void bindData() {
        setupShare();
        titleView.setText(videoName);
        nickView.setText(nickName);
        ImageLoader.loadCircleHeaderImage(mContext,headImg,headerView);
        // createTime is treated as seconds, so 1600000000 becomes 1600000000000 ms.
        timeView.setText(DateUtils.formatDate(createTime * 1000,"yyyy-MM-dd"));
        // A missing extra reads as 0, which hides the delete button. Any nonzero value shows it.
        int showDelete = getIntent().getIntExtra("isShowDelete", 0);
        if (showDelete == 0) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
        // Player options are applied before startPlayLogic so playback uses the URL and settings
        // from getVideoOptionBuilder.
        initVideoBuilder();
        videoPlayer.startPlayLogic();

        // Must agree with the branch in the bottom button's click handler, which tests the same
        // releaseStatus value.
        if (releaseStatus == 0) {
            pushView.setText(mContext.getResources().getString(R.string.publish_work_text));
        } else {
            pushView.setText(mContext.getResources().getString(R.string.points_rewarded_text));
        }
    }

    /**
     * Null or empty share URL, title and description become "" before they reach UMWeb. The share
     * content is fixed at this point, and the dialog is only built here, not shown.
     */
    private void setupShare() {
        UMWeb web = new UMWeb(TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
        web.setTitle(TextUtils.isEmpty(videoName) ? "" : videoName);
        web.setThumb(new UMImage(mContext, R.drawable.share_thumb_icon));  //缩略图
        web.setDescription(TextUtils.isEmpty(desc) ? "" : desc);
        shareAction = new ShareAction(mActivity);
        shareAction.withMedia(web);
        showShareDialog();
    }

    private void bindViews() {
        videoPlayer = (SectionDetailsVideo) findViewById(R.id.dub_detail_video);
        backView = (ImageView) findViewById(R.id.dub_detail_back);
        titleView = (TextView) findViewById(R.id.dub_detail_title);
        headerView = (ImageView) findViewById(R.id.dub_detail_header);
        nickView = (TextView) findViewById(R.id.dub_detail_nick);
        timeView = (TextView) findViewById(R.id.dub_detail_time);
        likeView = (TextView) findViewById(R.id.dub_detail_like);
        deleteView = (TextView) findViewById(R.id.dub_detail_delete);
        pushView = (RoundTextView) findViewById(R.id.dub_detail_push);
        bottomLayout = (LinearLayout) findViewById(R.id.dub_detail_player_bottom_ll);
        bindClicks();
        videoPlayer.setShowSpeed(false);
    }

    /**
     * Each stream keeps only the first click in every one-second window, so a double tap cannot
     * send two delete or publish requests.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(deleteView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showDeleteDialog();
                    }
                });
        RxView.clicks(pushView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Unpublished dubs are published and the analytics event is recorded.
                        // Published ones open the share dialog built in setupShare, if it exists.
                        if (releaseStatus == 0) {
                            publishDub();
                            MobclickAgent.onEvent(MyDubDetailActivity.this,"app_publishDub_click");
                        } else {
                            if (shareDialog != null) {
                                shareDialog.show();
                            }
                        }
                    }
                });
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }


    /**
     * videoId is sent as a decimal string under "userVideoId", for example 42 becomes "42". The
     * presenter reports back through onPublishSuccess.
     */
    private void publishDub() {
        Map<String,String> map = new HashMap<>();
        map.put("userVideoId",videoId + "");
        presenter.publishDub(map,mContext);
    }

    /**
     * ids holds the single id string passed by the delete dialog. The presenter reports back
     * through onDeleteSuccess.
     */
    private void deleteVideos(String ids) {
        Map<String,String> map = new HashMap<>();
        map.put("ids",ids);
        presenter.deleteDubs(map,mContext);
    }

    @Override
    public void onPublishSuccess(Object data) {
        // Result code 110 is set before finishing, so the caller sees it even though this activity
        // hands off to ReleasedSuccessActivity.
        setResult(110);
        // The success screen gets the name, share URL and description so it can offer sharing on
        // its own.
        resultIntent.setClass(mContext, ReleasedSuccessActivity.class);
        resultIntent.putExtra("name",videoName);
        resultIntent.putExtra("shareUrl",shareUrl);
        resultIntent.putExtra("desc",desc);
        startActivity(resultIntent);
        finish();
    }

    @Override
    public void onDeleteSuccess(Object data) {
        ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.delete_success_text));
        // The flag lets the overridden finish() set result code 110. The back button's finish
        // leaves the result unchanged.
        deleted = true;
        // 结果码在 finish() 中设置
        finish();
    }

    @Override
    public void finish() {
        // Only a completed delete sets 110 here. Publishing sets it directly in onPublishSuccess,
        // so every finish path goes through this check.
        if (deleted) {
            setResult(110);
        }

        super.finish();
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // Each call passes the current videoUrl through buildUrl and stores the result back in the
        // field. onLtFreeEvent and playVideo also reach this method.
        videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        ImageView imageView = new ImageView(this);
        ImageLoader.loadImage(coverImg, imageView);
        // Returns an unbuilt builder, so callers either apply it through initVideoBuilder or
        // override settings and build it themselves.
        return gsyVideoOption.setThumbImageView(imageView)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setLooping(true)
                .setStartAfterPrepared(true)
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
    public boolean isRotateEnabled() {
        return true;
    }

    @Override
    public void onFullscreenChanged() {
    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog() {
        // A new dialog is built on each tap. Back and outside touches are disabled, so only one of
        // the two buttons closes it.
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(mContext.getResources().getString(R.string.cancel))
                .setRightText(mContext.getResources().getString(R.string.delete_text))
                .setRightColor(R.color.color_FE5252)
                .setContent(mContext.getResources().getString(R.string.sure_delete_text))
                .setAllCancelable(false)
                .setCloseIconVisible(false)
                .setWidthRatio(0.8f)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // The right button sends this screen's videoId for deletion before
                        // dismissing. The outcome arrives later in onDeleteSuccess.
                        deleteVideos(videoId + "");
                        deleteDialog.dismiss();
                    }
                })
                .create();
        deleteDialog.show();
    }

    /**
     * 去发布
     */
    private void showNotReleasedDialog() {
        // Same button layout as the delete dialog, but the right button publishes through
        // publishDub and the left one only dismisses.
        notReleasedDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(mContext.getResources().getString(R.string.not_released_yet_text))
                .setRightText(mContext.getResources().getString(R.string.publish_work_text))
                .setRightColor(R.color.color_FFC910)
                .setContent(mContext.getResources().getString(R.string.after_release_rich_rewards_but_also_see_text))
                .setAllCancelable(true)
                .setWidthRatio(0.8f)
                .setTitle(mContext.getResources().getString(R.string.publish_your_work_text))
                .setCloseIconVisible(false)
                .setCancelableAndOutsideTouch(false, true)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        notReleasedDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        publishDub();
                        notReleasedDialog.dismiss();
                    }
                })
                .create();
        notReleasedDialog.show();
    }

    private void loadSnsPlatforms() {
        // Clearing first keeps repeated calls from duplicating entries and shifting the indexes
        // the share dialog uses.
        platforms.clear();
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            // Only GENERIC is skipped, compared by name, so every other SHARE_MEDIA value keeps
            // its declaration order in the list.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        // The dialog is built here but not shown. The bottom button's click handler shows it when
        // releaseStatus is not 0.
        shareDialog = new ShareDialog.Builder(this)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int itemId) {
                        // Cases 4 and 5 both check installation against the platform at index 5,
                        // and cases 7 and 8 against index 7. Each case then shares to the platform
                        // at its own index. A missing app shows a 2000 ms toast instead of
                        // sharing.
                        if (shareAction != null) {
                            // 4、5 需要安装 QQ，7、8 需要安装微信，10 关闭弹窗
                            switch (itemId) {
                                case 4:
                                    if (!shareApi.isInstall(MyDubDetailActivity.this, platforms.get(5).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    } else {
                                        // shareListener receives the outcome and dismisses this
                                        // dialog.
                                        shareAction.setPlatform(platforms.get(4).mPlatform).setCallback(shareListener).share();
                                    }
                                    break;
                                case 5:
                                    if (!shareApi.isInstall(MyDubDetailActivity.this, platforms.get(5).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(5).mPlatform).setCallback(shareListener).share();
                                    }
                                    break;
                                case 7:
                                    if (!shareApi.isInstall(MyDubDetailActivity.this, platforms.get(7).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(7).mPlatform).setCallback(shareListener).share();
                                    }
                                    break;
                                case 8:
                                    if (!shareApi.isInstall(MyDubDetailActivity.this, platforms.get(7).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(8).mPlatform).setCallback(shareListener).share();
                                    }
                                    break;
                                case 10:
                                    // The item id 10 closes the dialog without sharing.
                                    if (shareDialog != null && shareDialog.isShowing()) {
                                        shareDialog.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                })
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to UMShareAPI so the share SDK can finish a share made through
        // another app and call back shareListener.
        super.onActivityResult(requestCode, resultCode, data);

        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onLtFreeEvent(LtFreeEvent event) {
        // An empty URL skips the event entirely, leaving the current player untouched.
        if (!StringUtils2.isEmpty(videoUrl)) {
            // The stored URL is rebuilt here, and getVideoOptionBuilder runs buildUrl on it again
            // during playVideo.
            videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext);
            LogUtils.debug(videoUrl + "path");
            playVideo(videoUrl);
        }
    }

    private void playVideo(String path) {
        // The old player is released before the same view is looked up again and re-initialised
        // through initVideo.
        videoPlayer.release();
        videoPlayer = null;
        videoPlayer = (SectionDetailsVideo) findViewById(R.id.dub_detail_video);
        initVideo();
        // setUrl(path) replaces the URL set inside getVideoOptionBuilder. Settings not repeated
        // here, such as the Wi-Fi tip, keep the values from that method.
        getVideoOptionBuilder()
                .setUrl(path)
                .setCacheWithPlay(true)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setVideoTitle(videoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .build(videoPlayer);
        // Playback starts 80 ms later from the view's message queue. If the activity was
        // fullscreen, toggleFullscreen is called again after the rebuild.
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
