/*
 * Shows a centered completion dialog after a video, with a title naming the video type, experience
 * and score counts, and close, replay and back buttons. Callers create it through newInstance,
 * which stores the values in the arguments Bundle. onCreate copies them into fields,
 * onCreateDialog sizes the window, and onCreateView inflates the layout and fills it from those
 * fields. Replay and back are forwarded to the DialogActionListener if one is set, while close
 * only dismisses the dialog.
 */
package com.pelnotro.android.module_home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.ArrayList;

public class LoreVideoDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate; a value stored under one key must be read
     * back under the same key.
     */
    private static final String ARG_FROM = "from";
    private static final String ARG_TYPE = "type";
    private static final String ARG_EXPERIENCE = "experience";
    private static final String ARG_VIDEO_SCORE = "video_score";
    private static final String ARG_VIDEO_TYPE_NAME = "videoTypeName";
    private Dialog dialog;
    private int from;
    private int experience;
    private int videoScore;
    private int type;
    private String videoTypeName;
    /**
     * May be null; onClick checks it before each call, and it can be set through setListener or
     * assigned directly.
     */
    public DialogActionListener listener;

    public interface DialogActionListener {
        void onReplayClick();

        void onBackClick();
    }

    /**
     * Storing the values as arguments rather than fields lets them survive the fragment being
     * recreated, since onCreate reads them back each time.
     */
    public static LoreVideoDialogFragment newInstance(int from, int type, int experience, int videoScore, String videoTypeName) {
        LoreVideoDialogFragment fragment = new LoreVideoDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_EXPERIENCE, experience);
        args.putInt(ARG_VIDEO_SCORE, videoScore);
        args.putString(ARG_VIDEO_TYPE_NAME, videoTypeName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Bundle is empty, so onCreate leaves from, type, experience and videoScore at 0 and
     * videoTypeName empty.
     */
    public static LoreVideoDialogFragment newInstance() {
        LoreVideoDialogFragment fragment = new LoreVideoDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int keys read as 0, and a missing type name falls back to an empty string, so
        // the title then has no type name in it.
        if (getArguments() != null) {
            from = getArguments().getInt(ARG_FROM);
            experience = getArguments().getInt(ARG_EXPERIENCE);
            videoScore = getArguments().getInt(ARG_VIDEO_SCORE);
            type = getArguments().getInt(ARG_TYPE);
            videoTypeName = getArguments().getString(ARG_VIDEO_TYPE_NAME, "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.pelnotro.android.module_home.R.layout.fragment_lore_video_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is 60% of the screen width, so a screen 1080 pixels wide gives 648; the
        // height wraps its content.
        double i = ScreenUtils.getScreenWidth(context) * 0.6;
        lp.width = (int) i;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.pelnotro.android.module_home.R.layout.fragment_lore_video_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView loreVideoDialogTitle = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_title);
        ImageView loreVideoDialogClose = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_close);
        loreVideoDialogClose.setOnClickListener(this);
        RoundTextView loreVideoDialogReplay = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_again);
        loreVideoDialogReplay.setOnClickListener(this);
        RoundTextView loreVideoDialogBack = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_back);
        loreVideoDialogBack.setOnClickListener(this);
        TextView loreVideoDialogMark = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_exp);
        TextView loreVideoDialogIntegral = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_integral);
        TextView tvVideoDialogTitle = view.findViewById(com.pelnotro.android.module_home.R.id.lore_video_dialog_title);
        // loreVideoDialogTitle and tvVideoDialogTitle are looked up with the same id, so this text
        // is the default title that the from 2 or 3 branch below overwrites.
        tvVideoDialogTitle.setText(context.getResources().getString(com.pelnotro.android.module_home.R.string.awesome_finish_section_text) + videoTypeName + context.getResources().getString(com.pelnotro.android.module_home.R.string.la_text));
        // For from 2 or 3 the back and replay labels and the title switch to the watched-video
        // texts; any other value keeps the layout labels and the title set above.
        if (from == 2 || from == 3) {
            loreVideoDialogBack.setText(context.getResources().getString(com.pelnotro.android.module_home.R.string.back_text));
            loreVideoDialogReplay.setText(context.getResources().getString(com.pelnotro.android.module_home.R.string.replay_look_text));
            loreVideoDialogTitle.setText(context.getResources().getString(com.pelnotro.android.module_home.R.string.awesome_watch_video_text));
        }
        // Counts are shown with an x prefix, so experience 20 reads as x20.
        loreVideoDialogMark.setText("x" + experience);
        loreVideoDialogIntegral.setText("x" + videoScore);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.pelnotro.android.module_home.R.id.lore_video_dialog_close) {
            // Close dismisses without telling the listener; replay and back below do not dismiss
            // here, so the dialog stays up unless the listener closes it.
            dialog.dismiss();
        } else if (i == com.pelnotro.android.module_home.R.id.lore_video_dialog_again) {
            if (listener != null) {
                listener.onReplayClick();
            }
            // The player's option list is reset to an empty list after the replay callback, even
            // when no listener is set.
            GSYVideoManager.instance().setOptionModelList(new ArrayList<>());
        } else if (i == com.pelnotro.android.module_home.R.id.lore_video_dialog_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    }

    public DialogActionListener getListener() {
        return listener;
    }

    /**
     * Returns the fragment so it can be chained after newInstance.
     */
    public LoreVideoDialogFragment setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }
}
