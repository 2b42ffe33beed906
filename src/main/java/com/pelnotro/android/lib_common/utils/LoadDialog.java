/*
 * Shows a full-screen loading dialog with an animated GIF and an optional message, and hides it no
 * sooner than MIN_SHOW_TIME after show. show records the start time and starts the GIF.
 * dismissDelayed either dismisses at once or sends message 0 to the handler for the remaining
 * time. dismiss tells the DismissListener whether the close was forced, stops the GIF and clears
 * pending messages. In navigable mode every touch is consumed, and a tap in the bottom strip opens
 * MainActivity at the tapped tab.
 */
package com.pelnotro.android.lib_common.utils;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.widget.StatusBarUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class LoadDialog extends Dialog implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG                 = LoadDialog.class.getSimpleName();
    public static final  int    MIN_SHOW_TIME       = 800;
    public static final  int    LOAD_TIMEOUT        = 3000;

    private static final int    LAYOUT_ID           = R.layout.loading_dialog_layout;

    private Context      context;
    private RelativeLayout         rootLayout;
    private ImageView gifView;
    private TextView               messageView;
    private ValueAnimator           animator;

    private GifDrawable  gifDrawable;

    private String                 message;
    private long                   showStartTime;
    private DismissListener        dismissListener;

    /**
     * Value passed to DismissListener.onDismiss; set by dismissDelayed and otherwise left from the
     * last call.
     */
    private boolean                forceDismiss;

    private Activity        activity;
    /**
     * When true, touches are captured for bottom-tab navigation and back presses are ignored.
     */
    private boolean navigable = false;

    /**
     * Shared dialog from getInstance, held until a call with another Context replaces it.
     */
    private static LoadDialog instance;

    /**
     * Message 0 is posted by dismissDelayed and runs dismiss once the minimum show time has
     * passed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    private LoadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
        setCancelable(true);
    }

    /**
     * Reuses the cached dialog only for the identical Context object. Any other Context builds a
     * new dialog with the default style, no listener and navigation off.
     */
    public static LoadDialog getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LoadDialog(context);
        }
        return instance;
    }

    public LoadDialog(Context context) {
        this(context, R.style.LoadingDialogStyle);
    }
    
    public LoadDialog(Context context, DismissListener listener) {
        this(context, R.style.LoadingDialogStyle);
        dismissListener = listener;
    }

    /**
     * message is assigned after initView has already run, so it is show that puts the text on
     * screen.
     */
    public LoadDialog(Context context, Activity activity, boolean navigable, String message) {
        this(context, R.style.LoadingDialogStyle);
        this.activity = activity;
        this.navigable = navigable;
        this.message = message;
    }

    /**
     * Below KitKat the window goes fullscreen. From KitKat on, the status and navigation bars are
     * made translucent instead.
     */
    private void makeFullScreen() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                 WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void initView() {
        // Inflated with a null parent because setContentView below attaches it to the dialog's
        // window.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LAYOUT_ID, null);
        gifView = rootLayout.findViewById(R.id.load_dialog_gif);
        messageView = rootLayout.findViewById(R.id.load_dialog_text);
        if (!StringUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // If the GIF resource fails to load, gifDrawable stays null, and show and dismiss then
        // skip starting and stopping it.
        try {
            gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.load_content);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        setContentView(rootLayout);
        makeFullScreen();
    }

    @Override
    public void show() {
        showStartTime = System.currentTimeMillis();
        if (gifDrawable != null) {
            gifDrawable.start();
        }

        // Re-applied here because the constructor that sets message does so after initView.
        if(!StringUtils.isEmpty(message)){
            messageView.setText(message);
        }
        super.show();
    }

    /**
     * Example: called 300 ms after show, it posts message 0 to fire 500 ms later; called after 900
     * ms, it dismisses at once if the dialog is still showing. The forced flag is stored first so
     * that a later dismiss passes it on.
     */
    public void dismissDelayed(boolean forced) {
        forceDismiss = forced;
        long stopPointTime = System.currentTimeMillis();
        long delayTime = stopPointTime - showStartTime;
        if (delayTime > MIN_SHOW_TIME) {
            if (isShowing()) {
                dismiss();
            }
        } else {
            handler.sendEmptyMessageDelayed(0, MIN_SHOW_TIME -  delayTime);
        }
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // The listener is told of every dismiss call before the GIF stops and pending delayed
        // dismissals are removed. Any exception is reported to CrashReport instead of being
        // thrown.
        try {
            if (dismissListener != null) {
                dismissListener.onDismiss(forceDismiss);
            }

            if (gifDrawable != null) {
                gifDrawable.stop();
            }
            handler.removeCallbacksAndMessages(null);
            super.dismiss();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // In navigable mode every touch is consumed, and only an ACTION_DOWN inside the bottom
        // strip navigates.
        if (navigable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float tabHeight = context.getResources().getDimension(R.dimen.dp_58);
                // The bottom edge is screen height plus status bar height, and the strip covers
                // the dp_58 height just above it.
                float height = ScreenUtils.getScreenHeight(context) + StatusBarUtil.getStatusBarHeight(context);
                // The width is split into five equal tabs. For example, 1080 px gives 216 px per
                // tab, so a tap at x = 500 falls in (432, 648] and opens position 2.
                float gap = ScreenUtils.getScreenWidth(context) / 5;
                float y = event.getRawY();
                float x = event.getRawX();
                if (y >= height - tabHeight && y <= height) {
                    if (x <= gap && x > 0) {
                        ARouter.getInstance().build("/app/MainActivity")
                                .withInt("position", 0)
                                .navigation();
                    } else if (x <= gap * 2 && x > gap) {
                        ARouter.getInstance().build("/app/MainActivity").withInt("position", 1).navigation();
                    } else if (x <= gap * 3 && x > gap * 2) {
                        ARouter.getInstance().build("/app/MainActivity").withInt("position", 2).navigation();
                    } else if (x <= gap * 4 && x > gap * 3) {
                        ARouter.getInstance().build("/app/MainActivity").withInt("position", 3).navigation();
                    } else if (x <= gap * 5 && x > gap * 4){
                        ARouter.getInstance().build("/app/MainActivity").withInt("position", 4).navigation();
                    }
                }
                return true;
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing in navigable mode or when no activity was given. Otherwise the dialog
        // handles back as usual, and the activity is finished as well.
        if (!navigable && activity != null) {
            super.onBackPressed();
            activity.finish();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each call replaces animator with a new linear animation from start to end over duration
     * milliseconds, and each frame is reported to onAnimationUpdate.
     */
    public void animateValue(float start, float end, int duration) {
        animator = ValueAnimator.ofObject(new FloatEvaluator(), start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.setDuration(duration);
        animator.start();
    }

    public interface DismissListener {
        void onDismiss(boolean forced);
    }
}
