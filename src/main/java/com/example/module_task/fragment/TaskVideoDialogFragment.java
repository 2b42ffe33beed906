/*
 * Shows a full-screen, transparent dialog after a task video, in one of two modes chosen by the
 * type argument, and reports the user's button choice through a VideoDialogListener. newInstance
 * stores type and hasNext in the arguments, onCreate reads them back, and bindViews sets the texts
 * and visibility from them. Each button maps to an ACTION constant sent to the listener given to
 * setListener; that listener must be set before a tap for the dialog to react.
 */
package com.example.module_task.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.module_task.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.widget.RoundTextView;

public class TaskVideoDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_TYPE = "type";
    private static final String KEY_HAS_NEXT = "hasNext";
    public VideoDialogListener listener;
    ImageView closeButton;
    TextView titleText;
    RoundTextView backButton;
    RoundTextView replayButton;
    RoundTextView nextButton;
    /**
     * A value of 2 selects the leave-while-unfinished mode; any other value selects the finished
     * mode.
     */
    int type;
    private Dialog dialog;
    /**
     * In finished mode, false hides the next-video button.
     */
    private boolean hasNext;

    public static TaskVideoDialogFragment newInstance(int type, boolean hasNext) {
        TaskVideoDialogFragment fragment = new TaskVideoDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_HAS_NEXT, hasNext);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
            hasNext = getArguments().getBoolean(KEY_HAS_NEXT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a full-screen dialog with a transparent window and no title bar.
        dialog = new Dialog(context, R.style.VideoFullDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_dialog_task_video);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned here is what the DialogFragment installs as the dialog's content, so
        // the buttons bound in bindViews are the ones shown; the window's transparent background
        // and full-screen size are applied again here.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.fragment_dialog_task_video, container, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //去除背景蒙版
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.task_video_dialog_close);
        closeButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.task_video_dialog_title);
        backButton = (RoundTextView) view.findViewById(R.id.task_video_dialog_back);
        backButton.setOnClickListener(this);
        replayButton = (RoundTextView) view.findViewById(R.id.task_video_dialog_replay);
        replayButton.setOnClickListener(this);
        nextButton = (RoundTextView) view.findViewById(R.id.task_video_dialog_next);
        nextButton.setOnClickListener(this);
        // Type 2 warns that leaving means the task won't be completed and offers continue or
        // save-and-exit, with no replay. Other types say the content is done and offer replay,
        // back to the catalog, and the next video when hasNext is true.
        if (type == 2) {
            replayButton.setVisibility(View.GONE);
            titleText.setText("退出后无法完成任务哦");
            nextButton.setText("继续学习");
            backButton.setText("保存记录退出");
        } else {
            replayButton.setVisibility(View.VISIBLE);
            titleText.setText("此内容已完成");
            nextButton.setText("下个视频");
            backButton.setText("返回目录");
            if (!hasNext) {
                nextButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Each button sends its ACTION constant and then dismisses; with no listener set, taps do
        // nothing and the dialog stays open.
        if (vid == R.id.task_video_dialog_close) {
            if (getListener() != null) {
                getListener().onDialogAction(VideoDialogListener.ACTION_CLOSE);
                dialog.dismiss();
            }
        } else if (vid == R.id.task_video_dialog_back) {
            if (getListener() != null) {
                getListener().onDialogAction(VideoDialogListener.ACTION_BACK);
                dialog.dismiss();
            }
        } else if (vid == R.id.task_video_dialog_replay) {
            if (getListener() != null) {
                getListener().onDialogAction(VideoDialogListener.ACTION_REPLAY);
                dialog.dismiss();
            }
        } else if (vid == R.id.task_video_dialog_next) {
            if (getListener() != null) {
                getListener().onDialogAction(VideoDialogListener.ACTION_NEXT);
                dialog.dismiss();
            }
        }
    }


    public VideoDialogListener getListener() {
        return listener;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public TaskVideoDialogFragment setListener(VideoDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
