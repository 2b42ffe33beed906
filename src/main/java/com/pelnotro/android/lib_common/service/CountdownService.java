/*
 * Enforces an eye-protection usage limit. Each start reads a configured daily window and a maximum
 * number of minutes. Outside the window it opens the blocking screen at once; inside it, a
 * countdown runs whose end opens that screen. Timers set for today's window start or end post a
 * MessageEvent and then cancel themselves. Seconds left are saved in onDestroy and resumed on the
 * next start when the background gap was under ten minutes; the CountDownTimer is static, so a new
 * start also cancels one left by an earlier instance.
 */
package com.pelnotro.android.lib_common.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.dialog.NormalNoBtnAlertDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 眼睛保护倒计时服务
 *
 */

public class CountdownService extends Service {
    public static final String TAG = "CountdownService";
    /*倒计时*/
    private static CountDownTimer countDownTimer;
    private NormalNoBtnAlertDialog alertDialog;
    /*剩余时间*/
    private int remainingTime;
    private int maxDuration;
    /*最大固定时长 单位：分钟 */
    private int maxTime;
    private String eyeStartTime;
    private String eyeEndTime;
    private String maxTimeText;
    private int startMinute;
    private int endMinute;
    private long frontTime;
    private long backTime;

    /**
     * Source of eyeStartTime, eyeEndTime and eyeMaxTime.
     */
    private SpHelper dataStore;
    /**
     * Holds eyeFrontTime, eyeBackTime and eyeLastTime, which carry state from one start to the
     * next.
     */
    private SpHelper eyeTimeStore;
    private TimerTask startTask;
    private Timer startTimer;
    private Timer endTimer;

    /*倒计时总时间阈值，少于阈值继续倒计时，否则重新开始 单位:秒*/
    private int thresholdSeconds = 10 * 60;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtils.error(TAG, "App要退出了");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start rebuilds all timers, so repeated starts replace the running timers rather
        // than add to them.
        try {
            //如果当前服务正在运行 强制销毁之前的重新开始
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (startTimer != null) {
                startTimer.cancel();
            }
            if (endTimer != null) {
                endTimer.cancel();
            }
            if (eyeTimeStore == null) {
                eyeTimeStore = new SpHelper(this, "sp_eye_time");
            }

            if (dataStore == null) {
                dataStore = new SpHelper(this, "zjx_data");
            }
            //创建一个开始任务
            startTask = new TimerTask() {
                @Override
                public void run() {
                    MessageEvent event = new MessageEvent();
                    event.setUpdateEyeModelTime(1); //更新保护眼时间
                    BusManager.getBus().post(event);

                    if (endTimer != null) {
                        //结束关闭定时器
                        endTimer.cancel();
                        endTimer.purge();
                    }

                    if (startTimer != null) {
                        //开始关闭定时器
                        startTimer.cancel();
                        startTimer.purge();
                    }
                }
            };
            long currentTimeMillis = System.currentTimeMillis();

            //获取当前时间的分钟数
            int currentTime = DateUtils.getCurrentMinute();
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = df.format(new Date(currentTimeMillis));

            //开始时间 结束时间 最大固定时长 分钟
            eyeStartTime = dataStore.getString("eyeStartTime", "-1");
            eyeEndTime = dataStore.getString("eyeEndTime", "-1");
            startMinute = DateUtils.parseMinute(eyeStartTime + ":00");
            endMinute = DateUtils.parseMinute(eyeEndTime + ":00");
            maxTimeText = dataStore.getString("eyeMaxTime", "-1");

            // Stored in milliseconds and turned into seconds so their difference can be compared
            // with thresholdSeconds. They are zeroed right after reading, so each gap is used by
            // one start only.
            frontTime = eyeTimeStore.getLong("eyeFrontTime", 0) / 1000;
            backTime = eyeTimeStore.getLong("eyeBackTime", 0) / 1000;

            //初始时间置零
            eyeTimeStore.putLong("eyeFrontTime", 0);
            eyeTimeStore.putLong("eyeBackTime", 0);

            // Outside the window the blocking screen opens at once. A start timer is set only
            // while today's start minute is still ahead.
            if (!isInEyeTime()) {
                showEyeProtectionDialog();
                //等待下一个开始时间的到来 创建一个定时器设置开始时间
                if (currentTime<startMinute){
                    startTimer = new Timer(true);
                    startTimer.schedule(startTask, parseDateTime(strDate + " " + eyeStartTime + ":00"));
                }
            } else {
                //在规定的保护眼时间内
                maxTime = maxTimeText.equals("") ? 0 : (int) Float.parseFloat(maxTimeText);

                if (maxTime > 0) { //开始执行倒计时
                    // Example with maxTime 30: calTime is 1800. A gap of 300 seconds resumes the
                    // saved eyeLastTime, while a gap of 900 restarts at 1800. A saved -1 or a
                    // missing value also starts from calTime.
                    long betweenTimes = frontTime - backTime; //前后台间隔时长
                    int calTime = maxTime * 60;
                    int num = eyeTimeStore.getInt("eyeLastTime", calTime);
                    if (num == -1) {
                        num = calTime;
                    }
                    if (betweenTimes < thresholdSeconds) { //间隔时长小于10分钟,继续倒计时
                        remainingTime = num;
                    } else {
                        //间隔时长大于10分钟,固定时长重新开始倒计时
                        remainingTime = calTime;
                    }
                    startEyeCountdown();
                }
                //等待下一个结束时间的到来 创建一个定时器设置结束时间
                if (currentTime<endMinute){
                    endTimer = new Timer(true);
                    endTimer.schedule(startTask, parseDateTime(strDate + " " + eyeEndTime + ":00"));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    /**
     * 开始倒计时
     */
    private void startEyeCountdown() {
        // remainingTime is decremented on each tick so onDestroy can save the seconds still left.
        // The timer itself keeps its own schedule from the value it started with.
        countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (remainingTime > 0) {
                    LogUtils.error(TAG, "num==" + Math.round((double) remainingTime));
                    remainingTime--;
                }
            }

            //倒计时结束
            @Override
            public void onFinish() {
                LogUtils.error(TAG, "倒计时结束了..." + "num==" + remainingTime);
                Intent intent = new Intent();
                // Type 0 is sent when the countdown ends, and type 1 in showEyeProtectionDialog
                // when a start falls outside the window. Both reach the screen through this action
                // string.
                intent.setAction("zjx.EyeProtectionDialogActivity");
                intent.putExtra("type", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        //开始执行
        countDownTimer.start();
    }

    /**
     * 显示眼睛保护对话框
     */
    private void showEyeProtectionDialog() {
        Intent intent = new Intent();
        intent.setAction("zjx.EyeProtectionDialogActivity");
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private boolean isInEyeTime() {
        int currentTime = DateUtils.getCurrentMinute();
        // && binds tighter than ||, so equal start and end counts every minute as inside;
        // otherwise the window is [start, end). With start 480 and end 1200, minute 600 is inside
        // and minute 1200 is not.
        return (startMinute == endMinute) || (currentTime < endMinute) && (currentTime >= startMinute);
    }


    @Override
    public void onDestroy() {
        // Created here as well, in case the service is destroyed before onStartCommand set the
        // store up.
        if (eyeTimeStore == null) {
            eyeTimeStore = new SpHelper(this, "sp_eye_time");
        }
        //记录终止的时间
        eyeTimeStore.putInt("eyeLastTime", remainingTime);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (startTimer != null) {
            startTimer.cancel();
        }
        if (endTimer != null) {
            endTimer.cancel();
        }

        super.onDestroy();
    }

    private Date parseDateTime(String time){
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd "+"HH:mm:ss");
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match the pattern.
        return  dFormat.parse(time, new ParsePosition(0));
    }

}
