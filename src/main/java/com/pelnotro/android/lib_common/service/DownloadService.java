/*
 * Downloads a file from a URL to a fixed APK path with OkHttp and reports start, progress, success
 * or failure to one DownloadListener. Clients bind, get the service through
 * DownloadBinder.getService and call startDownload. The request runs on OkHttp's threads, and each
 * event is sent as a Message to the handler, which calls the listener on the thread that created
 * the service. The idle flag is set false on start and true on failure or success, and
 * startDownload does nothing while it is false. After success or failure the service calls
 * stopSelf.
 */
package com.pelnotro.android.lib_common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service {

    /**
     * Id of the error notification that showNotification posts and replaces.
     */
    private static final int          NOTIFICATION_ID = 100;
    private static final String       UPDATE_TAG      = "update";
    private              NotificationManager notificationManager;
    private              NotificationCompat.Builder   compatNotificationBuilder;

    private Notification.Builder   notificationBuilder;

    private DownloadBinder binder = new DownloadBinder();

    /**
     * True when no download is running; startDownload only acts while it is true.
     */
    private boolean idle;
    private boolean finished;

    /**
     * Last whole percentage sent to the listener; the read loop compares against it so a progress
     * Message goes out only when the value changes.
     */
    private float progress;

    /**
     * Receives the callbacks and is replaced by each accepted startDownload call. It is assigned
     * before message 0 is sent, so the handler always has it when onStart runs.
     */
    private DownloadListener listener;

    public DownloadService() { idle = true;finished = true;progress = 0;}

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Cancels all notifications this app posted and drops both builders, so later showNotification
     * calls post nothing and only stop the service.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        notificationManager = null;
        compatNotificationBuilder = null;
        notificationBuilder = null;
    }

    //非正常情况下使用，直接显示错误信息
    private void showNotification(String message) {
        // Posts the message only when a compat builder exists; the service stops itself either
        // way.
        if (compatNotificationBuilder != null) {
            compatNotificationBuilder.setContentTitle(getString(R.string.newVersion))
                                     .setContentText(message);

            Notification notification = compatNotificationBuilder.build();
            // Setting flags to FLAG_AUTO_CANCEL alone lets a tap on the notification remove it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        stopSelf();
    }

    /**
     * Created with the service, so it runs on that thread's Looper. The what codes are 0 =
     * started, 1 = failed with a String message, 2 = progress as an Integer percent, and 3 = done
     * with the file's absolute path.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onStart();
                    idle = false;
                    break;
                case 1:
                    idle = true;
                    listener.onFailure((String) msg.obj);
                    stopSelf();
                    break;
                case 2:
                    idle = false;
                    int progress = (int) msg.obj;
                    listener.onProgress(progress);
                    break;
                case 3:
                    idle = true;
                    finished = true;
                    listener.onSuccess(new File((String) msg.obj));
                    stopSelf();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, and that method does
            // nothing here.
            return false;
        }
    });

    /**
     * Ignored while a download is running. An empty or null URL posts the path-error notification,
     * stops the service and leaves idle true without calling the listener. Otherwise onStart is
     * queued before the request is enqueued, so it reaches the listener ahead of any later event.
     */
    public void startDownload(String url, DownloadListener listener) {
        if (idle) {
            idle = false;
            this.listener = listener;

            final Request request;
            if (TextUtils.isEmpty(url)) {
                showNotification(getString(R.string.downloadPathError));
                idle = true;
                return;
            } else {
                //通知开始
                handler.sendEmptyMessage(0);
                //创建请求
                request = new Request.Builder().addHeader("referer", "api.example")
                                               .url(url).build();
            }

            //新建请求
            OkHttpClient client = new OkHttpClient();
            // enqueue returns at once; the callbacks below run on OkHttp's threads and reach the
            // listener only through the handler.
            client.newCall(request).enqueue(new Callback() {

                /**
                 * 请求失败或者意外终端
                 */
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                }

                /**
                 * 请求成功
                 */
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    File downloadFile = null;
                    byte[] buffer = new byte[2048];
                    // A non-success status or a missing body skips the file entirely and reports
                    // the downloadError string as a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            inputStream = response.body().byteStream();
                            // contentLength is -1 when the server sends no length; progress is
                            // then never reported, only success or failure.
                            final long fileSize = response.body().contentLength();
                            // On an IOException createDownloadFile returns null. The
                            // FileOutputStream constructor then throws, and the catch below
                            // reports that as a failure.
                            downloadFile = createDownloadFile();
                            fileOutputStream = new FileOutputStream(downloadFile);

                            long uploadLength = 0;
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                                uploadLength += len;
                                // 上报进度
                                final int progress = (int) (1.0f * uploadLength / fileSize * 100);
                                // Skipped when the length is unknown or the percentage equals the
                                // last one sent. A 4096-byte file read in two 2048-byte chunks
                                // therefore sends 50 and then 100.
                                if (fileSize > 0 && DownloadService.this.progress != progress) {
                                    // 通知当前的进度可以在方法当中实现
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    message.obj = progress;
                                    handler.sendMessage(message);
                                    DownloadService.this.progress = progress;
                                }
                            }
                            //下载完成
                            fileOutputStream.flush();
                            Message message = Message.obtain();
                            message.what = 3;
                            message.obj = downloadFile.getAbsoluteFile().getAbsolutePath();
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A partly written file is deleted before the exception's message is
                            // sent as a failure.
                            if (downloadFile != null) {
                                downloadFile.delete();
                            }
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = e.getMessage();
                            handler.sendMessage(message);
                        } finally {
                            // Both streams are closed whether the copy succeeded or failed; a
                            // close error is only printed.
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = getString(R.string.downloadError);
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Builds the one target path EXTERNAL_PROJECT_PATH/app.apk and deletes any earlier file there.
     * It then creates missing parent directories and an empty file, returning null when creation
     * throws.
     */
    private File createDownloadFile() {
        File file = new File(AppConstants.EXTERNAL_PROJECT_PATH + "/app" + ".apk");

        if (file.exists()) {
            file.delete();
        }

        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    public void onDestroy() {
        notificationManager = null;
        super.onDestroy();
    }

    /**
     * Returned from onBind so that a bound client in the same process can call startDownload
     * directly.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * For an enqueued request, callbacks arrive on the handler's thread: onStart first, then
     * progress values, then success or failure.
     */
    public interface DownloadListener {

        void onStart();

        void onProgress(int progress);

        void onSuccess(File file);

        void onFailure(String message);
    }
}
