/*
 * Shows the dialog that appears when a lesson finishes in the normal player. It displays the
 * experience and score earned, and offers back, again and next buttons that notify a StateCallback
 * and close the dialog. newInstance packs the arguments, onCreate reads them back, onCreateDialog
 * builds an 85%-wide window, and onCreateView inflates the layout and binds it. When a next lesson
 * exists, a five-second countdown ticks on a Handler and plays the next lesson at zero; onDismiss
 * removes pending ticks. A result frame animation starts after layout, and both of its objects are
 * stopped in onDestroy.
 */
package com.pelnotro.android.module_study.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.FrameAnimationHelper;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.callback.StateCallback;

/**
 * 描述  普通播放器完成单课程学习弹出的dialog
 */
public class VideoCompleteDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String KEY_HAS_NEXT = "hasNext";

    private static final String KEY_EXPERIENCE = "experience";

    private static final String KEY_VIDEO_SCORE = "video_score";

    private static final String KEY_VIDEO_TYPE_NAME = "videoTypeName";

    /**
     * Frame drawable taken from the result image; it is started after layout in initAnimation and
     * stopped on animation end or in onDestroy.
     */
    private AnimationDrawable resultAnimation;

    /**
     * Helper wrapped around resultAnimation; its onAnimationEnd stops the drawable, and it is
     * started together with it.
     */
    private FrameAnimationHelper resultAnimationTask;

    /**
     * Countdown label; it is null until initViews runs, so each tick checks it before writing.
     */
    private TextView countdownText;

    private boolean hasNext;

    private String videoTypeName;

    private int experience;

    private int videoScore;

    /**
     * Dialog made in onCreateDialog; the buttons and the countdown all dismiss through it, which
     * routes into onDismiss.
     */
    private Dialog dialog;

    /**
     * Optional callback. When null, the again and next buttons do nothing and the countdown end
     * only dismisses.
     */
    private StateCallback listener;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before the next lesson plays; each tick lowers it by one.
     */
    int countdown = 5;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick is posted one second after initViews. Starting from 5, the label then
            // shows 4, 3, 2, 1, 0; the tick that reaches 0 requests the next lesson and dismisses,
            // and posts nothing more.
            countdown--;
            if (countdownText != null) {
                countdownText.setText(countdown + "");
            }

            if (countdown == 0) {
                if (getListener() != null) {
                    getListener().onPlayNext();
                }
                dialog.dismiss();
            }
            if (countdown > 0)
                handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removing queued ticks here stops the countdown from calling onPlayNext after the dialog
        // has been closed another way.
        handler.removeCallbacks(countdownRunnable);
        super.onDismiss(dialog);
    }

    /**
     * Puts the values in the fragment's argument Bundle, so they come back with the fragment and
     * are read in onCreate.
     */
    public static VideoCompleteDialogFragment newInstance(boolean hasNext, int experience, int videoScore, String videoTypeName) {
        VideoCompleteDialogFragment fragment = new VideoCompleteDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_NEXT, hasNext);
        args.putInt(KEY_EXPERIENCE, experience);
        args.putInt(KEY_VIDEO_SCORE, videoScore);
        args.putString(KEY_VIDEO_TYPE_NAME, videoTypeName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With empty arguments, onCreate reads false for hasNext and 0 for both counts, so no
     * countdown is started.
     */
    public static VideoCompleteDialogFragment newInstance() {
        VideoCompleteDialogFragment fragment = new VideoCompleteDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hasNext = getArguments().getBoolean(KEY_HAS_NEXT);
            experience = getArguments().getInt(KEY_EXPERIENCE);
            videoScore = getArguments().getInt(KEY_VIDEO_SCORE);
            videoTypeName = getArguments().getString(KEY_VIDEO_TYPE_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the inherited context field. Width is 85% of the screen, e.g. 1080 px gives
        // (int)(1080 × 0.85) = 918 px, and height fills the screen.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.pelnotro.android.module_study.R.layout.fragment_video_complete_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.85);
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click listeners, texts and countdown label are all bound on this inflated view.
        View rootview = inflater.inflate(com.pelnotro.android.module_study.R.layout.fragment_video_complete_dialog, container, false);
        initViews(rootview);
        return rootview;
    }

    private void initViews(View view) {
        ImageView videoCompleteDialogImg = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_img);
        ImageView videoCompleteDialogBack = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_back);
        videoCompleteDialogBack.setOnClickListener(this);
        TextView videoCompleteDialogExp = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_exp);
        TextView videoCompleteDialogIntegral = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_integral);
        TextView videoCompleteDialogTitle = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_title);

        RoundTextView videoCompleteDialogAgain = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_again);
        videoCompleteDialogAgain.setOnClickListener(this);
        RoundTextView videoCompleteDialogNext = view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_next);
        videoCompleteDialogNext.setOnClickListener(this);
        countdownText = (TextView) view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_second);

        // Shown with an x prefix, so experience 20 displays as x20.
        videoCompleteDialogExp.setText("x" + experience);
        videoCompleteDialogIntegral.setText("x" + videoScore);
        LinearLayout videoCompleteDialogTimeLl = (LinearLayout) view.findViewById(com.pelnotro.android.module_study.R.id.video_complete_dialog_time_ll);

        // Without a next lesson, the next button reads 完成 and the timer row is hidden but keeps
        // its space. Otherwise the first tick is scheduled one second out.
        if (!hasNext) {
            videoCompleteDialogNext.setText("完成");
            videoCompleteDialogTimeLl.setVisibility(View.INVISIBLE);
        } else {
            handler.postDelayed(countdownRunnable, 1000);
        }
        initAnimation(videoCompleteDialogImg);
    }

    private void initAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.study_player_result_anim);
        resultAnimation = (AnimationDrawable) imageView.getDrawable();
        // The posted run executes after this method returns, by which time resultAnimationTask
        // below has been assigned, so it is not null inside run.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                resultAnimationTask.start();
                resultAnimation.start();
            }
        });

        resultAnimationTask = new FrameAnimationHelper(resultAnimation) {
            @Override
            public void onAnimationEnd() {
                if (null != resultAnimation)
                    resultAnimation.stop();
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only closes. Again and next notify the callback and close, and do nothing at all
        // without a callback; next calls onPlayNext even when it is labelled 完成.
        if (id == com.pelnotro.android.module_study.R.id.video_complete_dialog_back) {
            dialog.dismiss();
        } else if (id == com.pelnotro.android.module_study.R.id.video_complete_dialog_again) {
            if (getListener() != null) {
                getListener().onPlayAgain();
                dialog.dismiss();
            }
        } else if (id == com.pelnotro.android.module_study.R.id.video_complete_dialog_next) {
            if (getListener() != null) {
                getListener().onPlayNext();
                dialog.dismiss();
            }
        }
    }

    public StateCallback getListener() {
        return listener;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public VideoCompleteDialogFragment setListener(StateCallback listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either may still be running if the fragment is destroyed mid-animation. Each is
        // null-checked because initViews may never have run.
        if (resultAnimation != null) {
            resultAnimation.stop();
        }
        if (resultAnimationTask != null)
            resultAnimationTask.stop();
    }
}
