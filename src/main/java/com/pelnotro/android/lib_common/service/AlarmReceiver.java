/*
 * Builds and posts one reminder notification. It uses a channel-based builder on Android 8.0 and
 * up and a NotificationCompat builder below that. onReceive does nothing, so a notification is
 * posted only when a caller invokes sendNotification directly.
 */
package com.pelnotro.android.lib_common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.pelnotro.android.lib_common.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Every send uses this same ID, so a new reminder replaces the one still showing instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Fetched lazily from the first Context passed in and reused for later calls.
     */
    private NotificationManager notificationManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(Context context){
        // This channel ID must equal the one passed to Notification.Builder in
        // buildChannelNotification. Calling this again with the same ID does not add a second
        // channel.
        final String count="test_remind";
        NotificationChannel notificationChannel=new NotificationChannel(
                count,//通道ID
                "测评提醒",//通道名称
                NotificationManager.IMPORTANCE_DEFAULT//通道的重要性
        );
        getNotificationManager(context).createNotificationChannel(notificationChannel);
    }

    private NotificationManager getNotificationManager(Context context){
        if(notificationManager==null){
            notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildChannelNotification(String title, String content, Context context){
        return new Notification.Builder(context,"test_remind")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo))
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder buildLegacyNotification(String title, String content, Context context){
        // No channel ID is given, which matches its use in sendNotification only below API 26.
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo))
                .setAutoCancel(true);
    }

    public void sendNotification(String title, String content,Context context) {
        Notification studyReminder;
        // On API 26 and up the channel is created before posting, because a notification sent to a
        // channel that does not exist is not shown.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            createNotificationChannel(context);
            studyReminder=buildChannelNotification(title,content,context).build();
            getNotificationManager(context).notify(NOTIFICATION_ID,studyReminder);
        }else{ //android 8.0 以下
            studyReminder=buildLegacyNotification(title,content,context).build();
            getNotificationManager(context).notify(NOTIFICATION_ID,studyReminder);
        }
    }
}
