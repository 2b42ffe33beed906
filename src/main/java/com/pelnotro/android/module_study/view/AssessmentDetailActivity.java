/*
 * Shows the detail of one recorded assessment: it reads a recording id from the launching intent,
 * asks the presenter for that recording's details, and lists each sentence with highlighted words
 * and buttons to play it. The presenter calls back into showDubDetail, which sorts the rows,
 * builds the highlighted text and collects their audio URLs, so no playback can start before that
 * callback. Row playback and the play-all chain share one MediaPlayer field, and each path
 * releases or recreates it before reuse. The isPaused flag and the deferredPrepared listener hold
 * back a clip that finishes preparing while the screen is paused. An image path passed in the
 * intent can be shared through Umeng, and a successful share opens a follow-up screen.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.ChapterVideoBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.ListSortUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.AssessmentDetailListAdapter;
import com.pelnotro.android.module_study.contract.SearchContract;
import com.pelnotro.android.module_study.presenter.DraftListPresenter;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Screen that implements the presenter's View2 callbacks: showDubDetail receives the loaded
 * recording and onFail receives request errors.
 */
public class AssessmentDetailActivity extends BaseActivity implements SearchContract.View2 {
    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;
    private AssessmentDetailListAdapter adapter;
    private LinearLayout allPlayLayout;
    private ImageView allPlayImageView;
    private TextView allPlayView;
    private RecyclerView recyclerView;
    /**
     * The only player on this screen, used by both row playback and play-all; it is null whenever
     * no clip is loaded, and every path that releases it also sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Index of the next play-all clip. It is set to 0 by the play-all button and advanced once
     * each clip starts, or once an empty URL is skipped.
     */
    private int currentAudioIndex = 0;
    /**
     * Audio URL of each row in sorted display order, filled by showDubDetail; it stays null until
     * the details arrive.
     */
    private List<String> audioUrlList;
    private GifDrawable gifDrawable;
    private Bitmap bitmap;
    private String imagePath; //图片路径
    /**
     * Read from the intent and passed unchanged to the share-success screen.
     */
    private int topHeight;
    private NormalChangeBtnAlertDialog alertDialog; //异常弹窗
    private Intent shareIntent;
    private int chapterUserDubId;//录音id
    private ArrayList<String> audioUrls; //音源地址的集合
    public ArrayList<SnsPlatform> snsPlatforms = new ArrayList<>();
    private List<PartListBean> partList;
    private String solo;
    private ShareAction shareAction;
    private ShareDialog shareDialog;
    UMShareAPI umShareAPI = null;
    /**
     * True between onPause and onResume; a prepared listener that fires in this window does not
     * start playback.
     */
    private boolean isPaused;
    /**
     * Prepared callback that fired while paused; onResume runs it once and clears it.
     */
    private MediaPlayer.OnPreparedListener deferredPrepared;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created once and reused by every successful share, which sets its target class and
        // extras each time.
        shareIntent = new Intent();
        // Views must be bound before initData, because initData may hide the share button that
        // bindViews has just made visible.
        bindViews();
        bindClicks();
        initData();
    }

    @Override
    protected DraftListPresenter createPresenter() {
        return new DraftListPresenter();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.assessment_detail_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initData() {
        // Clears the local dub files and cached dub data before this screen loads new data.
        LanSongFileUtil.deleteDefaultDir();
        ((DraftListPresenter) presenter).clearDubCache();
        chapterUserDubId = getIntent().getIntExtra("chapterUserDubId", -1);
        imagePath = getIntent().getStringExtra("path");
        topHeight = getIntent().getIntExtra("topHeight", 0);
        // A missing chapterUserDubId falls back to -1, and the screen then closes without making
        // any request.
        if (chapterUserDubId == -1) {
            finish();
        } else {
            if (imagePath != null) {
                // The decoded bitmap is kept in a field so onDestroy can recycle it; the UMImage
                // serves as its own thumbnail.
                bitmap = BitmapFactory.decodeFile(imagePath);
                UMImage image = new UMImage(this, bitmap);
                image.setThumb(image);
                //分享内容
                shareAction = new ShareAction(mActivity);
                shareAction.withMedia(image);
            } else {
                // Without an image there is nothing to share, so the button stays in the layout
                // but becomes invisible.
                shareButton.setVisibility(View.INVISIBLE);
            }
            loadDubDetail();
            umShareAPI = UMShareAPI.get(this);
            initSnsPlatforms();
            titleView.setText("测评详情");
            //右侧分享按钮
            ImageLoader.loadResourceOriginalSize(R.drawable.report_result_share_icon, shareButton);
        }
    }

    private void loadDubDetail() {
        // The recording id is sent as a string parameter; the result arrives later in
        // showDubDetail or onFail.
        Map<String, String> map = new HashMap<>();
        map.put("chapterUserDubId", String.valueOf(chapterUserDubId));
        ((DraftListPresenter) presenter).requestDubDetail(map);
    }

    /**
     * Builds the platform list from the SHARE_MEDIA enum with GENERIC left out. The share dialog
     * picks entries by fixed index, so those indexes depend on the enum's order.
     */
    private void initSnsPlatforms() {
        snsPlatforms.clear();
        for (SHARE_MEDIA value : SHARE_MEDIA.values()) {
            if (!value.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                snsPlatforms.add(value.toSnsPlatform());
            }
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        shareButton = findViewById(R.id.layout_toolbar_right_btn);
        allPlayView = findViewById(R.id.assessment_detail_all_play);
        recyclerView = findViewById(R.id.assessment_detail_all_rv);
        allPlayImageView = findViewById(R.id.assessment_detail_all_play_iv);
        allPlayLayout = findViewById(R.id.assessment_detail_all_play_ll);
        //显示分享按钮
        shareButton.setVisibility(View.VISIBLE);
        // The play-all animation is loaded once and stopped right away; it runs only while
        // play-all audio is playing. If loading fails, gifDrawable stays null.
        try {
            gifDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_all_dub_anim);
            allPlayImageView.setImageDrawable(gifDrawable);
            gifDrawable.stop();
        } catch (IOException ignored) {
        }
        ImageLoader.loadResourceOriginalSize(R.drawable.report_result_share_icon, shareButton);
    }

    /**
     * Each click stream is subscribed without keeping the returned subscription.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(shareButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        // A fresh dialog is built on every tap, so shareDialog always refers to
                        // the dialog that is showing now.
                        showShareDialog();
                        shareDialog.show();
                    }
                });
        RxView.clicks(allPlayLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        // Does nothing until showDubDetail has filled audioUrlList with at least
                        // one entry. A tap while clips are playing stops playback in playAllAudio
                        // rather than restarting it.
                        if (!StringUtils2.isEmpty(audioUrlList)) {
                            currentAudioIndex = 0;
                            playAllAudio(audioUrlList.get(currentAudioIndex));
                        }
                    }
                });
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog.Builder(this)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int type) {
                        // With no image (shareAction null) every type is ignored, including 10, so
                        // the dialog cannot be closed through this listener.
                        if (shareAction == null) {
                            return;
                        }
                        switch (type) {
                            // Types 7 and 8 both require the app of snsPlatforms entry 7 to be
                            // installed, and then share to the entry that matches the type. Types
                            // 4 and 5 work the same way with entry 5.
                            case 8:
                                if (!umShareAPI.isInstall(AssessmentDetailActivity.this, snsPlatforms.get(7).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                } else {
                                    shareAction.setPlatform(snsPlatforms.get(8).mPlatform).setCallback(umShareListener).share();
                                }
                                break;
                            case 7:
                                if (!umShareAPI.isInstall(AssessmentDetailActivity.this, snsPlatforms.get(7).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                } else {
                                    shareAction.setPlatform(snsPlatforms.get(7).mPlatform).setCallback(umShareListener).share();
                                }
                                break;
                            case 5:
                                if (!umShareAPI.isInstall(AssessmentDetailActivity.this, snsPlatforms.get(5).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);

                                } else {
                                    shareAction.setPlatform(snsPlatforms.get(5).mPlatform).setCallback(umShareListener).share();
                                }
                                break;
                            case 4:
                                if (!umShareAPI.isInstall(AssessmentDetailActivity.this, snsPlatforms.get(5).mPlatform)) {
                                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                } else {
                                    shareAction.setPlatform(snsPlatforms.get(4).mPlatform).setCallback(umShareListener).share();
                                }
                                break;
                            // Type 10 only closes the dialog.
                            case 10:
                                if (shareDialog != null && shareDialog.isShowing()) {
                                    shareDialog.dismiss();
                                }
                                break;

                        }
                    }
                }).build();
    }

    /**
     * Hands activity results to UMShareAPI so that the share callbacks in umShareListener can be
     * delivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showDubDetail(DataBean companyBean) {
        // Rows are sorted by their sort property in ascending order, and both charSequenceList and
        // audioUrlList are built from that sorted order. This keeps index i in either list matched
        // to adapter row i.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ChapterVideoBean chapterVideo = companyBean.getChapterVideo();
        // Stores the part list for the soundtrack button and passes it to the presenter.
        partList = chapterVideo.getPartList();
        ((DraftListPresenter) presenter).saveParts(partList);
        solo = chapterVideo.getSolo();
        List<DataListBean> datas = companyBean.getLists();
        // A null list is treated as empty, which gives an empty adapter and an empty audioUrlList,
        // so play-all stays inactive.
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (!StringUtils2.isEmpty(datas)) {
            ListSortUtils.sortByPropertyOrders(datas, new String[]{"sort"}, new boolean[]{true});
        }

        audioUrlList = new ArrayList<>();
        List<CharSequence> charSequenceList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            charSequenceList.add(HighlightTextUtils.getInstance(mContext).
                    buildWordsSpannable(datas.get(i).getWordsList(), datas.get(i).getContent()));
            audioUrlList.add(datas.get(i).getAudioUrl());
        }
        adapter = new AssessmentDetailListAdapter(R.layout.item_assessment_detail_layout, datas, charSequenceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the row's current bean through the adapter, because playback state is
                // written back into these beans.
                DataListBean entity = (DataListBean) adapter.getData().get(position);
                if (view.getId() == R.id.item_assessment_detail_replay) {
                    String audioUrl = entity.getAudioUrl();
                    if (StringUtils.isEmpty(audioUrl)) {
                        LogUtils.error("zjx_Project", "audioUrl is null");
                    } else {
                        // Type 2 plays the row's own recorded audio.
                        playAudio(audioUrl, position, 2);
                    }
                } else if (view.getId() == R.id.item_assessment_detail_soundtrack) {
                    // The part is looked up at the same position as the sorted row, so partList
                    // must have at least as many entries as there are rows and be in the same
                    // order.
                    String audioSoundTrack = partList.get(position).getAudioPartUrl();
                    if (StringUtils.isEmpty(audioSoundTrack)) {
                        LogUtils.error("zjx_Project", "audioSoundTrack is null");
                        ToastUtils.showShortToast(mContext, "音频地址错误");
                    } else {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showShortToast(mContext,
                                    mContext.getResources().getString(R.string.current_network_not_good_text));
                            dismissProgress();
                        } else {
                            // Type 3 plays the part's reference audio. It is reached only when the
                            // URL is non-empty and the network is available.
                            playAudio(audioSoundTrack, position, 3);
                        }
                    }
                } else if (view.getId() == R.id.item_assessment_detail_layout) {

                }
            }
        });
    }

    /**
     * 播放音频
     *
     * @param audioUrl 音频地址
     * @param position 点击的第几个
     * @param type     音源类型 2 或 3
     */
    private void playAudio(String audioUrl, int position, int type) {
        // Starting a single row stops the play-all animation. A player that may be in the middle
        // of play-all is stopped or reused below.
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        // If the player is idle but exists, it is reset and reused. If it is playing, it is
        // released and replaced, and the row that was playing is shown as not playing first.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepareAndPlay(audioUrl, type, position);
        } else {
            boolean isPlay = false;
            try {
                isPlay = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            if (isPlay) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Marks the tapped row as no longer playing before the new clip starts. The
                // prepared callback later marks it as playing.
                if (type == 2) {
                    DataListBean bean = (DataListBean) adapter.getData().get(position);
                    adapter.setPlaying(false);
                    bean.setType(2);
                    adapter.setCurrentPosition(position);
                    adapter.notifyDataSetChanged();
                } else if (type == 3) {
                    DataListBean bean = (DataListBean) adapter.getData().get(position);
                    adapter.setPlaying(false);
                    bean.setType(3);
                    adapter.setCurrentPosition(position);
                    adapter.notifyDataSetChanged();
                }
                mediaPlayer = new MediaPlayer();
                prepareAndPlay(audioUrl, type, position);
            } else {
                prepareAndPlay(audioUrl, type, position);
            }
        }
        // The completion listener is attached after prepareAsync has been called, on whichever
        // instance mediaPlayer now holds. It captures this call's type and position.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the network is unavailable at completion, only the row display is reset
                    // and the player is kept. Otherwise the player is released and the row is
                    // marked as not playing.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
                        adapter.setPlaying(false);
                        adapter.setCurrentPosition(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        if (type == 2) {
                            DataListBean bean = (DataListBean) adapter.getData().get(position);
                            adapter.setPlaying(false);
                            bean.setType(2);
                            adapter.setCurrentPosition(position);
                            adapter.notifyDataSetChanged();
                        } else if (type == 3) {
                            DataListBean bean = (DataListBean) adapter.getData().get(position);
                            adapter.setPlaying(false);
                            bean.setType(3);
                            adapter.setCurrentPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    private void playAllAudio(String audioUrl) {
        // Resets the row the adapter last marked as current to type 1 and not playing. The list is
        // not empty here, because the caller checks audioUrlList first.
        DataListBean bean = (DataListBean) adapter.getData().get(adapter.getCurrentPosition());
        adapter.setPlaying(false);
        bean.setType(1);
        adapter.notifyDataSetChanged();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepareAndPlayAll(audioUrl);
        } else {
            boolean isPlay = false;
            try {
                isPlay = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            // A tap during playback works as stop: the player is released and no completion
            // listener is attached, because mediaPlayer is now null.
            if (isPlay) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                gifDrawable.stop();
            } else {
                prepareAndPlayAll(audioUrl);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Chains the clips: currentAudioIndex already points past the clip that just
                // ended. For example, with 3 URLs the index goes 0, then 1 after the first start,
                // then 2, then 3, and at 3 the chain releases the player and stops the animation.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    int totalAudio = audioUrlList.size();
                    if (currentAudioIndex >= totalAudio) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        gifDrawable.stop();
                    } else {
                        prepareAndPlayAll(audioUrlList.get(currentAudioIndex));
                    }
                }
            });
        }
    }

    /**
     * 开始播放
     */
    private void prepareAndPlay(String path, final int type, final int position) {
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Defers the start while paused; onResume calls this same listener with the
                    // current player.
                    if (isPaused) {
                        deferredPrepared = this;
                        return;
                    }
                    // Row flags are updated only once playback actually starts, so the row shows
                    // as playing only after preparing succeeds.
                    mediaPlayer.start();
                    DataListBean bean;
                    if (type == 2) {
                        bean = (DataListBean) adapter.getData().get(position);
                        bean.setType(2);
                        adapter.setPlaying(true);
                        adapter.setCurrentPosition(position);
                        adapter.notifyDataSetChanged();
                    } else if (type == 3) {
                        bean = (DataListBean) adapter.getData().get(position);
                        bean.setType(3);
                        adapter.setPlaying(true);
                        adapter.setCurrentPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始全部播放
     */
    private void prepareAndPlayAll(String path) {
        // An empty URL is skipped with a toast, and the chain moves to the next index. If every
        // remaining URL is empty, the player is released and the animation stopped.
        if (StringUtils.isEmpty(path)) {
            LogUtils.error("zjx_Project", "audioUrl is null");
            ToastUtils.showShortToast(mContext, "音频地址错误");
            currentAudioIndex++;
            if (currentAudioIndex < audioUrlList.size()) {
                prepareAndPlayAll(audioUrlList.get(currentAudioIndex));
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
                if (gifDrawable != null) {
                    gifDrawable.stop();
                }
            }
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isPaused) {
                        deferredPrepared = this;
                        return;
                    }
                    mediaPlayer.start();
                    gifDrawable.start();
                    // The index advances only after this clip starts, which the completion
                    // listener relies on to pick the next clip.
                    currentAudioIndex++;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private UmShareListener umShareListener = new UmShareListener(this) {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Every share outcome closes the dialog if it is still showing.
            if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            super.onResult(platform);
            if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
            ToastUtils.showShortToast(mContext, "分享成功");
            MobclickAgent.onEvent(AssessmentDetailActivity.this, "app_readTestSuccess_click");
            // A successful share opens the success screen with the same image path and topHeight
            // this screen received.
            shareIntent.setClass(mContext, StudyShareSuccessActivity.class);
            shareIntent.putExtra("path", imagePath);
            shareIntent.putExtra("topHeight", topHeight);
            startActivity(shareIntent);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
            LogUtils.error(t);
            ToastUtils.showShortToast(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        }
    };

    /**
     * Releases the share API, recycles the decoded share bitmap and frees the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (umShareAPI != null) umShareAPI.release();
        if (bitmap != null) {
            BitmapUtils.recycleBitmaps(bitmap);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing the player, so a prepare that completes from now on is deferred.
        isPaused = true;
        // Playback is only paused here and is not resumed when the screen returns. A clip still
        // preparing starts once the screen returns.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Runs the deferred prepared callback only if a player still exists. If the player was
        // released while paused, the pending start is dropped.
        if (deferredPrepared != null && mediaPlayer != null) {
            MediaPlayer.OnPreparedListener listener = deferredPrepared;
            deferredPrepared = null;
            listener.onPrepared(mediaPlayer);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Error code 2500 shows a blocking dialog whose button closes this screen; every other
        // code uses the base class handling.
        if (code == 2500) {
            showAbnormalDialog();
        } else {
            super.onFail(code, msg);
        }
    }

    private void showAbnormalDialog() {
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true).setSingleText("知道了").setSingleColor(R.color.color_FFC910)
                .setTitle("提示")
                .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setTitleColor(R.color.color_ff333333)
                .setContent("你的账号存在异常操作行为，请合规使用!")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8f)
                .setAllCancelable(true)
                .setAllCancelable(true)
                .setCloseIconVisible(false)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing and finishing together means the user cannot stay on the
                        // screen after this notice.
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }
}
