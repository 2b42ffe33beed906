/*
 * Runs a countdown dialog. A number shrinks from full size to 30% around its centre once per
 * cycle, and the shown value drops by one on each cycle. Cycle length and repeat count come from
 * arguments, and an optional sound plays when the countdown starts. When the animation ends, the
 * dialog dismisses itself. onDestroy then notifies the finish listener and releases any player
 * still held.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;

/**
 * 倒计时弹框
 */

public class TimerDialogFragment extends BaseDialogFragment{

    /**
     * Set in onCreateDialog and dismissed when the animation ends.
     */
    private Dialog dialog;

    private TextView timerView;
    private TextView titleView;

    /**
     * Called from onDestroy.
     */
    private OnTimerFinishListener listener;

    private static final String KEY_REPEAT_COUNT = "repeatCount";   //重复次数
    private static final String KEY_SPACING = "spacing";             //间隔时间（毫秒）
    private static final String KEY_TITLE = "title";   //标题内容
    private static final String KEY_SHOW_AUDIO = "showAudio";   //是否播放音效

    /**
     * These defaults also serve as fallbacks in onCreate: 2 repeats of 910 ms give three cycles,
     * about 2730 ms in all.
     */
    private int repeatCount = 2;
    private int spacing = 910;
    private String title = "";
    private boolean showAudio = false;

    public static TimerDialogFragment newInstance() {
        TimerDialogFragment fragment = new TimerDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This factory always enables sound; the no-argument factory leaves sound off through the
     * default.
     */
    public static TimerDialogFragment newInstance(String title, int repeatCount, int spacing) {
        TimerDialogFragment fragment = new TimerDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_SPACING, spacing);
        args.putInt(KEY_REPEAT_COUNT, repeatCount);
        args.putBoolean(KEY_SHOW_AUDIO, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE, "");
            repeatCount = getArguments().getInt(KEY_REPEAT_COUNT, 2);
            spacing = getArguments().getInt(KEY_SPACING, 910);
            showAudio = getArguments().getBoolean(KEY_SHOW_AUDIO, false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_timer_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (ScreenUtils.getScreenWidth(context) * 0.85);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // Consumes every key event, including back, so the user cannot close the countdown early.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer_dialog, container, false);
        bindViews(view);
        return view;
    }

    /**
     * title must already be read from arguments in onCreate before this runs.
     */
    private void bindViews(View view) {
        timerView = (TextView) view.findViewById(R.id.timer_tv);
        titleView = (TextView) view.findViewById(R.id.timer_title);
        titleView.setText(title);
        bindData();
    }

    private void bindData() {
        //绑定数据

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);        //第一个参数对应缩放的前宽度，第二个则对应缩放后宽度。
                                                                                            //第三个则对应缩放前的高度，第四个对应缩放后高度。
        scaleAnimation.setDuration(spacing);                                                //设置动画持续时间
        scaleAnimation.setRepeatMode(Animation.RESTART);
        // The repeat count is the number of extra runs after the first, so the text scales
        // repeatCount + 1 times.
        scaleAnimation.setRepeatCount(repeatCount);                                         //设置循环次数
        scaleAnimation.setInterpolator(new LinearInterpolator());                       //匀速
        AnimationSet set = new AnimationSet(false);        //各动画使用自己的插值器
        set.addAnimation(scaleAnimation);

        // The listener is attached after startAnimation, but the animation only begins on a later
        // frame, so the start callback still arrives.
        timerView.startAnimation(set);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Starts one above repeatCount and drops by one on each start or repeat callback. With
            // repeatCount 2, the text reads 3, 2, 1, and num ends at 0.
            int num = repeatCount +1;
            @Override
            public void onAnimationStart(Animation animation) {
                timerView.setVisibility(View.VISIBLE);
                timerView.setText("" + num);
                // The title stays hidden when it is empty.
                if(!StringUtils2.isEmpty(title))
                {
                    titleView.setVisibility(View.VISIBLE);
                }
                num --;
                // Sound is triggered only from the start callback, not on repeats.
                if(showAudio){
                    playSound(R.raw.oral_countdown);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timerView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                // Closes the dialog after the final cycle; no other code in this class dismisses
                // it.
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                timerView.setText("" + num);
                num --;
            }
        });

    }

    @Override
    public void onDestroy() {
        // The listener is called whether or not the countdown ran to the end.
        if(getListener() != null){
            getListener().onTimerFinish();
        }
        // Releases a player that is still playing when the fragment goes away; the completion
        // callback handles one that finished earlier.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public OnTimerFinishListener getListener() {
        return listener;
    }

    public void setListener(OnTimerFinishListener listener) {
        this.listener = listener;
    }

    public interface OnTimerFinishListener{

        void onTimerFinish();

    }

    /**
     * The current sound player, or null once completion or onDestroy has released it.
     */
    private MediaPlayer mediaPlayer;

    private void playSound(int raw_res){
        try {
            // MediaPlayer.create returns null on failure; the exception this causes on start is
            // caught and printed, so a missing sound does not stop the countdown.
            mediaPlayer = MediaPlayer.create(context, raw_res);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Clears the field so that onDestroy does not release the same player a second
                    // time.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
