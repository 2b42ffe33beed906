/*
 * Collects a task submission: text capped at 100 characters, up to nine photos, one voice clip and
 * one recorded video, then hands them to a presenter that performs the save. The attachment paths
 * live in fields shared by every handler. Each add or delete changes them and recolors the toolbar
 * save text, grey when empty and highlighted otherwise, either through updateSubmitState or the
 * text watcher. Submitting first checks that every referenced file still exists, clearing whatever
 * vanished, before building the request. Voice playback pairs a MediaPlayer with a one-second
 * ticker. Camera and microphone permissions are requested on start, with dialogs for rationale,
 * denial and permanent denial.
 */
package com.example.module_task.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.example.module_task.R;
import com.example.module_task.adapter.PhotoAdapter;
import com.example.module_task.adapter.SubmitNewTaskAdapter;
import com.example.module_task.contract.submit.SubmitNewTaskView;
import com.example.module_task.dialog.SubmitNewTaskDialog;
import com.example.module_task.dialog.SubmitNewTaskListener;
import com.example.module_task.photo.PhotoSelector;
import com.example.module_task.presenter.SubmitTaskPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.jph.takephoto.app.BaseTakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.VideoEditor;
import com.mingyuechunqiu.recordermanager.ui.activity.RecordVideoActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.glide.GlideApp;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.RxTask;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.NoSeekBar;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Acts as the view for SubmitTaskPresenter, which calls back onSaveSuccess. It inherits camera
 * capture (takeSuccess) and the presenter field from the take-photo base class. The permission
 * annotation ties the annotated methods below to the outcome of the camera-plus-audio request.
 */
@RuntimePermissions
public class SubmitNewTaskActivity extends BaseTakePhotoActivity<SubmitNewTaskView, SubmitTaskPresenter> implements
        SubmitNewTaskView {

    public static final int REQUEST_CODE_SELECT = 1001;//这里命名自定义的请求码
    /**
     * 延迟时间
     */
    public static final int DELAY_MS = 300;

    /**
     * Activity执行结果码
     */
    //结果码：任务状态保存
    public static final int RESULT_SAVED = 200001;

    //结果码：任务状态未改变
    public static final int RESULT_CANCELED = 200004;
    private static final String TAG = "SubmitNewTaskActivity";
    /**
     * Enforced after each edit by truncating the text to this many characters.
     */
    private static final int MAX_TEXT_LENGTH = 100;
    /**
     * Passed to the recorder activity as its maximum recording duration.
     */
    private static final int MAX_VIDEO_SECONDS = 120;
    /**
     * Path of a frame taken from the recorded video in recordVideo; sent with the submission as
     * the video cover.
     */
    String coverPath;
    private ImageView backView;
    private TextView titleView;
    private TextView rightTextView;
    private EditText contentEdit;
    private TextView voiceButton;
    private TextView photoButton;
    private TextView videoButton;
    private Group voiceShowGroup;
    private ImageView voiceImageView;
    private TextView voiceTimeView;
    private RecyclerView photosRecycler;
    private SubmitTaskPresenter taskPresenter;
    private NormalSelectionDialog videoSelectionDialog;
    private NormalSelectionDialog voiceSelectionDialog;
    private NormalSelectionDialog photoSelectionDialog;
    /**
     * The same list instance is held by the grid adapter, passed to the picker as the preselection
     * and to the preview. It is always mutated in place and followed by a notify call, so the grid
     * stays in step.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Accumulates every camera result; only the last entry's original path is added to photoPaths
     * per capture.
     */
    private ArrayList<TImage> takenImages = new ArrayList<>();
    private SubmitNewTaskAdapter taskAdapter;
    private int textLength;
    private TextView voiceDeleteView;
    /**
     * Empty string means no clip; every "has content" test uses StringUtils2.isEmpty on it, and
     * deleting or invalidating a clip resets it to "".
     */
    private String audioPath = "";
    /**
     * Milliseconds as reported by the record dialog; divided by 1000 for display and for the
     * submitted "audioLength", so 4500 becomes 4.
     */
    private int audioLength;
    /**
     * Empty string means no video, which the video button requires before it opens the recorder
     * again.
     */
    private String videoPath = "";
    private Group videoShowGroup;
    private ImageView videoDeleteView;
    private ImageView videoThumbView;
    /**
     * Reused for each recording; recordVideo sets its target class and duration extra every time.
     */
    private Intent recordIntent;
    /**
     * Both read from launch extras in initData, defaulting to -1 when absent, and sent as strings
     * ("-1" in that case).
     */
    private int redoId;
    private int mtId;
    private SubmitNewTaskDialog voiceRecordDialog;
    /**
     * Set from the picker's "isCheckOriginal" result and forwarded to the presenter as isOriginal.
     */
    private boolean originalChecked;
    private AlertDialog recordPermissionDialog;
    private AlertDialog exitDialog;
    private AlertDialog neverAskDialog;
    private NoSeekBar voiceProgressBar;
    private MediaPlayer mediaPlayer;
    /**
     * Clip length in whole seconds, recomputed on each progress tick and used as the progress bar
     * maximum.
     */
    private int audioDurationSeconds;
    private Disposable progressDisposable;
    /**
     * Chooses what a tap on the voice bubble does: start playback when false, stop when true.
     */
    private boolean voicePlaying = false;
    private RoundConstraintLayout voiceContainer;
    private TextView voiceTextView;
    /**
     * Set only by onSaveSuccess; read by finish() to choose the result code.
     */
    private boolean saved = false;
    /**
     * Counts one-second ticks of the current playback; reset to 0 by stopVoicePlayback.
     */
    private int playedSeconds = 0;
    /**
     * Keeps the save label color in step with the text, and enforces MAX_TEXT_LENGTH by
     * truncation.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Untrimmed test: whitespace-only text counts as content here, unlike
            // updateSubmitState and submit, which trim.
            if (StringUtils2.isEmpty(s) && photoPaths.isEmpty() && StringUtils2.isEmpty(audioPath) && StringUtils2.isEmpty(videoPath)) {
                rightTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                rightTextView.setTextColor(mContext.getResources().getColor(R.color.color_FFBC00));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the field's current text rather than the callback argument and caches its
            // length in textLength for the color test below.
            Editable text = contentEdit.getText();
            textLength = text.length();
            // Example: typing 30 characters into a 90-character text gives 120. A toast is shown,
            // the text is cut to the first 100, and a selection end of 120 is clamped to 100.
            if (textLength > MAX_TEXT_LENGTH) {
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.max_text_length_text));
                int selEndIndex = Selection.getSelectionEnd(text);
                String str = text.toString();
                //截取新字符串
                String newStr = str.substring(0, MAX_TEXT_LENGTH);
                // setText fires this watcher again with the 100-character text, which then passes
                // the limit check without truncating.
                contentEdit.setText(newStr);
                text = contentEdit.getText();
                //新字符串的长度
                int newLen = text.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = text.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(text, selEndIndex);
            }
            // When the text was over the limit, the highlight branch is skipped here; the nested
            // call made by setText has already set the color for the truncated text.
            if (StringUtils2.isEmpty(editable) && photoPaths.isEmpty() && StringUtils2.isEmpty(audioPath) && StringUtils2.isEmpty(videoPath)) {
                rightTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else if (textLength <= MAX_TEXT_LENGTH) {
                rightTextView.setTextColor(mContext.getResources().getColor(R.color.color_FFBC00));
            }
        }
    };

    /**
     * Releases any player still held and cancels the presenter's pending request so no callback
     * reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

        }
        // taskPresenter is assigned in bindViews, so this relies on initSetting having run.
        taskPresenter.cancelRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_new_task;
    }

    @Override
    protected void initSetting() {
        bindViews();
        initData();
        bindClicks();
    }

    private void bindViews() {
        // Copies the presenter that the base class obtained from createPresenter.
        taskPresenter = presenter;
        backView = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        rightTextView = findViewById(R.id.layout_toolbar_right_text);
        voiceButton = findViewById(R.id.submit_new_task_record_voice);
        photoButton = findViewById(R.id.submit_new_task_add_picture);
        videoButton = findViewById(R.id.submit_new_task_record_video);
        voiceShowGroup = findViewById(R.id.submit_new_task_record_show_group);
        voiceImageView = findViewById(R.id.submit_new_task_show_voice_img);
        voiceDeleteView = findViewById(R.id.submit_new_task_record_show_voice_delete);
        photosRecycler = findViewById(R.id.submit_new_task_photos_rv);
        contentEdit = findViewById(R.id.submit_new_task_edit);
        videoShowGroup = findViewById(R.id.submit_new_task_record_video_show_group);
        videoDeleteView = findViewById(R.id.submit_new_task_record_show_video_delete);
        videoThumbView = findViewById(R.id.submit_new_task_record_show_video);
        voiceProgressBar = findViewById(R.id.submit_new_task_show_voice_progress);
        voiceContainer = findViewById(R.id.submit_new_task_record_show_voice_cl);
        voiceTimeView = findViewById(R.id.submit_new_task_record_show_voice_time);
        voiceTextView = findViewById(R.id.submit_new_task_show_voice_tv);
    }

    private void initData() {
        contentEdit.addTextChangedListener(textWatcher);
        // Asks for camera and microphone at start; the outcome reaches the annotated rationale,
        // denied and never-ask methods below.
        SubmitNewTaskPermissionHelper.requestCameraAndAudio(this);
        // Initializes the video editing SDK, which VideoEditor needs later when recordVideo
        // extracts a cover frame.
        LanSoEditor.initSDK(this, "zm_LanSongSDK_android.key");
        recordIntent = new Intent();
        redoId = getIntent().getIntExtra("redo", -1);
        mtId = getIntent().getIntExtra("mtId", -1);
        titleView.setText(mContext.getResources().getString(R.string.submit_task_text));
        rightTextView.setText(mContext.getResources().getString(R.string.save));
        initPhotoAdapter();
    }

    private void initPhotoAdapter() {
        // The adapter is built over photoPaths itself, so later mutations of that list show after
        // a notify call.
        taskAdapter = new SubmitNewTaskAdapter(mContext, photoPaths);
        // Four photos per grid row.
        final CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 4);
        photosRecycler.setLayoutManager(manager);
        photosRecycler.setAdapter(taskAdapter);
        taskAdapter.setItemClickListener(new SubmitNewTaskAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a thumbnail opens the full-screen preview at that index over the current
                // list.
                if (v.getId() == R.id.item_submit_new_task_img) {
                    photopicker.PhotoPreview.builder().setPhotos(photoPaths)
                            .setCurrentItem(position)
                            .start(SubmitNewTaskActivity.this);
                } else if (v.getId() == R.id.item_submit_new_task_delete) {
                    // Removing shifts later items down; for example, deleting index 1 of three
                    // moves the old index 2 to 1. The full refresh after notifyItemRemoved rebinds
                    // the remaining positions so their delete clicks report current indices.
                    photoPaths.remove(position);
                    taskAdapter.notifyItemRemoved(position);
                    taskAdapter.notifyDataSetChanged();
                    // Recolors the save label and shows the "please input" toast if this removed
                    // the last piece of content.
                    updateSubmitState();
                }
            }
        });
    }

    /**
     * Content is empty only when no photos, trimmed text, audio and video are all absent; for
     * example, "   " alone counts as empty. In that case the label turns grey and a prompt is
     * toasted.
     */
    private void updateSubmitState() {
        if (photoPaths.isEmpty() && TextUtils.isEmpty(contentEdit.getText().toString().trim()) && StringUtils2.isEmpty(audioPath) && StringUtils2.isEmpty(videoPath)) {
            rightTextView.setTextColor(getResources().getColor(R.color.color_999999));
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.please_input_content_text));
        } else {
            rightTextView.setTextColor(getResources().getColor(R.color.color_FFBC00));
        }
    }

    /**
     * Requires some content and then checkMediaValid; on success, converts audio milliseconds to
     * whole seconds (2999 gives 2) and forwards all fields to submitTask.
     */
    private void submit() {
        if (photoPaths.isEmpty() && TextUtils.isEmpty(contentEdit.getText().toString().trim()) && StringUtils2.isEmpty(audioPath) && StringUtils2.isEmpty(videoPath)) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.please_input_content_text));
        } else if (checkMediaValid()) {
            submitTask(mtId, redoId, contentEdit.getText().toString().trim(), photoPaths, audioPath, audioLength / 1000, videoPath, originalChecked, coverPath);
        }
    }

    /**
     * Returns true only when every photo file exists, the audio path is empty or exists, and the
     * video path is empty or exists. A missing audio or video file is cleared from its field, so
     * the next tap can pass; a missing photo stays in the list.
     */
    private boolean checkMediaValid() {
        boolean isValid = false;
        if (!StringUtils2.isEmpty(photoPaths)) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // The first missing photo stops the check with a toast; the grid is refreshed so
                // its items rebind.
                if (!AppShareUtils.isFileExists(photoPaths.get(i))) {
                    taskAdapter.notifyDataSetChanged();
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.picture_error_text));
                    return isValid;
                }
            }
        }
        // The emptiness clause lets a screen without audio through; only a non-empty path whose
        // file is gone is an error.
        if (!AppShareUtils.isFileExists(audioPath) && !StringUtils2.isEmpty(audioPath)) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.audio_error_text));
            // Shows the voice bubble in its error style, hides the duration and drops the clip so
            // it is not submitted.
            voiceImageView.setImageResource(R.drawable.submit_new_task_audio_error_icon);
            voiceContainer.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDEDED));
            voiceContainer.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
            voiceTextView.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            voiceTimeView.setVisibility(View.GONE);
            // With audio cleared here, this call returns false without examining the video.
            audioPath = "";
            audioLength = 0;
        } else {
            // Restores the normal voice bubble style, which may have been set to the error style
            // by an earlier call.
            voiceImageView.setImageResource(R.drawable.record_show_voice_icon);
            voiceContainer.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFF6ED));
            voiceContainer.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffff8210));
            voiceTextView.setTextColor(mContext.getResources().getColor(R.color.color_ffff8210));
            voiceTimeView.setVisibility(View.VISIBLE);
            // Same rule for video: a non-empty path without a file is dropped and the thumbnail
            // disabled, so tapping it cannot open a missing file.
            if (!AppShareUtils.isFileExists(videoPath) && !StringUtils2.isEmpty(videoPath)) {
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.video_error_text));
                videoThumbView.setEnabled(false);
                videoPath = "";
            } else {
                videoThumbView.setEnabled(true);
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    protected BasePresenter<SubmitNewTaskView> createPresenter() {
        return new SubmitTaskPresenter();
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void bindClicks() {
        // Each click stream keeps only the first click per second, which absorbs double taps, for
        // example repeated saves.
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Click streams emit kotlin Unit, so this cast holds for every event.
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        // Goes through the finish() override, which sets the result code.
                        finish();
                    }
                });
        RxView.clicks(rightTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        submit();
                    }
                });
        RxView.clicks(voiceButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        // Only one voice clip is allowed; it must be deleted before another can be
                        // recorded.
                        if (!StringUtils2.isEmpty(audioPath)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.voice_only_upload_text));
                        } else {
                            showVoiceRecordDialog();
                        }
                    }
                });
        RxView.clicks(photoButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        // Caps photos at nine; the button shows a toast instead of the chooser
                        // once nine are attached.
                        if (!StringUtils2.isEmpty(photoPaths) && photoPaths.size() >= 9) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.picture_only_upload_text));
                        } else {
                            showPhotoSelectionDialog();
                        }
                    }
                });

        RxView.clicks(videoButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        // Only one video is allowed; it must be deleted before recording again.
                        if (!StringUtils2.isEmpty(videoPath)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.video_only_upload_text));
                        } else {
                            recordVideo();
                        }
                    }
                });
        RxView.clicks(voiceDeleteView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        if (!StringUtils2.isEmpty(audioPath)) {
                            // The fields and bubble are cleared only when deleting the file
                            // reports success; otherwise nothing changes.
                            if (AppShareUtils.deleteFile(audioPath)) {
                                voiceShowGroup.setVisibility(View.GONE);
                                audioPath = "";
                                audioLength = 0;
                                updateSubmitState();
                            }
                        }
                    }
                });
        RxView.clicks(videoDeleteView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        if (!StringUtils2.isEmpty(videoPath)) {
                            // Same rule as the voice delete: the state is reset only after the
                            // file deletion succeeds.
                            if (AppShareUtils.deleteFile(videoPath)) {
                                videoShowGroup.setVisibility(View.GONE);
                                videoPath = "";
                                updateSubmitState();
                            }
                        }
                    }
                });
        RxView.clicks(videoThumbView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        // Opens the player screen with the path under "intent_path" and a "type"
                        // extra of 1.
                        if (!StringUtils2.isEmpty(videoPath)) {
                            Intent intent = new Intent(mContext, ShowVideoActivity.class);
                            intent.putExtra("intent_path", videoPath);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
        RxView.clicks(voiceContainer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((Unit) o);
                    }

                    public void onClick(Unit unit) throws Exception {
                        // Toggles: a tap while idle starts the stored clip, and a tap while
                        // playing stops it and resets the bubble.
                        if (!voicePlaying) {
                            if (!StringUtils2.isEmpty(audioPath)) {
                                playAudio(audioPath);
                            }
                        } else {
                            voicePlaying = false;
                            stopVoicePlayback();
                        }
                    }
                });

    }

    @Override
    public void finish() {
        if (saved) {
            setResult(RESULT_SAVED);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.submit_new_task_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    /**
     * Two-entry chooser for voice; each entry only dismisses the dialog and toasts its own label.
     */
    private void showVoiceSelectionDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add(mContext.getResources().getString(R.string.record_text));
        items.add(mContext.getResources().getString(R.string.select_record_voice_text));
        voiceSelectionDialog = new NormalSelectionDialog.Builder(SubmitNewTaskActivity.this)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                voiceSelectionDialog.dismiss();
                                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.record_text));
                                break;
                            case 1:
                                voiceSelectionDialog.dismiss();
                                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.select_record_voice_text));
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        voiceSelectionDialog.setItems(items);
        voiceSelectionDialog.show();
    }

    /**
     * Two-entry chooser for photos. Entry 0 takes a camera shot without cropping, which arrives in
     * takeSuccess. Entry 1 opens the multi-picker with current photos preselected, whose result
     * replaces the whole list in onActivityResult.
     */
    private void showPhotoSelectionDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add(mContext.getResources().getString(R.string.take_photo_text));
        items.add(mContext.getResources().getString(R.string.take_photo_from_select_text));
        photoSelectionDialog = new NormalSelectionDialog.Builder(SubmitNewTaskActivity.this)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setCanceledOnTouchOutside(true)
                .setBottomText(getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                // Starts capture through the base class; the captured image comes
                                // back asynchronously in takeSuccess.
                                getPhonoFromCaptureNoCrop();
                                photoSelectionDialog.dismiss();
                                break;
                            case 1:
                                PhotoSelector.builder()
                                        .setMaxCount(PhotoAdapter.maxCount)
                                        .setShowCamera(false)
                                        .setShowGif(false)
                                        .setMultiple(true)
                                        .setSelectedPhotos(photoPaths)
                                        .start(SubmitNewTaskActivity.this);
                                photoSelectionDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        photoSelectionDialog.setItems(items);
        photoSelectionDialog.show();
    }

    /**
     * Two-entry chooser for video; like the voice chooser, each entry only dismisses and toasts
     * its label.
     */
    private void showVideoSelectionDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add(mContext.getResources().getString(R.string.select_record_video_text));
        items.add(mContext.getResources().getString(R.string.select_record_local_video_text));
        videoSelectionDialog = new NormalSelectionDialog.Builder(SubmitNewTaskActivity.this)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(getString(R.string.cancel))
                .setCanceledOnTouchOutside(true)
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.select_record_video_text));
                                videoSelectionDialog.dismiss();
                                break;
                            case 1:
                                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.select_record_local_video_text));
                                videoSelectionDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        videoSelectionDialog.setItems(items);
        videoSelectionDialog.show();
    }

    /**
     * Puts the scalar fields into a string map and passes the file paths, cover and original flag
     * to the presenter separately.
     */
    private void submitTask(int mtId, int redoId, String content, List<String> photos,
                            String audioPath, int audioLength, String videoPath, boolean isOriginal, String coverPath) {
        Map<String, String> params = new HashMap<>();
        params.put("mtId", String.valueOf(mtId));
        params.put("redo", String.valueOf(redoId));
        params.put("content", content);
        params.put("audioLength", String.valueOf(audioLength));
        // mContext is cast to this activity type, so it must refer to this activity instance for
        // the call to succeed.
        taskPresenter.submitNewTask(params, photos, audioPath, videoPath, coverPath, isOriginal, (SubmitNewTaskActivity) mContext);
    }

    @Override
    public void onSaveSuccess(Object data) {
        ToastUtils.showShortToast(mContext, "保存成功");
        saved = true;
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        takenImages.addAll(result.getImages());
        String originalPath = takenImages.get(takenImages.size() - 1).getOriginalPath();
        LogUtils.error(originalPath);
        // Any failure of the scan broadcast is printed and ignored, so the photo is still added
        // below.
        try {
            String url = "file://" + originalPath;
            Uri data = Uri.parse(url);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            mContext.sendBroadcast(scannerIntent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        photoPaths.add(originalPath);
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择照片与预览照片返回的请求码
                case 233:
                case 666:
                    // The returned list replaces the current one rather than appending to it,
                    // since the picker was given the existing selection. A null intent leaves the
                    // list empty without recoloring the save label.
                    ArrayList<String> selectedPhotos = null;
                    if (data != null) {
                        selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        originalChecked = data.getBooleanExtra("isCheckOriginal", false);
                    }
                    photoPaths.clear();
                    if (selectedPhotos != null) {
                        photoPaths.addAll(selectedPhotos);
                        updateSubmitState();
                    }
                    taskAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * On completion, stores the path and millisecond duration, shows whole seconds (4500 gives
     * "4”"), resets the bubble to its normal style and shows it only for a non-empty path.
     */
    private void showVoiceRecordDialog() {
        voiceRecordDialog = new SubmitNewTaskDialog.Builder(mContext)
                .setListener(new SubmitNewTaskListener() {
                    @Override
                    public void onCompleteClick(View view, String str, int duration) {
                        audioPath = str;
                        audioLength = duration;
                        LogUtils.error(TAG, "音频地址：" + str);
                        LogUtils.error(TAG, "音频时长：" + duration);
                        voiceTimeView.setText(duration / 1000 + "”");
                        voiceImageView.setImageResource(R.drawable.record_show_voice_icon);
                        voiceContainer.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFF6ED));
                        voiceContainer.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffff8210));
                        voiceTextView.setTextColor(mContext.getResources().getColor(R.color.color_ffff8210));
                        voiceTimeView.setVisibility(View.VISIBLE);
                        if (!StringUtils2.isEmpty(str)) {
                            updateSubmitState();
                            voiceShowGroup.setVisibility(View.VISIBLE);
                        } else {
                            voiceShowGroup.setVisibility(View.GONE);
                        }
                        voiceRecordDialog.dismiss();
                    }

                    @Override
                    public void onCloseClick(View view) {
                        voiceRecordDialog.dismiss();
                    }
                })
                .build();
        voiceRecordDialog.show();
    }

    /**
     * Launches the recorder capped at MAX_VIDEO_SECONDS and receives its result through a
     * callback. A non-empty returned path becomes videoPath, a single frame is extracted as
     * coverPath and shown as the thumbnail, and the thumbnail is re-enabled in case an earlier
     * check disabled it.
     */
    private void recordVideo() {
        recordIntent.setClass(mContext, RecordVideoActivity.class);
        recordIntent.putExtra("EXTRA_record_video_max_duration", MAX_VIDEO_SECONDS);
        new ActivityResultHelper(mActivity)
                .startForResult(recordIntent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK && data != null) {
                            videoPath = data.getStringExtra("EXTRA_record_video_file_path");
                            if (!StringUtils2.isEmpty(videoPath)) {
                                updateSubmitState();
                                VideoEditor editor = new VideoEditor();
                                // Returns the path of the extracted frame, which loadCover
                                // displays and submitTask later sends as the cover.
                                coverPath = editor.executeGetOneFrame(videoPath, 0.5f);
                                loadCover(coverPath, videoThumbView);
                                videoShowGroup.setVisibility(View.VISIBLE);
                                videoThumbView.setEnabled(true);
                            } else {
                                videoShowGroup.setVisibility(View.GONE);
                            }
                            LogUtils.error("视频地址: " + videoPath);
                        }
                    }
                });
    }

    private void loadCover(String path, ImageView imageView) {
        boolean isExist = AppShareUtils.isFileExists(path);
        Uri uri;
        if (isExist) {
            uri = Uri.fromFile(new File(path));
        } else {
            Resources r = mContext.getResources();
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + r.getResourcePackageName(R.drawable.public_square_place_holder)
                    + '/' + r.getResourceTypeName(R.drawable.public_square_place_holder)
                    + '/' + r.getResourceEntryName(R.drawable.public_square_place_holder));
        }
        if (photopicker.utils.AndroidLifecycleUtils.canLoadImage(mContext)) {
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(uri)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.submit_new_task_picture_loading_icon)
                            .error(R.drawable.submit_new_task_picture_error_icon))
                    .thumbnail((float) 0.1)
                    .into(imageView);
        }
    }

    /**
     * Switches the bubble to its playing look, then prepares the file asynchronously. Once
     * prepared, the player starts, the bar maximum is set to the duration in milliseconds and the
     * ticker starts, which then resets the maximum to seconds. A failure while setting the source
     * restores the idle UI.
     */
    private void playAudio(String path) {
        voicePlaying = true;
        voiceProgressBar.setVisibility(View.VISIBLE);
        voiceTextView.setVisibility(View.GONE);
        voiceImageView.setImageResource(R.drawable.record_show_voice_pause_icon);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            // setDataSource can throw for a missing or unreadable path; the catch below turns this
            // into a stopped, idle bubble.
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    voiceProgressBar.setMax(mediaPlayer.getDuration());
                    startProgressTimer();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
            stopVoicePlayback();
            return;
        }
        // This is registered after the try block, so it is reached only when the source was set.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopVoicePlayback();
            }
        });
    }

    /**
     * Called on completion, on the last tick, on a user toggle and on a setup failure. It resets
     * the UI, counters and flag, restores the total-seconds label and releases the player so a
     * later playAudio starts fresh.
     */
    private void stopVoicePlayback() {
        voiceImageView.setImageResource(R.drawable.record_show_voice_icon);
        voiceProgressBar.setVisibility(View.GONE);
        voiceTextView.setVisibility(View.VISIBLE);
        voiceProgressBar.setProgress(0);
        playedSeconds = 0;
        voicePlaying = false;
        try {
            if (mediaPlayer != null) {
                // MediaPlayer.stop throws IllegalStateException in states such as Idle or Error;
                // the catch below still releases the player.
                mediaPlayer.stop();
                voiceTimeView.setText(audioLength / 1000 + "”");
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException ex) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Progress counts ticks, not the player position. A 4500 ms clip gives audioDurationSeconds 4,
     * and playback stops on the 5th tick, once the ticks cover the clip. shouldContinue ends the
     * ticks once the player is gone or paused.
     */
    private void startProgressTimer() {
        // The callback's shouldContinue, onTick and onFinish all read the shared mediaPlayer
        // field, which stopVoicePlayback sets to null.
        progressDisposable = RxTask.startInterval(1000, new RxTask.IntervalCallback() {
            @Override
            public Boolean shouldContinue() throws Exception {
                // False once the player is released or paused, which ends the ticks.
                return mediaPlayer != null && mediaPlayer.isPlaying();
            }

            @Override
            public void onTick() {
                if (mediaPlayer != null) {
                    playedSeconds++;
                    // Integer division: a 4500 ms clip gives 4, which becomes the bar's maximum so
                    // progress and ticks share seconds.
                    audioDurationSeconds = mediaPlayer.getDuration() / 1000;
                    voiceTimeView.setText(playedSeconds + "”");
                    voiceProgressBar.setMax(audioDurationSeconds);
                    voiceProgressBar.setProgress(playedSeconds);
                    // Long multiplication avoids int overflow. For a 3000 ms clip, tick 3 reaches
                    // 3000 and ends playback.
                    if (playedSeconds * 1000L >= mediaPlayer.getDuration()) {
                        // onFinish stops playback, which releases the player and clears the field
                        // before the subscription is disposed.
                        onFinish();
                        progressDisposable.dispose();
                    }
                } else {
                    // Player already released elsewhere, so the ticker ends itself.
                    progressDisposable.dispose();
                }
            }

            @Override
            public void onFinish() {
                stopVoicePlayback();
                progressDisposable.dispose();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void recordPermissionGranted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to the permission helper, which picks which annotated callback
        // runs.
        SubmitNewTaskPermissionHelper.onCameraAndAudioPermissionResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onShowRationale(PermissionRequest request) {
        showRationaleDialog(request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onPermissionDenied() {
        // Denial leads to the exit dialog, where the user either leaves the screen or is asked
        // again.
        showExitDialog();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onNeverAskAgain() {
        showNeverAskAgainDialog();
    }

    /**
     * The dialog is built once and cached in recordPermissionDialog; later calls only show it
     * again.
     */
    public void showRationaleDialog(final PermissionRequest request) {
        if (recordPermissionDialog == null) {
            recordPermissionDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setTitle(R.string.warmPrompt)
                    .setMessage(R.string.camera_record_audio_permission_text)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recordPermissionDialog.dismiss();
                            request.proceed();
                        }
                    }).setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recordPermissionDialog.dismiss();
                            request.cancel();
                        }
                    }).create();
        }
        recordPermissionDialog.show();
        // Reads AlertDialog's private mAlert field and its mMessageView to turn the message black.
        // If either field is absent, the exception is printed and the message keeps the style's
        // color; the same block repeats in the two dialogs below.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object obj = mAlert.get(recordPermissionDialog);
            Field mMessage = obj.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView txt = (TextView) mMessage.get(obj);
            txt.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so the user must choose. "Sure" leaves the screen, while "cancel" requests
     * the permissions again, which can lead back here on another denial.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitDialog.dismiss();
                            SubmitNewTaskPermissionHelper.requestCameraAndAudio(SubmitNewTaskActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .setMessage(R.string.RejectionWillNotBeSavedLocally)
                    .create();
        }
        // The cached dialog is shown only if it is not already visible, so repeated denials do not
        // stack it.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }

        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object deleteDialog = mAlert.get(exitDialog);
            Field mMessage = deleteDialog.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView txt = (TextView) mMessage.get(deleteDialog);
            txt.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built anew on each call. "Sure" tries to open the app's permission settings and shows a long
     * toast if that throws; "cancel" leaves the screen.
     */
    public void showNeverAskAgainDialog() {
        neverAskDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                .setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() is called before dismiss(); both end the same dialog, which is
                        // also reachable through neverAskDialog.
                        dialog.cancel();
                        neverAskDialog.dismiss();
                        try {
                            new PermissionPageUtils(mContext).openPermissionPage();
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.allow_record_camera_permission_text));
                        }
                    }
                }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskDialog.dismiss();
                        finish();
                    }
                }).setCancelable(false)
                .setMessage(R.string.camera_record_audio_permission_never_text)
                .create();
        neverAskDialog.show();
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object deleteDialog = mAlert.get(neverAskDialog);
            Field mMessage = deleteDialog.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView txt = (TextView) mMessage.get(deleteDialog);
            txt.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
