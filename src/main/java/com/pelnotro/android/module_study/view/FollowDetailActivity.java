/*
 * Shows a dubbing report: the score, a sorted sentence list and the recording length for one
 * chapterUserDubId, with playback and sharing. initView sets up the handler, share API, platform
 * list and views, then asks DubDetailPresenter for the user and for the detail, which come back
 * through onQueryUserBean and showDubDetail. showDubDetail posts message 66; ActivityHandler then
 * calls generateShareImage, which renders shareLayout into shareBitmap and builds shareAction. The
 * share dialog can only share once shareAction exists, and a successful share saves the bitmap and
 * opens StudyShareSuccessActivity. mediaPlayer and playing are shared by the play click,
 * playAudio, its completion listener, stopAudio and onDestroy.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.ListSortUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ScreenshotUtil;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.FollowDetailListAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Description:配音详情页面
 * 跟读报告
 */
public class FollowDetailActivity extends BaseActivity implements DubDetailContract.DubDetailView {
    /**
     * The ARouter injector fills this from the intent, and initView reads it again. It is the only
     * parameter loadDetail sends.
     */
    @Autowired
    int chapterUserDubId;
    @MethodName(module = "chapter", method = "dubDetailWithVideo", type = 3)
    String chapterMethodName;
    private ImageView shareView, timeIcon, backView;
    private TextView fractionView, timeView;
    private RoundTextView againView;
    private RoundLinearLayout timeLayout;
    private RecyclerView sentenceRecyclerView;
    /**
     * score is clamped to zero or more, and duration is in whole seconds. topHeight is the
     * measured height of the share layout's top section and is passed on to the success screen.
     */
    private int score, duration, classType, videoId, topHeight;
    /**
     * Holds the frames of the follow_report_audio_play drawable, taken in initViews. The cast
     * there needs that drawable to be an AnimationDrawable.
     */
    private AnimationDrawable playAnimation;
    private String videoUrl, nickname = "", headImg = "", unitName, chapterName, gradeName;
    private ShareAction shareAction;
    /**
     * A single Intent is reused for every success launch, so each putExtra overwrites the previous
     * values.
     */
    private Intent successIntent;
    private ShareDialog shareDialog;
    private Handler handler;

    /**
     * Stays null until onQueryUserBean gets a non-null user. While it is null, generateShareImage
     * does nothing and sharing stays unavailable.
     */
    private View shareLayout;

    /**
     * Null whenever nothing is loaded. playAudio, the completion listener and stopAudio all reset
     * it to null after a release, so a released player is never reused.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Tracks whether the play button is in its playing state. It is set by the click handler and
     * cleared on completion.
     */
    private boolean playing = false;
    UMShareAPI shareApi = null;
    /**
     * Positions in this list are used as indexes by the share dialog. They follow SHARE_MEDIA
     * declaration order with GENERIC left out.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private Bitmap shareBitmap;
    /**
     * Every callback dismisses the dialog if it is still showing. Only onResult goes on to save
     * the image with isShare true, which leads to the success screen.
     */
    private UmShareListener shareListener = new UmShareListener(this) {
        @Override
        public void onStart(SHARE_MEDIA platform) {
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
            ToastUtils.showShortToast(mContext, "分享成功");
            saveShareImage(shareBitmap, true);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            LogUtils.error(t);
            ToastUtils.showShortToast(mContext, "分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();

            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return this.buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        successIntent = new Intent();
        // Messages posted here reach the activity through a weak reference, so a delayed message
        // cannot keep a finished activity alive.
        handler = new ActivityHandler(mActivity);
        shareApi = UMShareAPI.get(this);
        // Must run before any share tap, because showShareDialog indexes into platforms.
        initPlatforms();
        initViews();
        Intent intent = getIntent();
        // Reads the extra again with a default of 0, replacing the injected value. A missing extra
        // therefore requests id 0.
        chapterUserDubId = intent.getIntExtra("chapterUserDubId", 0);
        classType = intent.getIntExtra("classType", 1);
        ((DubDetailPresenter) presenter).queryUser(mContext);
        loadDetail();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.follow_detail_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化分享平台列表
     */
    private void initPlatforms() {
        // Clearing first keeps the indexes stable if this runs more than once.
        platforms.clear();
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            // Constants are compared by their string form. Every constant except GENERIC is kept,
            // in enum order.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    @Override
    public void onQueryUserBean(UserBean user) {
        super.onQueryUserBean(user);
        // With a null user, nickname and headImg stay empty and no share layout is created.
        if (user != null) {
            headImg = user.getHeadImg();
            nickname = user.getNickname();
            createShareView();
        }
    }

    /**
     * 创建分享时需要显示的布局，并加载头像
     */
    private void createShareView() {
        // Inflated with no parent, so it never gets laid out on screen. generateShareImage
        // measures and lays it out by hand.
        shareLayout = View.inflate(mContext, R.layout.study_share_layout, null);
        ImageView headIcon = shareLayout.findViewById(R.id.study_share_header);
        ImageLoader.loadCircleHeaderImage(mContext, headImg, headIcon);
    }

    private void loadDetail() {
        Map<String, String> paramsMap = new HashMap<>();
        // The id is sent as its decimal string.
        paramsMap.put("chapterUserDubId", String.valueOf(chapterUserDubId));
        ((DubDetailPresenter) presenter).requestDubDetail(paramsMap);
    }

    private void initViews() {
        backView = findViewById(R.id.follow_detail_back);
        fractionView = findViewById(R.id.follow_detail_fraction);
        sentenceRecyclerView = findViewById(R.id.follow_detail_right_rv);
        sentenceRecyclerView.setNestedScrollingEnabled(false);
        shareView = findViewById(R.id.follow_detail_share);
        againView = findViewById(R.id.follow_detail_again);
        timeView = findViewById(R.id.follow_detail_time_tv);
        timeLayout = findViewById(R.id.follow_detail_time_ll);
        timeIcon = findViewById(R.id.follow_detail_time_iv);
        timeIcon.setImageResource(R.drawable.follow_report_audio_play);
        playAnimation = (AnimationDrawable) timeIcon.getDrawable();
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst lets the first click through and drops any others within the next second.
        // The same applies to each button below.
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit v) throws Exception {
                FollowDetailActivity.this.finish();
            }
        });
        RxView.clicks(shareView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit v) throws Exception {
                // A new dialog is built on every tap, and show is called on that new instance.
                showShareDialog();
                shareDialog.show();
            }
        });
        RxView.clicks(againView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit v) throws Exception {

            }
        });
        RxView.clicks(timeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit v) throws Exception {
                // The same button toggles playback. Stopping releases the player and shows a
                // static icon.
                if (playing) {
                    stopAudio();
                    playing = false;
                    if (playAnimation != null) {
                        playAnimation.stop();
                    }
                    timeIcon.setImageResource(R.drawable.follow_report_audio_play3);
                } else {
                    playAudio(videoUrl);
                    // playAudio leaves mediaPlayer null when setup fails, so the flag and the
                    // animation only start when a player exists.
                    if (mediaPlayer != null) {
                        playing = true;
                        playAnimation.start();
                    }
                }
            }
        });
    }

    /**
     * Factory used by createPresenter. initView casts presenter to DubDetailPresenter, so an
     * override must return that type.
     */
    protected DubDetailPresenter buildPresenter() {
        return new DubDetailPresenter();
    }

    @Override
    public void showDubDetail(DataBean data) {
        // A negative score shows as 0; for example, "-5" becomes 0. These fields feed
        // fillShareView later, once message 66 fires 800 ms after this method, not right away.
        score = StringUtils.toInteger(data.getScore());
        if (score < 0) {
            score = 0;
        }
        gradeName = data.getGrade_name();
        videoId = data.getVideoId();
        videoUrl = data.getVideoUrl();
        unitName = data.getUnit_name();
        chapterName = data.getChapter_name();
        fractionView.setText(score + "");
        String[] propertyNames = {"sort"};
        boolean[] orders = {true};
        List sentenceList = data.getSentenceList();
        // The list is ordered by its sort property before the adapter receives it.
        ListSortUtils.sortByPropertyOrders(sentenceList, propertyNames, orders);
        // With an empty list no adapter is set, and the RecyclerView keeps whatever visibility the
        // layout gives it.
        if (!StringUtils2.isEmpty(sentenceList)) {
            sentenceRecyclerView.setVisibility(View.VISIBLE);
            FollowDetailListAdapter adapter = new FollowDetailListAdapter(R.layout.item_follow_report_list_layout, sentenceList);
            sentenceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            sentenceRecyclerView.setAdapter(adapter);
        }
        // 延时生成分享图片
        handler.sendEmptyMessageDelayed(66, 800);

        // prepare() blocks until the source is ready, so this runs on an io thread.
        // Duration is in whole seconds, truncated: 12,345 ms gives 12. On IOException, duration
        // keeps its previous value, which is 0 on the first load.
        if (!StringUtils2.isEmpty(videoUrl)) {
            // Copied into a final local so the background task uses the URL from this call, even
            // if videoUrl changes later.
            final String url = videoUrl;
            // The MediaPlayer is prepared on an io thread, and the result is delivered on the main
            // thread so timeView can be updated.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(url);
                        player.prepare();
                        emitter.onNext(player.getDuration() / 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Released in finally, so the temporary player is freed whether or not
                        // prepare succeeds.
                        player.release();
                    }
                    // onComplete is always sent. A failed prepare therefore just produces no
                    // onNext, and the label keeps its old text.
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Integer d) {
                            duration = d;
                            // The two quote marks are the seconds suffix; 12 shows as 12''.
                            timeView.setText(duration + "''");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        // Shows the current duration straight away. The background result overwrites it later, so
        // a first load shows 0'' until then.
        timeView.setText(duration + "''");
    }


    /**
     * 创建分享对话框
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog.Builder(this)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int id) {
                        // shareAction is null until generateShareImage has run, and taps made
                        // before then are ignored without feedback.
                        if (shareAction == null) {
                            return;
                        }
                        // Each id is used as an index into platforms, so what it shares to depends
                        // on SHARE_MEDIA's order. Ids not listed here do nothing.
                        switch (id) {
                            case 4:
                                // The install check runs before sharing. If it fails, a two-second
                                // toast is shown and nothing is shared.
                                if (!shareApi.isInstall(FollowDetailActivity.this, platforms.get(5).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    return;
                                }
                                shareAction.setPlatform(platforms.get(4).mPlatform).setCallback(shareListener).share();
                                break;
                            case 5:
                                if (!shareApi.isInstall(FollowDetailActivity.this, platforms.get(5).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    return;
                                }
                                shareAction.setPlatform(platforms.get(5).mPlatform).setCallback(shareListener).share();
                                break;
                            case 7:
                                if (!shareApi.isInstall(FollowDetailActivity.this, platforms.get(7).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    return;
                                }
                                shareAction.setPlatform(platforms.get(7).mPlatform).setCallback(shareListener).share();
                                break;
                            case 8:
                                if (!shareApi.isInstall(FollowDetailActivity.this, platforms.get(7).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    return;
                                }
                                shareAction.setPlatform(platforms.get(8).mPlatform).setCallback(shareListener).share();
                                break;

                            // This id only closes the dialog.
                            case 10:
                                if (shareDialog != null && shareDialog.isShowing()) {
                                    shareDialog.dismiss();
                                }
                                break;
                        }


                    }
                })
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that platform callbacks can reach shareListener.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void generateShareImage() {
        // Skipped when the user was not loaded in time. In that case shareAction stays as it was.
        if (shareLayout != null) {
            fillShareView(shareLayout);
            shareLayout.destroyDrawingCache();
            // An UNSPECIFIED spec in both directions lets the detached layout take its natural
            // content size.
            shareLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = shareLayout.getMeasuredWidth();
            int height = shareLayout.getMeasuredHeight();
            // Without layout, getWidth and getHeight would be 0, and captureView could not size
            // its bitmap.
            shareLayout.layout(0, 0, width, height);
            try {
                // On OutOfMemoryError the capture is tried once more. If that also fails,
                // shareBitmap keeps its previous value, which is null on the first run.
                shareBitmap = captureView(shareLayout, 0);
            } catch (OutOfMemoryError o) {
                try {
                    shareBitmap = captureView(shareLayout, 0);
                } catch (OutOfMemoryError e) {
                }
            }
            UMImage image = new UMImage(this, shareBitmap);
            // The full image doubles as its own thumbnail.
            image.setThumb(image);
            // A new ShareAction replaces any earlier one, so the next share uses the latest
            // bitmap.
            shareAction = new ShareAction(mActivity);
            shareAction.withMedia(image);
        }
    }

    /**
     * Fills the detached share layout from the current fields. The unit line joins gradeName and
     * unitName inside brackets, so "G3" and "U2" give "【G3U2】".
     */
    private void fillShareView(View v) {
        ImageView headIcon = v.findViewById(R.id.study_share_header);
        ImageLoader.loadCircleHeaderImage(mContext, headImg, headIcon);
        TextView nameView = v.findViewById(R.id.study_share_name);
        nameView.setText(nickname);
        TextView timeView = v.findViewById(R.id.study_share_time);
        // The time shown is when the image is generated, not when the dub was recorded.
        timeView.setText(DateUtils.formatDate(new Date()));
        TextView fractionView = v.findViewById(R.id.study_share_fraction);
        fractionView.setText(score + "");
        TextView unitView = v.findViewById(R.id.study_share_unit);
        unitView.setText("【" + gradeName + unitName + "】");
        TextView sectionView = v.findViewById(R.id.study_share_section);
        sectionView.setText(chapterName);
    }

    /**
     * The bitmap is the view's width by its height minus topHeight, drawn from the top, so the
     * bottom topHeight pixels are cut off. For example, 720×1200 with topHeight 100 gives
     * 720×1100. A size of zero or less makes createBitmap throw.
     */
    public Bitmap captureView(View v, int topHeight) {
        Bitmap bmp = null;
        // A null view gives a null bitmap.
        if (v == null) return bmp;
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight() - topHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        v.setDrawingCacheEnabled(false);
        v.draw(canvas);
        return bmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player, the share API and the rendered bitmap after the superclass
        // teardown.
        stopAudio();
        if (shareApi != null) {
            shareApi.release();
        }
        if (shareBitmap != null) {
            BitmapUtils.recycleBitmaps(shareBitmap);
        }
    }

    private void saveShareImage(final Bitmap bmp, final boolean isShare) {
        // With no bitmap, for example when capture ran out of memory, the user gets a toast and no
        // success screen.
        if (bmp == null) {
            ToastUtils.showShortToast(mContext, "保存失败，请稍后再试");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Names have one-second resolution, so two saves in the same second produce the
                // same file name.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileName = df.format(new Date());
                // Saved as a jpg under the .share folder of AppConstants.EXTERNAL_PROJECT_PATH, on
                // the io thread. Exceptions thrown here reach onError.
                String path = ScreenshotUtil.getInstance().saveBitmapAndGetPath(bmp, AppConstants.EXTERNAL_PROJECT_PATH + ".share/", fileName + ".jpg");
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        onImageSaved(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e);
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onImageSaved(String s) {
                        File file = new File(s);
                        Uri uri = Uri.fromFile(file);
                        // The media scanner broadcast makes the saved file visible to gallery
                        // apps.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        // A plain save only shows the path. A share opens
                        // StudyShareSuccessActivity with the file path and topHeight.
                        if (!isShare) {
                            ToastUtils.showLongToast(mContext, "已保存到" + file.getAbsolutePath());
                        } else {
                            View view = shareLayout.findViewById(R.id.study_share_top_ll);
                            // Uses the height from the last measure pass done in
                            // generateShareImage.
                            topHeight = view.getMeasuredHeight();
                            successIntent.setClass(mContext, StudyShareSuccessActivity.class);
                            successIntent.putExtra("path", s);
                            successIntent.putExtra("topHeight", topHeight);
                            startActivity(successIntent);
                        }
                    }
                });

    }

    /**
     * 播放音频
     *
     * @param url 音频url地址
     */
    public void playAudio(String url) {
        // Keeps a single player. An existing one that is playing, or in an error state, is
        // released and replaced before loading the new URL.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            boolean isPlaying = false;
            try {
                // isPlaying throws IllegalStateException when the player is in an error state. The
                // player is then replaced, and isPlaying stays false.
                isPlaying = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            // 播放单例
            if (isPlaying) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
        }

        // prepareAsync returns at once, and playback starts in onPrepared once loading finishes.
        try {
            // 播放准备监听
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 当音视频文件加载完毕后会回调到这个方法中来
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure frees the player and leaves it null, which the click handler
            // checks.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // On natural completion the player is freed and the flag cleared, so the next tap starts
        // from scratch.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
                playing = false;
                if (playAnimation != null) {
                    playAnimation.stop();
                }
            }
        });
    }

    private void stopAudio() {
        // Does nothing when no player exists, so calling it twice (click then onDestroy) is
        // harmless.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 静态内部类防止handler导致内存泄露
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Assumes the referenced activity is a FollowDetailActivity. It is null once the
            // activity has been collected.
            FollowDetailActivity activity = (FollowDetailActivity) activityRef.get();
            // Only message 66 is handled, and only while the activity still exists; it builds the
            // share image.
            if (msg.what == 66) {
                if (activity != null) {
                    activity.generateShareImage();
                }
            }
        }
    }
}
