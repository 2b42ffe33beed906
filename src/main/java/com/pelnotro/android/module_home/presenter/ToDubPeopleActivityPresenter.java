/*
 * Drives a per-line dubbing screen: it loads the part list for the view, records one line at a
 * time as MP3 while the video plays muted from that line's start, and plays stored takes back
 * against the muted video. Two Handler tickers share currentItem with the recorder listeners: one
 * counts down the line's remaining seconds and the other advances progressCount until it stops the
 * recorder. Saving is a chain in which each step starts from the previous step's success callback:
 * an optional background mp3 download, then the video download, the mix and the preview upload,
 * with progress posted on the event bus. It also builds the permission, reject, never-allow and
 * quit dialogs.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lansosdk.videoeditor.MediaInfo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.ProgressEvent;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.AppUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.video.EmptyControlVideo;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.FileContract;
import com.pelnotro.android.module_home.adapter.dub.ToDubPeopleAdapter;
import com.pelnotro.android.module_home.api.DubModel2;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_home.view.dub.ToDubPeopleActivity;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor casts the Context to ToDubPeopleActivity, so this presenter works only for that
 * activity. It reads and writes that activity's recorder, isDubbing, isOriginalMode and
 * uploadDialog fields directly.
 */
public class ToDubPeopleActivityPresenter extends BasePresenter<FileContract.ToDubPeopleView> implements FileContract.ToDubPresenter{

    /**
     * startDubbing replaces both handlers and both runnables on every take, and they stay null
     * until the first take. The recorder listeners call removeCallbacks on them, so those
     * listeners rely on a take having started.
     */
    public Handler timeHandler;
    public Handler progressHandler;
    public Runnable timeTicker;
    public Runnable progressTicker;
    private static final String logTag = "ToDubPeopleActivityPresenter";
    private final Context context;
    /**
     * One player is shared by both playback methods and releasePlayer. Each of them sets the field
     * to null after release, so the next playback creates a fresh player.
     */
    public MediaPlayer mediaPlayer;
    private DubModel2 dataModel = new DubModel2();
    /**
     * Counts 100 ms ticks of the current take, so 10 ticks equal one second. It is reset to 0 when
     * the take stops, fails or finishes.
     */
    private int progressCount;
    /**
     * Seconds left in the countdown, lowered by 0.1 on each 100 ms tick of timeTicker.
     */
    private float remainingLength;
    /**
     * startDubbing sets this field. Both tickers and both recorder listeners read it, so they
     * always act on the item of the latest take.
     */
    private ToDubItemBean currentItem;
    /**
     * saveDubVideo sets this field, and handleMixedFile reads it later to fill the videoId form
     * field of the preview upload.
     */
    private int videoId;
    private AlertDialog permissionDialog;
    private AlertDialog neverAllowDialog;
    private AlertDialog rejectDialog;
    private final ToDubPeopleActivity activity;
    private NormalChangeBtnAlertDialog dropOutDialog;
    /**
     * Absolute path of the downloaded background mp3. It is set on downloadMp3 success and read by
     * downloadMp4 when the download reports that a background exists.
     */
    private String backgroundPath;
    /**
     * Video download request waiting for the background mp3 download to succeed.
     */
    private Map<String, Object> pendingVideoMap;

    /**
     * Passing any Context that is not a ToDubPeopleActivity makes the cast below throw
     * ClassCastException.
     */
    public ToDubPeopleActivityPresenter(Context context) {
        this.context = context;
        activity = (ToDubPeopleActivity) context;
    }

    @Override
    public void requestData(Map<String, String> datas) {
        // The spinner is shown before the request and dismissed on either outcome, but only while
        // a view is still attached.
        if (getView() != null) {
            getView().showProgress();
        }

        dataModel.getDubPartList(datas, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                // The view can detach before the response arrives. Returning early then skips both
                // dismissing the spinner and delivering the data.
                if (getView() == null) return;
                getView().dismissProgress();
                getView().onDataLoaded(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() == null) return;
                getView().dismissProgress();
                getView().onFail(code, message);
            }
        });
    }

    /**
     * The order of steps matters here. Stored data for the position is cleared and the old player
     * released first, then the tickers are built, and only after that is the recorder started with
     * its listeners, because those listeners stop the tickers.
     */
    public void startDubbing(final ToDubPeopleAdapter adapter, final int position,
                             final List<ToDubItemBean> items, EmptyControlVideo video) {
        dataModel.deleteFollowUpAndReport(position, context);
        dataModel.clearAudioPaths(position);
        // 释放原来的播放器
        releasePlayer();
        // 获取当前子项数据
        currentItem = items.get(position);
        // A null item at this position starts nothing: no recording, no tickers, no video.
        if (currentItem != null) {
            // 开启倒计时和进度条
            initTimeTicker(adapter);
            initProgressTicker(adapter, video, position);
            // 启动麦克风录制MP3音频
            if (activity.recorder == null) {
                activity.recorder = com.zlw.main.recorderlib.RecordManager.getInstance();
            }
            activity.recorder.init(BaseApplication.getIns(), false);
            activity.recorder.changeFormat(RecordConfig.RecordFormat.MP3);
            activity.recorder.start();
            /************************录音监听器的设置****************************/
            activity.recorder.setRecordStateListener(new com.zlw.main.recorderlib.recorder.listener.RecordStateListener() {
                @Override
                public void onStateChange(RecordHelper.RecordState state) {
                    LogUtils.error(logTag, "onStateChange :" + state.name());
                    if (state == RecordHelper.RecordState.RECORDING) {
                        LogUtils.error(logTag, "录音中");
                    } else if (state == RecordHelper.RecordState.STOP) {
                        LogUtils.error(logTag, "停止");
                    } else if (state == RecordHelper.RecordState.FINISH) {
                        LogUtils.error(logTag, "录音结束");
                    }
                }

                @Override
                public void onError(String error) {
                    LogUtils.error(logTag, "onError :" + error);
                    ToastUtils.showShortToast(context, error);
                    // On a recording error the item is marked for re-recording, the activity's
                    // dubbing and original flags are cleared, the adapter is refreshed with
                    // play-state type 1, and both tickers are stopped with the counter zeroed.
                    currentItem.isReRecord = true;
                    // 改变标识符
                    ((ToDubPeopleActivity) context).isDubbing = false;
                    ((ToDubPeopleActivity) context).isOriginalMode = false;
                    adapter.setPlayState(((ToDubPeopleActivity) context).isOriginalMode, 1);
                    adapter.setWaiting(((ToDubPeopleActivity) context).isDubbing);
                    adapter.notifyDataSetChanged();
                    timeHandler.removeCallbacks(timeTicker);
                    progressHandler.removeCallbacks(progressTicker);
                    progressCount = 0;
                }
            });
            /************************录音完成****************************/
            activity.recorder.setRecordResultListener(new com.zlw.main.recorderlib.recorder.listener.RecordResultListener() {
                @Override
                public void onResult(File file) {
                    String absolutePath = file.getAbsolutePath();
                    if (!StringUtils2.isEmpty(absolutePath)) {
                        LogUtils.error(logTag, "路径是:" + absolutePath);
                        LogUtils.error(logTag, "录制成功");
                        currentItem.isComplete = true;
                        currentItem.isReRecord = false;
                        // 改变标识符
                        ((ToDubPeopleActivity) context).isDubbing = false;
                        ((ToDubPeopleActivity) context).isOriginalMode = false;
                        // 刷新界面
                        adapter.setPlayState(((ToDubPeopleActivity) context).isOriginalMode, 1);
                        adapter.setWaiting(((ToDubPeopleActivity) context).isDubbing);
                        adapter.notifyDataSetChanged();
                        timeHandler.removeCallbacks(timeTicker);
                        progressHandler.removeCallbacks(progressTicker);
                        progressCount = 0;
                        // 为保存的音频添加上传路径、开始时间等信息
                        List<AudioSortPathBean> audioSortPathBeans = dataModel.queryAudioSortPathsByStartTime(DateUtils.toSeconds(items.get(position).getStartTime()));
                        AudioSortPathBean audioSortPathBean = audioSortPathBeans.get(0);
                        audioSortPathBean.setPosition(position);
                        audioSortPathBean.setFilePathType("mp3");
                        audioSortPathBean.setStartTime(DateUtils.toSeconds(currentItem.getStartTime()));
                        audioSortPathBean.setStartTimes(currentItem.getStartTime());
                        audioSortPathBean.setAudioPath(absolutePath);
                        dataModel.updateAudioSortPath(audioSortPathBean);
                    }
                }
            });
            // 设置 视频进度
            video.setSeekOnStart((long) (1000 * Float.parseFloat(DateUtils.toSeconds(currentItem.getStartTime()))));
            // 开始播放视频
            video.startPlayLogic();
            // 静音原声
            video.setVideoAllCallBack(new GSYSampleCallBack() {

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }
            });
            // 开始倒计时
            timeTicker.run();
            progressTicker.run();
        }
    }

    /**
     * 混音Part视频
     */
    @Override
    public void mixAndPreview(Map<String, String> jsonMap, Context context2) {
        // Mixes the layers described by jsonMap, then uploads the mixed file for preview. Mixing
        // progress comes already scaled to 33–66 by DubModel2 and is posted as is with save status
        // 10. downloadMp4 posts 0–33 and uploadDub posts 66–99 on the same status.
        long startTime = System.currentTimeMillis();
        dataModel.mixAudioLayers(jsonMap, context2, new ProgressCallback<String>() {
            @Override
            public void onSuccess(String folder) {
                String outPath = folder;
                handleMixedFile(outPath);

            }

            // Runs after a successful mix. It logs the mix time, checks the output with
            // MediaInfo.checkFile, and builds a multipart upload of the mixed file to the
            // previewDub endpoint with videoId as a form field. The local jsonMap here hides the
            // method parameter of the same name.
            public void handleMixedFile(String outPath) {
                LogUtils.error(logTag, "---测试时间(毫秒): " + (System.currentTimeMillis() - startTime));
                //判断是否是有效视频
                MediaInfo.checkFile(outPath);
                Map<String, Object> jsonMap = new HashMap<>();
                Map<String, String> forms = new HashMap<>();
                forms.put("videoId", String.valueOf(videoId));
                // The upload URL is the base URL returned by VideoUrlUtils with "dub/previewDub"
                // appended to it.
                jsonMap.put("url", VideoUrlUtils.getBaseUrl(context2) + "dub/previewDub");
                jsonMap.put("file", new File(outPath));
                uploadDub(jsonMap, forms, context2);
            }

            @Override
            public void onProgress(int progress) {
                ProgressEvent progressEvent = new ProgressEvent().setProgress(progress);
                progressEvent.setSaveStatus(10);
                BusManager.getBus().post(progressEvent);
                LogUtils.error(logTag, " percent is:" + progress);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.error(logTag, "mix fail...>>" + e);
                ((ToDubPeopleActivity) context).uploadDialog.dismiss();
            }
        });
    }

    @Override
    public void downloadMp3(Map<String, String> jsonMap) {
        dataModel.downloadAudioFile(jsonMap, new ProgressCallback<File>() {

            @Override
            public void onSuccess(File folder, Object... args) {
                // The path is kept in a field because downloadMp4 runs later in its own callback
                // and needs it for the mix input.
                backgroundPath = folder.getAbsolutePath();
                LogUtils.error(logTag, "download success...mp3");
                // pendingVideoMap is non-null only while saveDubVideo waits for this background
                // download. It is cleared before downloadMp4 is called, so a repeated success
                // callback cannot start a second video download.
                if (pendingVideoMap != null) {
                    Map<String, Object> videoMap = pendingVideoMap;
                    pendingVideoMap = null;
                    downloadMp4(videoMap);
                }
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.error(logTag, "downloading...mp3>>" + progress);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.error(logTag, "dowunload fail...mp3>>" + e);
                // A failed mp3 download closes the upload dialog only when a save chain is waiting
                // on it. Otherwise the failure is just logged.
                if (pendingVideoMap != null) {
                    pendingVideoMap = null;
                    ((ToDubPeopleActivity) context).uploadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void downloadMp4(Map<String, Object> jsonMap) {
        // On success, args[0] is read as a boolean. When it is true, the mp3 path from downloadMp3
        // is passed as the background, and otherwise an empty string is passed. With null args the
        // chain stops here without mixing.
        dataModel.downloadAudioWithBackground(jsonMap, new ProgressCallback<File>() {
            @Override
            public void onSuccess(File folder, Object... args) {
                LogUtils.error(logTag, "download success...mp4");
                String parentPath = folder.getAbsolutePath();
                Map<String, String> jsonMap = new HashMap<>();
                boolean existsBackgroung;
                if (args != null) {
                    existsBackgroung = (boolean) args[0];
                    if (existsBackgroung) {
                        jsonMap.put("backgroundLocalUrl", backgroundPath);
                    } else {
                        jsonMap.put("backgroundLocalUrl", "");
                    }
                    jsonMap.put("videoLocalUrl", parentPath);
                    mixAndPreview(jsonMap, context);
                }
            }

            @Override
            public void onProgress(int progress) {
                // 通知提供者发射进度事件
                LogUtils.error(logTag, "downloading...mp4>>" + progress);

                // Video download progress fills the first third of the save bar. For example, 50
                // becomes 16 and 100 becomes 33, because of integer division.
                ProgressEvent progressEvent = new ProgressEvent().setProgress(progress / 3);
                progressEvent.setSaveStatus(10);
                BusManager.getBus().post(progressEvent);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.error(logTag, "dowunload fail...mp4>>" + e);
                ((ToDubPeopleActivity) context).uploadDialog.dismiss();
            }
        });

    }

    @Override
    public void uploadDub(Map<String, Object> jsonMap, Map<String, String> forms, Context context2) {
        dataModel.uploadFile(jsonMap, forms, context2, new ProgressCallback<String>() {
            @Override
            public void onSuccess(String result, Object... args) {
                // The response must be JSON with an integer userVideoId. That id is passed to the
                // view as a string, together with args[0] and the constant 1. If parsing fails,
                // the upload dialog is closed and the view is not told.
                if (getView() == null) return;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String userVideoId = String.valueOf(jsonObject.getInt("userVideoId"));
                    String dataPath = jsonObject.getString("userVideoUrl");
                    getView().onUploadSuccess(userVideoId, (String) args[0], 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((ToDubPeopleActivity) context).uploadDialog.dismiss();
                }
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.debug("upload", "percent:" + progress);
                // Upload progress fills the last third of the save bar. For example, 0 becomes 66,
                // 90 becomes 96 and 100 becomes 99, so the bar never reports 100 from this step.
                ProgressEvent progressEvent = new ProgressEvent().setProgress(progress / 3 + 66);
                progressEvent.setSaveStatus(10);
                BusManager.getBus().post(progressEvent);
            }

            @Override
            public void onFailure(int code, String message) {
                // Upload errors go to the view with their code and message, unless the view has
                // already detached.
                if (getView() == null) return;
                getView().onUploadError(code, message);
            }
        });
    }

    /**
     * The countdown starts at the item's length and writes the current value into the item every
     * 100 ms. For a 2-second line the values run 2.0, 1.9 and so on for about 21 ticks. Once the
     * value drops below zero the item shows 0 and the ticker stops rescheduling. Float subtraction
     * can shift the last tick by one.
     */
    private void initTimeTicker(BaseQuickAdapter adapter) {
        timeHandler = new Handler();
        remainingLength = currentItem.getLength();
        timeTicker = new Runnable() {
            @Override
            public void run() {
                if (remainingLength >= 0) {
                    currentItem.setTimeCountLength(remainingLength);
                    remainingLength -= 0.1f;
                    timeHandler.postDelayed(this, 100);
                } else {
                    currentItem.setTimeCountLength(0);
                    timeHandler.removeCallbacks(timeTicker);
                }
            }
        };
    }

    /**
     * The stop point is length × 10 ticks. For example, a 2.5-second line stops when progressCount
     * reaches 25, which is about 2.5 s after start. At that point the recorder is stopped, which
     * leads to onResult, the video is paused on the UI thread, and the ticker ends.
     */
    private void initProgressTicker(BaseQuickAdapter adapter , EmptyControlVideo video, final int position) {
        progressHandler = new Handler();
        progressTicker = new Runnable() {
            @Override
            public void run() {
                currentItem.setProgress(progressCount);
                if (progressCount >= currentItem.getLength() * 10) {
                    // If the activity has no recorder at the threshold, nothing is stopped or
                    // reset. The ticker simply does not reschedule itself.
                    if (activity.recorder != null) {
                        // 停止录音
                        activity.recorder.stop();
                        // 结束原音
                        ((ToDubPeopleActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.error(logTag, "audioStop");
                                if (video != null) {
                                    video.getGSYVideoManager().pause();
                                }
                            }
                        });
                        progressHandler.removeCallbacks(progressTicker);
                        progressCount = 0;
                    }
                } else {
                    // Below the threshold, only this row is notified, with the progress view id as
                    // payload, and then the next tick is scheduled.
                    adapter.notifyItemChanged(position, R.id.dub_people_progress);
                    progressCount++;
                    progressHandler.postDelayed(this, 100);
                }
            }
        };
    }

    /**
     * Plays a stored take through MediaPlayer alongside the muted video from startTime. A player
     * that is currently playing is replaced, and any other one is reset and reused. Playback
     * starts in the prepared listener, not here.
     */
    public void playDubAudio(String audioPath, String startTime, final ToDubPeopleAdapter adapter, EmptyControlVideo video) {
        // 创建播放器
        GSYVideoViewBridge gsyVideoManager = video.getGSYVideoManager();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        // After the branch above, this check only catches a player that is still playing. Such a
        // player is stopped, released and replaced instead of reset.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(audioPath);
            // prepareAsync returns at once. Audio starts later in the prepared listener, while the
            // video starts right away from the same start time.
            mediaPlayer.prepareAsync();
            // 将配音路径和开始时间传进去设置播放
            video.setSeekOnStart((long) (1000 * Float.parseFloat(DateUtils.toSeconds(startTime))));
            video.startPlayLogic();
            // 静音原声
            video.setVideoAllCallBack(new GSYSampleCallBack() {

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }
            });

            // 刷新界面开始播放
            adapter.setPlayState(false, 2);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // 设置播放完成的监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                //释放播放器资源
                mediaPlayer.release();
                mediaPlayer = null;
                if (gsyVideoManager != null) {
                    gsyVideoManager.pause();
                }
                video.setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                });
                // 刷新界面停止播放
                adapter.setPlayState(true, 2);
            }
        });

        // Starting the audio here, and not right after prepareAsync, means MediaPlayer is never
        // started unprepared. The muting callback is installed again at the same time.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                //播放资源，开始播放
                mediaPlayer.start();
                // 关闭原音量
                video.setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }
                });

                // 刷新界面开始播放
                adapter.setPlayState(false, 2);
            }
        });
    }


    /**
     * Works like playDubAudio but with play-state type 3, and on completion it pauses the video
     * before releasing the player. Without a network connection the completion only shows a toast
     * and leaves the muting callback and the play state as they were.
     */
    public void playDubAudioWithNetCheck(String audioPath, String startTime, final ToDubPeopleAdapter adapter, EmptyControlVideo video) {
        // 创建播放器
        GSYVideoViewBridge gsyVideoManager = video.getGSYVideoManager();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
            // 将配音路径和开始时间传进去设置播放
            video.setSeekOnStart((long) (1000 * Float.parseFloat(DateUtils.toSeconds(startTime))));
            video.startPlayLogic();
            // 静音原声
            video.setVideoAllCallBack(new GSYSampleCallBack() {

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }
            });

            // 刷新界面开始播放
            adapter.setPlayState(false, 3);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // 设置播放完成的监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (gsyVideoManager != null) {
                    gsyVideoManager.pause();
                }
                //释放播放器资源
                mediaPlayer.release();
                mediaPlayer = null;
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
                } else {
                    video.setVideoAllCallBack(new GSYSampleCallBack() {

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                        }
                    });
                    // 刷新界面停止播放
                    adapter.setPlayState(true, 3);
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                //播放资源，开始播放
                mediaPlayer.start();
                // 关闭原音量
                video.setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }
                });

                // 刷新界面开始播放
                adapter.setPlayState(false, 3);
            }
        });
    }

    /**
     * Returns true when dubbing is incomplete, and shows a toast in that case. That happens when
     * there are no mp3 rows or fewer rows than parts; for example, 5 parts with 4 mp3 rows returns
     * true. It returns false only when there are at least as many mp3 rows as parts.
     */
    public boolean checkAllDubbed(Context context, List<PartListBean> partListBeans) {
        List<AudioSortPathBean> audioSortPathBeans = dataModel.queryAudioSortPathsByFileType("mp3");
        boolean flag;
        if (StringUtils2.isEmpty(audioSortPathBeans) || audioSortPathBeans.size() < partListBeans.size()) {
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.complete_dubbing_to_preview_text));
            flag = true;
        } else {
            Collections.sort(audioSortPathBeans);
            flag = false;
        }
        return flag;
    }

    /**
     * Hands the parts, the video id and this presenter's context to the model; nothing is
     * returned.
     */
    public void saveParts(List<PartListBean> partListBeans, int videoId) {
        dataModel.savePartLayers(partListBeans,videoId,context);
    }

    /**
     * Starts the save chain: downloadMp4, then mixAndPreview, then uploadDub. The first
     * argument is sent as videoPath. The second is the background audio source; when it is empty,
     * no mp3 download starts and existsBackgroung is false. Otherwise downloadMp4 starts once the
     * mp3 download succeeds.
     */
    public void saveDubVideo(String backgroundPath, String videoLocalUrl, int id) {
        // videoId is kept on the presenter because handleMixedFile reads it later for the
        // upload form.
        videoId = id;
        boolean existsBackgroung;
        Map<String, Object> jsonMap = new HashMap<>();
        Map<String, String> backgroundMap = new HashMap<>();
        // Any request left from an earlier save is dropped, so only this save's video map can be
        // started by downloadMp3.
        pendingVideoMap = null;
        if (StringUtils2.isEmpty(videoLocalUrl)) {
            existsBackgroung = false;
        } else {
            existsBackgroung = true;
            // 音轨背景音保存
            backgroundMap.put("audioPath", videoLocalUrl);
            backgroundMap.put("videoId", String.valueOf(videoId));
        }
        // 融合原音和配音
        jsonMap.put("videoPath", backgroundPath);
        jsonMap.put("videoId", String.valueOf(videoId));
        jsonMap.put("existsBackgroung", existsBackgroung);
        // With a background source, the video map is parked and the mp3 download runs first, and
        // its success starts downloadMp4. Without one, downloadMp4 starts now and args[0] leads it
        // to mix with an empty background.
        if (existsBackgroung) {
            pendingVideoMap = jsonMap;
            downloadMp3(backgroundMap);
        } else {
            downloadMp4(jsonMap);
        }
    }

    /**
     * These query and save helpers pass straight through to DubModel2 with no caching or checks in
     * the presenter.
     */
    public List<AudioSortPathBean> queryAudioPathsByPosition(int position) {
        return dataModel.queryAudioSortPathsByPosition(position);
    }


    public List<AudioSortPathBean> queryAudioPathsByStartTime(String startTime) {
        return dataModel.queryAudioSortPathsByStartTime(startTime);
    }

    /**
     * Uses the same model call as the quit dialog, which passes its own fixed path.
     */
    public void removeAudioPath(String audioPath) {
        dataModel.clearDubFiles(audioPath);
    }

    public List<AudioSortPathBean> queryAudioPathsByType(String type) {
        return dataModel.queryAudioSortPathsByFileType(type);
    }

    public List<AudioSortPathBean> queryAllAudioPaths() {
        return dataModel.queryAllAudioSortPaths();
    }

    public void saveAudioPath(AudioSortPathBean audioSortPathBean) {
        dataModel.updateAudioSortPath(audioSortPathBean);
    }

    public ArrayList<MultiItemEntity> buildItems(List<PartListBean> partListBeans) {
        return dataModel.buildDubItems(partListBeans);
    }

    /************************************************************************************************************************************************************************************/
    /*************************************************** 弹窗处理区域 *******************************************************************************************************************/
    /************************************************************************************************************************************************************************************/

    /**
     * 显示拒绝后退出确认的对话框
     */
    public void showRejectDialog(final ToDubPeopleActivity activity) {
        // The dialog is built once and then reused, and its buttons keep the activity passed on
        // that first call. Confirm finishes the activity, and cancel asks for the record
        // permission again.
        if (rejectDialog == null) {
            rejectDialog = new AlertDialog.Builder(context, R.style.slapsh_dialog).setPositiveButton(AppUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rejectDialog.dismiss();
                    activity.finish();
                }
            }).setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rejectDialog.dismiss();
                    activity.requestRecordPermission();
                }
            }).setCancelable(false).setMessage(R.string.RejectionWillNotBeSavedLocally).create();
        }
        // Calling show only when the dialog is not already showing avoids a second show on
        // repeated rejections.
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
        // Reaches AlertDialog's private mAlert field and that object's mMessageView through
        // reflection to make the message text black. If either field is missing, the exception is
        // printed and the dialog keeps its default colour.
        try {
            // 修改消息文字的颜色
            //拿到mAlert对象
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(rejectDialog);
            //拿到mMessageView对象
            Field mTitle = mAlertController.getClass().getDeclaredField("mMessageView");
            mTitle.setAccessible(true);
            //赋值
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            mTitleView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示提示授权对话框
     */
    public void showRecordPermissionDialog(final permissions.dispatcher.PermissionRequest request) {
        // Built once; the click handlers keep the PermissionRequest passed on that first call.
        // Unlike the reject dialog, show is called even when the dialog is already showing.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(context, R.style.slapsh_dialog).setTitle(R.string.warmPrompt).setMessage(R.string.record_audio_permission_text).setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    // 用户同意授权
                    request.proceed();
                }
            }).setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 用户拒绝授权
                    permissionDialog.dismiss();
                    request.cancel();
                }
            }).create();
        }
        permissionDialog.show();
        try {
            // 修改消息文字的颜色
            //拿到mAlert对象
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(permissionDialog);
            //拿到mMessageView对象
            Field mTitle = mAlertController.getClass().getDeclaredField("mMessageView");
            mTitle.setAccessible(true);
            //赋值
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            mTitleView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出退出的对话框
     */
    public void showDropOutDialog() {
        // A new dialog is built on every call and replaces the field, which the button handlers
        // then dismiss. Neither back nor an outside touch closes it, so the user must pick a
        // button.
        dropOutDialog = new NormalChangeBtnAlertDialog.Builder(context)
                //设置左边 按钮文字
                .setLeftText(context.getResources().getString(R.string.drop_out_text))
                .setRightText(context.getResources().getString(R.string.continues))
                //设置按钮颜色
                .setRightButtonBgColor(R.color.color_FFC910)
                //设置内容
                .setContent(context.getResources().getString(R.string.whether_to_continue_dubbing_text))
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setTitleShown(false)
                .setButtonListener(new DialogButtonListener() {
                    // Quitting clears the dub files under the fixed path, finishes the activity,
                    // dismisses the dialog and releases the MediaPlayer. Continuing only closes
                    // the dialog.
                    @Override
                    public void onLeftClick(View v) {
                        // 退出时清理配音文件并释放播放器
                        dataModel.clearDubFiles("/zjx_Project/.download/.dub_info");
                        ((ToDubPeopleActivity) context).finish();
                        dropOutDialog.dismiss();
                        releasePlayer();
                    }

                    @Override
                    public void onRightClick(View v) {
                        dropOutDialog.dismiss();
                    }
                }).create();
        dropOutDialog.show();
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            //释放播放器资源
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Rebuilt on every call. Confirm tries to open the system permission page, and any exception
     * there falls back to a long toast asking the user to allow recording. Cancel finishes the
     * activity passed in.
     */
    public void showNeverAllowDialog(final ToDubPeopleActivity activity) {
        neverAllowDialog = new AlertDialog.Builder(context, R.style.slapsh_dialog).setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Go to system setting page
                neverAllowDialog.dismiss();
                try {
                    new PermissionPageUtils(context).openPermissionPage();
                } catch (Exception e) {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.allow_record_permission_text));
                }
            }
        }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                neverAllowDialog.dismiss();
                activity.finish();
            }
        }).setCancelable(false).setMessage(R.string.record_audio_permission_never_text).create();
        neverAllowDialog.show();
        // Uses the same reflection as the other dialogs to turn the message text black. A missing
        // field is only printed.
        try {
            //拿到mAlert对象
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(neverAllowDialog);
            //拿到mMessageView对象
            Field mTitle = mAlertController.getClass().getDeclaredField("mMessageView");
            mTitle.setAccessible(true);
            //赋值
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            mTitleView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
