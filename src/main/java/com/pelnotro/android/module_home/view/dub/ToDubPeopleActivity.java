/*
 * Runs a dubbing screen for one video. It reads the video id from the Intent, asks the presenter
 * for the video data, and receives it in onDataLoaded. That callback fills the URL fields, starts
 * a looping player and builds a role-line list in which each row can record, replay the user's
 * take or play the original clip. The public isDubbing flag blocks back, submit and row taps while
 * a take is running. Submitting hands the video to the presenter, and the result comes back
 * through onUploadSuccess or onUploadError. Stored audio paths under DUB_INFO_PATH are removed
 * both at start and at destroy.
 */
package com.pelnotro.android.module_home.view.dub;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.LanSoEditor;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.dialog.TimerDialogFragment;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.UploadDialogFragment;
import com.pelnotro.android.lib_common.widget.video.EmptyControlVideo;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.FileContract;
import com.pelnotro.android.module_home.adapter.dub.ToDubPeopleAdapter;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_home.presenter.ToDubPeopleActivityPresenter;
import com.zlw.main.recorderlib.RecordManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * This PermissionsDispatcher annotation marks the class. The RECORD_AUDIO-annotated methods near
 * the end are the grant, rationale, denial and never-ask-again callbacks, and requests and results
 * go through DubPermissionHelper.
 */
@RuntimePermissions
public class ToDubPeopleActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, FileContract.ToDubPeopleView, ToDubPeopleActivityPresenter> implements FileContract.ToDubPeopleView {
    private static final String TAG = "ToDubPeopleActivity";
    /**
     * This is the type key passed to queryAudioPathsByType. Any stored mp3 path means the user has
     * recorded something, so leaving asks for confirmation instead of finishing.
     */
    public static final String MP3_FORMAT = "mp3";
    /**
     * This path is given to removeAudioPath in initData and in onDestroy, so each visit starts
     * with no paths left from an earlier session.
     */
    public static final String DUB_INFO_PATH = "/zjx_Project/.download/.dub_info";
    private static final String VIDEO_ID_KEY = "videoId";
    /**
     * It serves as the fragment tag of the upload dialog, as the lookup key for a restored dialog
     * in initView, and as the key removed from the saved-state bundle.
     */
    private static final String UPLOAD_VIDEO_TAG = "uploadVideo";
    /**
     * is recording
     */
    public boolean isDubbing = false;
    /**
     * startDubbing sets this to true and the original-audio button sets it to false. startDubbing
     * passes it to adapter.setPlayState.
     */
    public boolean isOriginalMode;
    /**
     * recycler view item position
     */
    public int clickedPosition;
    /**
     * It stays null until the first submit, which is why the upload callbacks check it for null
     * before dismissing.
     */
    public UploadDialogFragment uploadDialog;

    private EmptyControlVideo videoPlayer;
    private RecyclerView recyclerView;
    /**
     * The adapter is public and is handed to the presenter's playback calls, which update rows
     * directly.
     */
    public ToDubPeopleAdapter adapter;
    private ToDubPeopleActivityPresenter dubPresenter;
    private ImageView backView;
    private RoundTextView dubButton;

    /**
     * It is set in initData when still null and again in initRecorder after the permission is
     * granted. Both set it from RecordManager.getInstance().
     */
    public RecordManager recorder;
    /**
     * It stays null until onDataLoaded runs. The submit handler checks it, so taps before the data
     * arrives do nothing.
     */
    private DataBean dataBean;

    private AudioEditor audioEditor;

    private Intent resultIntent;

    /**
     * It is 0 when the extra is missing. In that case no data request is made, and the list and
     * player are never set up.
     */
    private int videoId;

    /**
     * getVideoOptionBuilder overwrites videoUrl with the result of VideoUrlUtils.buildUrl. The
     * later saveDubVideo call therefore receives the built URL, not the raw one from the bean.
     */
    private String videoUrl, coverUrl, backgroundMusicUrl;
    private int roleListFlag, classType;
    /**
     * It stores whether a countdown dialog should come before the next recording. initData arms
     * the flag on every visit, and the first recording clears it, so only the first take per visit
     * shows the countdown.
     */
    private SpHelper timerPrefs;


    /**
     * It delegates to newPresenter so that a subclass can override that one method to supply
     * another presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returning true makes both initView and onSaveInstanceState drop the upload-dialog entry from
     * the saved bundle.
     */
    protected boolean shouldClearSavedState() {
        return true;
    }

    /**
     * It stops the presenter's two tickers so their runnables no longer fire after destroy. It
     * then removes the stored audio paths and cancels audioEditor if one exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dubPresenter.timeHandler != null) {
            dubPresenter.timeHandler.removeCallbacks(dubPresenter.timeTicker);
        }
        if (dubPresenter.progressHandler != null) {
            dubPresenter.progressHandler.removeCallbacks(dubPresenter.progressTicker);
        }
        dubPresenter.removeAudioPath(DUB_INFO_PATH);
        if (audioEditor != null) {
            audioEditor.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_dub_people;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The key is removed from the incoming bundle before anything else reads it.
        if (savedInstanceState != null && shouldClearSavedState()) {
            savedInstanceState.remove(UPLOAD_VIDEO_TAG);
        }
        // The restored fragment is searched for on every recreation, independent of the removal
        // above.
        if (savedInstanceState != null) {
            // The save that showed a restored upload dialog ended with the old screen, so nothing
            // else would dismiss it.
            UploadDialogFragment restored = (UploadDialogFragment) getSupportFragmentManager().findFragmentByTag(UPLOAD_VIDEO_TAG);
            if (restored != null) {
                restored.dismissAllowingStateLoss();
            }
        }
        // Views must be found before initData, because bindClickListeners subscribes to dubButton
        // and backView.
        videoPlayer = findViewById(R.id.dub_people_video);
        backView = (ImageView) findViewById(R.id.dub_people_back);
        recyclerView = (RecyclerView) findViewById(R.id.to_dub_people_rv);
        dubButton = (RoundTextView) findViewById(R.id.dub_people_btn);
        initData();
    }

    private void initData() {
        // The editing SDK is initialised here, before any presenter call can use it.
        LanSoEditor.initSDK(getApplicationContext(), "zm_LanSongSDK_android.key");
        // Both extras default to 1 when the caller did not send them.
        classType = getIntent().getIntExtra("classType", 1);
        roleListFlag = getIntent().getIntExtra("isRoleList", 1);
        resultIntent = new Intent();
        // presenter comes from createPresenter, which returns a ToDubPeopleActivityPresenter, so
        // this cast holds unless newPresenter is overridden to return something else.
        dubPresenter = (ToDubPeopleActivityPresenter) presenter;
        videoId = getIntent().getIntExtra(VIDEO_ID_KEY, 0);
        dubPresenter.removeAudioPath(DUB_INFO_PATH);
        timerPrefs = new SpHelper(mContext, "zjx_time_dialog");
        // The countdown flag is armed for this visit, and the first record tap consumes it.
        timerPrefs.putBoolean("zjx_time_dialog", true);
        // A request is made only for positive ids. Its answer arrives asynchronously in
        // onDataLoaded.
        if (videoId > 0) {
            Map<String, String> map = new HashMap<>();
            map.put(VIDEO_ID_KEY, String.valueOf(videoId));
            dubPresenter.requestData(map);
        }
        // This asks for RECORD_AUDIO. The recorder below is obtained whatever the answer turns out
        // to be.
        DubPermissionHelper.requestRecordAudioPermission(this);
        if (recorder == null) {
            recorder = RecordManager.getInstance();
        }
        bindClickListeners();
    }


    protected ToDubPeopleActivityPresenter newPresenter() {
        return new ToDubPeopleActivityPresenter(mContext);

    }


    /**
     * CheckResult is suppressed because the Disposables returned by both subscribe calls are not
     * kept.
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst lets through only the first tap in each one-second window. For example,
        // taps at 0.0s, 0.4s and 1.2s are handled at 0.0s and 1.2s only.
        RxView.clicks(dubButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (isDubbing) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.to_dub_wating_text));
                        } else {
                            // This proceeds only when the data is loaded and checkAllDubbed
                            // returns false. The player is released before the upload dialog is
                            // shown, and the outcome of saveDubVideo returns through
                            // onUploadSuccess or onUploadError.
                            if (dataBean != null && !dubPresenter.checkAllDubbed(mContext, dataBean.getPartList())) {
                                dubPresenter.releasePlayer();
                                uploadDialog = UploadDialogFragment.newInstance();
                                uploadDialog.show(getSupportFragmentManager(), UPLOAD_VIDEO_TAG);
                                dubPresenter.saveDubVideo(videoUrl, backgroundMusicUrl, videoId);
                                MobclickAgent.onEvent(mContext, "to_dub_fg_btn");
                            }
                        }
                    }
                });
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (isDubbing) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.to_dub_wating_text));
                        } else {
                            // This handler mirrors onKeyDown. With at least one mp3 path stored,
                            // the presenter's drop-out dialog decides what happens. Otherwise the
                            // screen finishes and the player is released.
                            List<AudioSortPathBean> pathBeans = dubPresenter.queryAudioPathsByType
                                    (MP3_FORMAT);
                            if (pathBeans != null && pathBeans.size() != 0) {
                                dubPresenter.showDropOutDialog();
                            } else {
                                finish();
                                dubPresenter.releasePlayer();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeats of a held key. Returning true consumes the
        // back press in every branch, so the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isDubbing) {
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.to_dub_wating_text));
            } else {
                List<AudioSortPathBean> pathBeans = dubPresenter.queryAudioPathsByType
                        (MP3_FORMAT);
                if (pathBeans != null && pathBeans.size() != 0) {
                    dubPresenter.showDropOutDialog();
                } else {
                    dubPresenter.releasePlayer();
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // The built URL replaces the field, so this builder and later uses of videoUrl see the
        // same address.
        videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext);
        // The thumbnail view is created in code, and ImageLoader fills it from coverUrl.
        ImageView imageView = new ImageView(this);
        ImageLoader.loadImage(coverUrl, imageView);
        // The player loops, caches while playing, starts once prepared, keeps its orientation
        // fixed and shows no Wi-Fi tip.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setLooping(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedShowWifiTip(false)
                .setNeedLockFull(true)
                .setSeekRatio(1.0f);
    }

    @Override
    public void onDataLoaded(DataBean bean) {
        // The fields must be set before initVideoBuilder, because getVideoOptionBuilder reads
        // videoUrl and coverUrl.
        dataBean = bean;
        coverUrl = bean.getCoverImg();
        videoUrl = bean.getVideoUrl();
        backgroundMusicUrl = bean.getBackgroundMusicUrl();
        initVideoBuilder();
        videoPlayer.startPlayLogic();
        // Parts are saved with roleListFlag before initAdapter, which builds its rows from the
        // same part list.
        dubPresenter.saveParts(dataBean.getPartList(), roleListFlag);
        initAdapter();
    }

    @Override
    public void onUploadSuccess(String videoId, String successVideoUrl, int successCode) {
        LogUtils.debug("upload", "upload video success");
        // The URL is emitted once on an io thread and handled on the main thread. bindToLifecycle
        // drops the event if the screen's lifecycle ends first.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(successVideoUrl);
            }

        })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String url) {
                        // The dismiss allows state loss because the callback can arrive after
                        // state has been saved. It is skipped while the screen is finishing.
                        if (uploadDialog != null && !isFinishing()) uploadDialog.dismissAllowingStateLoss();
                        // An empty URL closes the dialog but leaves the user on this screen with
                        // no message.
                        if (!StringUtils2.isEmpty(url)) {
                            ToastUtils.showShortToast(mContext, "配音完成");
                            LogUtils.error(TAG, "videoId" + videoId);
                            LogUtils.error(TAG, "successVideoUrl" + url);
                            // The user video id, final URL and classType are passed to
                            // DubSuccessActivity, and this screen finishes.
                            resultIntent.putExtra("userVideoId", videoId);
                            resultIntent.putExtra("videoUrl", url);
                            resultIntent.putExtra("classType", classType);
                            resultIntent.setClass(mContext, DubSuccessActivity.class);
                            startActivity(resultIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // super saves the fragment state first, and the dialog entry is removed afterwards.
        super.onSaveInstanceState(outState);
        if (shouldClearSavedState()) {
            outState.remove(UPLOAD_VIDEO_TAG);
        }
    }

    @Override
    public void onUploadError(int errorCode, final String errorMsg) {
        LogUtils.error("ToDubInfoActivity", errorCode + " errorMsg " + errorMsg);
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        // Only the codes 3005, 3006 and 2000 produce a toast, showing the server message or a
        // fixed fallback when it is empty. Other codes only log and close the dialog.
        if (errorCode == 3005 || errorCode == 3006 || errorCode == 2000) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext(errorMsg);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            if (StringUtils2.isEmpty(s)) {
                                ToastUtils.showShortToast(mContext, "上传失败");
                            } else {
                                ToastUtils.showShortToast(mContext, s);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * It needs dataBean to be set, so it is called only from onDataLoaded. The rows come from
     * buildItems, with one header view placed above them.
     */
    private void initAdapter() {
        View userHeader = View.inflate(mContext, R.layout.item_dub_rv_header, null);
        adapter = new ToDubPeopleAdapter(dubPresenter.buildItems(dataBean.getPartList()), roleListFlag);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.addHeaderView(userHeader);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // expand(1) opens the expandable item at position 1 when the list first appears.
        adapter.expand(1);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The position is stored before any check, so it changes even when the tap is then
                // rejected.
                ToDubPeopleActivity.this.clickedPosition = position;
                LogUtils.error(TAG, "position:" + position);
                final List<ToDubItemBean> beans = adapter.getData();
                if (isDubbing) {
                    ToastUtils.showShortToast(mContext,
                            mContext.getResources().getString(R.string.to_dub_wating_text));
                } else {
                    // ClickGuard drops taps that come too soon after the previous one, on top of
                    // the isDubbing check.
                    if (!ClickGuard.isFastClick()) {
                        if (view.getId() == R.id.dub_people_record) {
                            //录音按钮
                            dubPresenter.releasePlayer();
                            // The network counts as unavailable only when both checks fail.
                            if (!NetworkUtils.isConnected() && !NetworkUtils.isNetworkAvailable()) {
                                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text), 2000);
                            } else {
                                // On the first take the countdown dialog is shown and the video
                                // paused, and recording starts only from onTimerFinish. The flag
                                // is cleared at once, so later taps record immediately.
                                if (timerPrefs.getBoolean("zjx_time_dialog", false)) {
                                    final TimerDialogFragment dialogFragment = TimerDialogFragment.newInstance();
                                    dialogFragment.show(getSupportFragmentManager(), "timer");
                                    dialogFragment.setListener(new TimerDialogFragment.OnTimerFinishListener() {
                                        @Override
                                        public void onTimerFinish() {
                                            startDubbing(position, beans);
                                        }
                                    });
                                    timerPrefs.putBoolean("zjx_time_dialog", false);
                                    videoPlayer.onVideoPause();
                                } else {
                                    startDubbing(position, beans);
                                }
                            }
                        } else if (view.getId() == R.id.dub_people_replay) {
                            //本人重听按钮
                            List<AudioSortPathBean> pathBeans = dubPresenter.queryAudioPathsByPosition
                                    (position);
                            if (pathBeans != null && pathBeans.size() != 0) {
                                String audioPath = pathBeans.get(0).getAudioPath();
                                if (StringUtils2.isEmpty(audioPath)) {
                                    ToastUtils.showShortToast(mContext, mContext.getResources().
                                            getString(R.string.no_dubbing_text));
                                } else {
                                    dubPresenter.playDubAudio(audioPath, pathBeans.get(0)
                                            .getStartTimes(), ToDubPeopleActivity.this.adapter, videoPlayer);
                                }


                            } else {
                                ToastUtils.showShortToast(mContext, mContext.getResources().
                                        getString(R.string.no_dubbing_text));
                            }


                        } else if (view.getId() == R.id.dub_people_original) {
                            // The original button requires a stored recording at this row's start
                            // time in seconds. It then plays the row's solo audio path, not the
                            // stored recording, and needs a connection.
                            isOriginalMode = false;
                            List<AudioSortPathBean> pathBeans = dubPresenter.queryAudioPathsByStartTime
                                    (DateUtils.toSeconds(beans.get(position).getStartTime()));
                            if (pathBeans != null && pathBeans.size() != 0) {
                                String audioPath = beans.get(position).getGetSoloAudioPath();
                                if (StringUtils2.isEmpty(audioPath)) {
                                    LogUtils.error(TAG, "暂时无法获取配音");
                                    ToastUtils.showShortToast(mContext, "音频地址错误");
                                } else {
                                    if (!NetworkUtils.isConnected()) {
                                        ToastUtils.showShortToast(mContext, mContext.getResources()
                                                .getString(R.string.current_network_not_good_text));
                                    } else {
                                        dubPresenter.playDubAudioWithNetCheck(audioPath, pathBeans.get(0)
                                                .getStartTimes(), ToDubPeopleActivity.this.adapter, videoPlayer);
                                    }
                                }
                            } else {
                                ToastUtils.showShortToast(mContext, mContext.getResources().
                                        getString(R.string.no_dubbing_text));
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * It raises isDubbing and puts the adapter into waiting mode. It also resets the row's
     * completion, score and re-record fields so that the new take starts from a clean state before
     * the presenter begins recording.
     */
    private void startDubbing(int adapterPos, List<ToDubItemBean> beans) {
        isDubbing = true;
        isOriginalMode = true;
        adapter.setWaiting(isDubbing);
        adapter.setPlayState(isOriginalMode, 1);
        beans.get(adapterPos).isComplete = false;
        beans.get(adapterPos).suggestSore = 0;
        beans.get(adapterPos).isReRecord = false;
        dubPresenter.startDubbing(adapter, adapterPos, beans, videoPlayer);
    }

    @Override
    public void onFullscreenChanged() {

    }

    /**
     * Returning false keeps the player from rotating into full screen with the device.
     */
    @Override
    public boolean isRotateEnabled() {
        return false;
    }


    /**
     * This runs once RECORD_AUDIO is granted and sets the same recorder singleton.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void initRecorder() {
        recorder = RecordManager.getInstance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DubPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The presenter shows its dialog with the PermissionRequest, so the user can continue or
     * cancel the request from there.
     */
    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRecordRationale(PermissionRequest request) {
        dubPresenter.showRecordPermissionDialog(request);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionDenied() {
        dubPresenter.showRejectDialog(this);
    }

    /**
     * This public entry point lets other code ask for RECORD_AUDIO again through the same helper.
     */
    public void requestRecordPermission() {
        DubPermissionHelper.requestRecordAudioPermission(this);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionNeverAskAgain() {
        dubPresenter.showNeverAllowDialog(this);
    }
}
