/*
 * Shows a full-screen dialog that displays a whole-number value passed in through the fragment
 * arguments, and plays a frame animation and a short sound when its view is created. The value
 * travels from newInstance into the argument bundle, is read in onCreate and is written into the
 * text view by initViews. Tapping the back image dismisses the dialog. onDestroy stops both
 * animation objects and then calls the optional DismissListener, so the listener fires when the
 * fragment is destroyed rather than when the image is tapped.
 */
package com.pelnotro.android.lib_common.widget;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class ParentEndpointsFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the value and onCreate reads it back.
     */
    private static final String PARENT_ENDPOINTS_KEY = "parentEndpoints";

    private AnimationDrawable resultAnimation;
    private FrameAnimationHelper animationHelper;

    private TextView thumbText;
    private ImageView backView;
    private ImageView dialogImage;
    private Dialog dialog;

    private int parentEndpoints;

    private DismissListener dismissListener;

    /**
     * The value is carried in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static ParentEndpointsFragment newInstance(int parentEndpoints) {
        ParentEndpointsFragment fragment = new ParentEndpointsFragment();
        Bundle args = new Bundle();
        args.putInt(PARENT_ENDPOINTS_KEY, parentEndpoints);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle is left empty, so getInt in onCreate falls back to 0 and the text view shows "0".
     */
    public static ParentEndpointsFragment newInstance() {
        ParentEndpointsFragment fragment = new ParentEndpointsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ParentEndpointsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parentEndpoints = getArguments().getInt(PARENT_ENDPOINTS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parent_endpoints, container, false);
        initViews(view);
        playSound();
        return view;
    }

    private void initViews(View view) {
        thumbText = view.findViewById(R.id.parent_endpoints_thumb);
        backView = view.findViewById(R.id.parent_endpoints_dialog_back);
        dialogImage = view.findViewById(R.id.parent_endpoints_dialog_img);

        thumbText.setText(String.valueOf(parentEndpoints));
        backView.setOnClickListener(this);
        dialogImage.setImageResource(R.drawable.study_player_result_anim);
        // The cast holds only while the drawable set just above is an animation list; any other
        // drawable type throws ClassCastException here.
        resultAnimation = (AnimationDrawable) dialogImage.getDrawable();
        // The runnable is queued and runs after this method has returned, so animationHelper has
        // been assigned below by the time it is used.
        dialogImage.post(new Runnable() {
            @Override
            public void run() {
                animationHelper.start();
                resultAnimation.start();
            }
        });
        // The helper wraps the same drawable, and its end callback stops that drawable so the
        // frames do not keep running.
        animationHelper = new FrameAnimationHelper(resultAnimation) {
            @Override
            public void onAnimationEnd() {
                if (resultAnimation != null) {
                    resultAnimation.stop();
                }
            }
        };
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the framework throws; the
        // window attributes then stretch the dialog to the full width and height.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_parent_endpoints);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.parent_endpoints_dialog_back) {
            // Closes the Dialog object created in onCreateDialog rather than going through the
            // fragment.
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Both animations are stopped before the listener is called and before super.onDestroy, so
        // nothing is still changing frames when the caller reacts.
        if (resultAnimation != null) {
            resultAnimation.stop();
        }
        if (animationHelper != null) {
            animationHelper.stop();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDestroy();
    }

    private void playSound() {
        try {
            // Any failure while creating or starting the player is caught below and only logged,
            // including create returning null, so a missing sound never keeps the dialog from
            // showing. The player releases itself in its completion callback.
            MediaPlayer player = MediaPlayer.create(context, R.raw.nice);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
