/*
 * Shows the full-screen dialog that appears when the player finishes a lesson. It displays the
 * experience and score earned, and offers close, again and next buttons that notify a
 * StateCallback. Arguments travel through newInstance and onCreate. onCreateDialog and
 * onCreateView both make the window transparent and full-size, and initViews binds the texts. When
 * a next lesson exists, a five-second countdown ticks once per second on a Handler and calls
 * onPlayNext at zero; otherwise a prompt view is shown. onDismiss removes any pending tick, and
 * the again button clears the GSYVideoManager option list before the replay callback.
 */
package com.pelnotro.android.module_study.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.callback.StateCallback;

import java.util.ArrayList;

/**
 * 描述  播放器全屏完成学习弹出的dialog
 */
public class VideoFullDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys used between newInstance and onCreate.
     */
    private static final String KEY_HAS_NEXT = "hasNext";

    private static final String KEY_EXPERIENCE = "experience";

    private static final String KEY_VIDEO_SCORE = "video_score";

    private static final String KEY_VIDEO_TYPE_NAME = "videoTypeName";


    /**
     * Public, and also set through setListener. When null, the again and next buttons do nothing
     * and the countdown end only dismisses.
     */
    public StateCallback listener;
    private TextView countdownText;
    private TextView titleText;
    private boolean hasNext;
    private int experience;
    private int videoScore;
    private Dialog dialog;
    /**
     * Posts to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before onPlayNext is called; each tick lowers it by one.
     */
    int countdown = 5;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 5, ticks a second apart show 4秒 down to 0秒. At 0 the next lesson is
            // requested and the dialog dismissed, and no further tick is posted.
            countdown--;
            if (countdownText != null) {
                countdownText.setText(countdown + "秒");
            }
            if (countdown == 0) {
                if (getListener() != null)
                    getListener().onPlayNext();
                dialog.dismiss();
            }

            if (countdown > 0)
                handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removing queued ticks here stops onPlayNext from firing after the dialog was closed by a
        // button.
        handler.removeCallbacks(countdownRunnable);
        super.onDismiss(dialog);
    }

    /**
     * Takes no video type name, so onCreate reads only these three values.
     */
    public static VideoFullDialogFragment newInstance(boolean hasNext, int experience, int videoScore) {
        VideoFullDialogFragment fragment = new VideoFullDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_NEXT, hasNext);
        args.putInt(KEY_EXPERIENCE, experience);
        args.putInt(KEY_VIDEO_SCORE, videoScore);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With empty arguments, hasNext reads false and both counts read 0, so the countdown never
     * starts.
     */
    public static VideoFullDialogFragment newInstance() {
        VideoFullDialogFragment fragment = new VideoFullDialogFragment();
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
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Color 0 has zero alpha, so the window background is transparent; with MATCH_PARENT on
        // both axes, the dialog covers the screen.
        dialog = new Dialog(context, R.style.VideoFullDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.fragment_video_full_dialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() returns the dialog built in onCreateDialog, which exists before the view is
        // created. Background and size are applied on it again here.
        Window window = getDialog().getWindow();

        View rootview = inflater.inflate(R.layout.fragment_video_full_dialog, container, false);

        window.setBackgroundDrawable(new ColorDrawable(0));//去除Theme系统自带的背景

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initViews(rootview);
        return rootview;
    }

    private void initViews(View view) {
        ImageView videoFullDialogClose = view.findViewById(R.id.video_full_dialog_close);
        videoFullDialogClose.setOnClickListener(this);
        RoundTextView videoFullDialogAgain = view.findViewById(R.id.video_full_dialog_again);
        videoFullDialogAgain.setOnClickListener(this);
        RoundTextView videoFullDialogNext = view.findViewById(R.id.video_full_dialog_next);
        videoFullDialogNext.setOnClickListener(this);
        TextView videoFullDialogExp = view.findViewById(R.id.video_full_dialog_exp);
        TextView videoFullDialogIntegral = view.findViewById(R.id.video_full_dialog_integral);
        countdownText = (TextView) view.findViewById(R.id.video_full_dialog_second);
        RoundTextView videoFullDialogTimeTv = (RoundTextView) view.findViewById(R.id.video_full_dialog_prompt_tv);

        // Shown with an x prefix, e.g. score 15 displays as x15.
        videoFullDialogExp.setText("x" + experience);
        videoFullDialogIntegral.setText("x" + videoScore);

        // With no next lesson, the next button reads 完成 and the prompt view is made visible;
        // otherwise the first tick runs one second later.
        if (!hasNext) {
            videoFullDialogNext.setText("完成");
            videoFullDialogTimeTv.setVisibility(View.VISIBLE);
        } else {
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_full_dialog_close) {
            dialog.dismiss();
        } else if (id == R.id.video_full_dialog_again) {
            if (getListener() != null) {
                // Replaces the option list on the shared GSYVideoManager instance with an empty
                // list before the replay callback runs.
                GSYVideoManager.instance().setOptionModelList(new ArrayList<>());
                getListener().onPlayAgain();
                dialog.dismiss();
            }
        } else if (id == R.id.video_full_dialog_next) {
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
    public VideoFullDialogFragment setListener(StateCallback listener) {
        this.listener = listener;
        return this;
    }
}
