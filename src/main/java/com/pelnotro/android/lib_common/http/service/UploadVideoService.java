/*
 * Runs video uploads in a started service: each start command spawns a background thread that
 * reads an upload bundle from the intent and chooses a multipart upload by the endpoint suffix.
 * The chapter dub-preview endpoint also sends score, right and wrong fields, while the plain dub
 * endpoint sends only the video id and the file. Both upload paths call stopSelf whether the
 * request succeeds or fails. An empty video path or an unrecognised suffix stops the service at
 * once without sending anything.
 */
package com.pelnotro.android.lib_common.http.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ResponseCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;

import java.io.File;

public class UploadVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be driven through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start gets its own thread, which keeps the network work off the main thread where
        // onStartCommand runs, so several start commands upload in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dispatchUpload(intent);
            }
        }).start();
        // With START_NOT_STICKY the system does not recreate the service to redeliver this intent
        // if the process is killed during an upload.
        return START_NOT_STICKY;
    }


    private void dispatchUpload(Intent intent) {
        // The caller must put a bundle under upLoadBundle holding videoPath, suffixUrl and
        // videoId, and the chapter suffix also needs score, right and wrong.
        final Bundle bundle = intent.getBundleExtra("upLoadBundle");
        final String videoPath = bundle.getString("videoPath");
        final String suffixUrl = bundle.getString("suffixUrl");
        final String videoId = bundle.getString("videoId");
        // stopSelf() without a start id ends the whole service, not just this command.
        if (StringUtils.isEmpty(videoPath)) {
            stopSelf();
        } else if (suffixUrl.equals("chapter/previewDub")) {
            final String score = bundle.getString("score");
            final String right = bundle.getString("right");
            final String wrong = bundle.getString("wrong");
            uploadDubPreview(suffixUrl, videoId, videoPath, score, right, wrong);
        } else if (suffixUrl.equals("dub/previewDub")) {
            uploadVideo(suffixUrl, videoId, videoPath);
        } else {
            stopSelf();
        }



    }



    private void uploadVideo(String suffixUrl,String videoId,String videoPath) {
        new MultipartRequest(suffixUrl)
                .addParam("videoId",videoId)
                .addFile("file", new File(videoPath){}, new ResponseCallback() {
                    // Progress and failures of the file part are only logged; stopping the service
                    // is left to the execute callback below.
                    @Override
                    public void onProgress(long currentLength, long totalLength, float percent) {
                        LogUtils.debug("upload","  currentLength:"+currentLength+"  totalLength:"+totalLength+"  percent:"+percent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.debug("upload","upload fail");
                    }
                })
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        String userVideoId = bean.getUserVideoId();
                        String userVideoUrl = bean.getUserVideoUrl();
                        LogUtils.debug("upload","upload video success");
                        // Either outcome stops the service, so it lives only as long as this
                        // request.
                        stopSelf();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.debug("upload","upload video fail");
                        stopSelf();

                    }
                });
    }


    private void uploadDubPreview(String suffixUrl, String videoId, String videoPath, String score, String right, String wrong) {
        // fastjson serialises each String as a JSON string literal, so the score text 90 is sent
        // as the four characters "90", including the quotes, and a null value becomes the text
        // null.
        String stringScore = JSONObject.toJSONString(score);
        String stringRight = JSONObject.toJSONString(right);
        String stringWrong = JSONObject.toJSONString(wrong);
        new MultipartRequest(suffixUrl)
                .addParam("wrongJsonText", stringWrong)
                .addParam("videoId", videoId)
                .addParam("score", stringScore)
                .addParam("right", stringRight)
                .addFile("file", new File(videoPath) {}, new ResponseCallback() {
                    @Override
                    public void onProgress(long currentLength, long totalLength, float percent) {
                        LogUtils.error("upload", "  currentLength:" + currentLength + "  totalLength:" + totalLength + "  percent:" + percent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.debug("upload", "upload fail");
                    }
                })
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        LogUtils.error("upload", "upload video success");
                        stopSelf();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.error("upload", "upload video fail");
                        stopSelf();

                    }
                });
    }

}
