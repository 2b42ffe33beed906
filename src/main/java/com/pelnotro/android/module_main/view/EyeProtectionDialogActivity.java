/*
 * Shows a blocking notice chosen by the intent's type extra. Type 0 runs a rest countdown of at
 * most ten minutes; type 1 stops the countdown service and names the allowed study window.
 * refreshState reads the settings and the stored background and foreground timestamps, subtracts
 * the time spent away from the saved remaining seconds and starts a CountDownTimer, while onPause
 * writes the remaining seconds back and cancels the timer. When time runs out a bus event with
 * updateEyeModelTime 1 is posted and the screen finishes; handleMessageEvent also finishes on that
 * event.
 */
package com.pelnotro.android.module_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.toast.AppHelper;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.service.CountdownService;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.module_main.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class EyeProtectionDialogActivity extends BaseActivity {
    private TextView titleView;
    private TextView contentView;
    private RoundLinearLayout parentLayout;
    private TextView bottomText;
    private TextView reloginView;

    private SpHelper dataStore;
    private SpHelper timeStore;
    private String startTime;
    private String endTime;
    private int startMinutes;
    private int endMinutes;
    private int maxMinutes;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left in the rest period, capped at 600 (ten minutes); this is the value saved as
     * dialogLastTime on pause.
     */
    private int remainingSeconds = 10 * 60;
    /**
     * Time of the previous back press in milliseconds; starting at 0 makes the first press always
     * show the hint.
     */
    private long lastBackPressTime = 0;
    private long frontTime;
    private long backTime;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eye_protection_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindViews();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) parentLayout.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parentLayout.setLayoutParams(layoutParams);

        // A missing extra means type 0, the rest countdown.
        type = getIntent().getIntExtra("type", 0);
        refreshState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent reuses this instance, so the state is recomputed for the new type.
        type = intent.getIntExtra("type", 0);
        refreshState();
    }

    private void bindViews() {
        titleView = findViewById(R.id.dialog_activity_title);
        contentView = findViewById(R.id.dialog_activity_content);
        parentLayout = findViewById(R.id.dialog_activity_parent);
        bottomText = findViewById(R.id.dialog_activity_bottom);
        reloginView = findViewById(R.id.dialog_activity_relogin);
    }

    @SuppressLint("SetTextI18n")
    private void refreshState() {
        try {
            dataStore = new SpHelper(this, "zjx_data");
            timeStore = new SpHelper(this, "sp_eye_time");
            startTime = dataStore.getString("eyeStartTime", "-1");
            endTime = dataStore.getString("eyeEndTime", "-1");
            startMinutes = DateUtils.timeToMinutes(startTime);
            endMinutes = DateUtils.timeToMinutes(endTime);
            // An empty maximum (only study hours set) counts as 0.
            String maxText = dataStore.getString("eyeMaxTime", "-1");
            // Float parsing accepts values such as 45.5, which the cast truncates to 45; the
            // missing-key default -1 yields -1.
            maxMinutes = maxText.equals("") ? 0 : (int) Float.parseFloat(maxText);
            // Stored values are in milliseconds and are divided down to seconds, so the
            // missing-key default -1000 becomes -1, which counts as absent. For example, back
            // 1,000,000 ms and front 1,090,000 ms give 1000 and 1090, so 90 seconds away.
            frontTime = timeStore.getLong("dialogFrontTime", -1000L) / 1000;
            backTime = timeStore.getLong("dialogBackTime", -1000L) / 1000;
            // seconds spent away between going to the background and coming back
            long minusTime = (backTime == -1 || backTime == 0) ?
                    0 : frontTime - backTime;
            // Both timestamps are cleared right after reading, so the same away time is subtracted
            // only once; 0 also counts as absent on the next read.
            timeStore.putLong("dialogBackTime", 0L);
            timeStore.putLong("dialogFrontTime", 0L);

            if (type == 0) {
                titleView.setText("已经超过连续使用最大时长" + maxMinutes + "分钟啦");

                // A missing remainder defaults to 600 seconds, while a stored 0 (written by type
                // 1) keeps the current field value.
                int lastTime = timeStore.getInt("dialogLastTime", 10 * 60);
                if (lastTime != 0) {
                    remainingSeconds = lastTime;
                }
                // For example, a saved 300 s and 90 s away give 210 s left, shown below as 3
                // minutes.
                remainingSeconds = (int) (remainingSeconds - minusTime);

                // If the rest was used up while away, the end is announced and the screen closes
                // without starting a countdown.
                if (remainingSeconds <= 0) {
                    BusManager.getBus().post(new MessageEvent()
                            .setUpdateEyeModelTime(1));
                    finish();
                    return;
                }

                // A negative away time, when frontTime is earlier than backTime, would raise the
                // remainder, and this cap keeps it at ten minutes.
                if (remainingSeconds > 10 * 60) {
                    remainingSeconds = 10 * 60;
                }
                int min = remainingSeconds / 60;
                // Less than a minute left (59 s gives 0) is still shown as 1 minute.
                if (min == 0) {
                    min = 1;
                }
                contentView.setText("休息" + min + "分钟，一会再过来学习吧");
                startCountdown();
            } else if (type == 1) {
                // Clears the saved remainder so a later type 0 screen starts from the field value
                // rather than a stale one.
                timeStore.putInt("dialogLastTime", 0);
                remainingSeconds = 10 * 60;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                Intent intent = new Intent(this, CountdownService.class);
                stopService(intent);

                titleView.setText("还未到学习时间哦");
                contentView.setText("请在 " + startTime + "-" + endTime + " 时间段内来学习");
            }
        } catch (Exception e) {
            // Any failure while reading or parsing settings is reported through CrashReport, the
            // texts keep whatever they held, and the relogin button is still bound below.
            CrashReport.postCatchedException(e);
        }

        bindReloginClick();
    }

    @SuppressLint("CheckResult")
    private void bindReloginClick() {
        RxView.clicks(reloginView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit obj) throws Exception {
                        handleClick(obj);
                    }

                    public void handleClick(Unit obj) throws Exception {
                        // Logs out before opening the login route with the backType extra, then
                        // finishes this screen.
                        LogoutHelper.logout(mContext);
                        ARouter.getInstance().build("/login/LoginActivity")
                                .withInt("backType", 7).navigation();
                        finish();
                    }
                });
    }

    public void handleBackPress() {
        // A press more than 2000 ms after the previous one only shows a hint toast and records the
        // time. A second press within 2000 ms cancels the shared toast and calls finishAffinity.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.showShortToast(mContext.getApplicationContext(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // finishAffinity needs API 16, so below that a second press does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (AppHelper.getToast() != null) {
                    AppHelper.getToast().cancel();
                }
                finishAffinity();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyUp = false;
        // super.onKeyDown is not called for the back key, so that key goes only to handleBackPress
        // and the method returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            isKeyUp = super.onKeyDown(keyCode, event);
        }
        return isKeyUp;
    }

    private void startCountdown() {
        // Ticks once per second for remainingSeconds seconds; with 210 s left the timer runs for
        // 210,000 ms.
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The field is counted down by hand on each tick rather than taken from
                // millisUntilFinished, and it is this field that onPause saves.
                if (remainingSeconds > 0) {
                    LogUtils.error("eye", "num==" + Math.round((double) remainingSeconds));
                    remainingSeconds = remainingSeconds - 1;
                }

                // The text changes only on whole minutes, so at 180 s left it reads 3 minutes and
                // keeps that until 120 s.
                if (remainingSeconds % 60 == 0 && contentView != null) {
                    contentView.setText("休息" + remainingSeconds / 60 + "分钟，一会再过来学习吧");
                }
            }

            @Override
            public void onFinish() {
                LogUtils.error("eye", "倒计时结束了...num==" + remainingSeconds);
                // Same end signal as the early exit in refreshState, which handleMessageEvent also
                // reacts to.
                BusManager.getBus().post(new MessageEvent()
                        .setUpdateEyeModelTime(1));
                finish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onPause() {
        // Saving before the timer is cancelled lets the next refreshState resume from the seconds
        // actually left.
        timeStore.putInt("dialogLastTime", remainingSeconds);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field lets the type 1 branch and later pauses see that no timer is
            // running.
            countDownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        isRestart(false);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Notifies the Umeng analytics SDK through onKillProcess before the activity is destroyed.
        MobclickAgent.onKillProcess(mContext);
        super.onDestroy();
    }

    /**
     * Bus subscriber that finishes this screen on the end-of-rest event, whether this screen or
     * other code posted it.
     */
    @Subscribe
    public void handleMessageEvent(MessageEvent event) {
        if (event.getUpdateEyeModelTime() == 1) {
            finish();
        }
    }
}
