/*
 * Submits a new task to parentTask/commitTask as one multipart request carrying the parameters,
 * optional audio, video and cover files, and any images. The images are turned into files one at a
 * time first. submitTask stores everything in fields and starts uploadImage at index 0; each image
 * is prepared on an I/O thread and handled on the main thread, and the handler moves on to the
 * next index until the last, when the request is built and sent. A failed image ends the whole
 * submission, and recycleBitmap later releases the last downloaded bitmap and clears its folder.
 */
package com.example.module_task.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.module_task.contract.submittask.SubmitTaskApi;
import com.example.module_task.view.SubmitNewTaskActivity;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.ScreenshotUtil;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubmitTaskModel extends BaseReleasable implements SubmitTaskApi {
    /**
     * Marker path passed at index 0 when there are no images; a real path equal to this string at
     * index 0 takes the same no-image branch.
     */
    private static final String NULL_IMAGE_KEY = "nullImage";
    /**
     * Folder for images downloaded from http or https addresses before upload.
     */
    private static final String IMAGE_DIR = AppConstants.EXTERNAL_PROJECT_PATH + "submitImgLoad/";
    private Map<String, String> params;
    /**
     * Optional media paths; each one that StringUtils2.isEmpty reports as non-empty is attached,
     * in both the no-image branch and the image branch.
     */
    private String audioPath;
    private String videoPath;
    private String coverPath;
    private List<String> imagePaths;
    /**
     * Set only when imgs is not empty; with no images it keeps its value from an earlier call,
     * which the no-image branch never reads.
     */
    private boolean isLocal;
    private HttpCallback<Object> callback;
    /**
     * The linked map keeps files in the order they were added, keyed by file name. A later file
     * with the same name replaces the earlier entry. The map is cleared when a submission ends.
     */
    HashMap<String, File> uploadedFiles = new LinkedHashMap<>();
    /**
     * Holds the result of the last download attempt: it is set to null before each remote download
     * and to the decoded image afterwards.
     */
    private Bitmap bitmap;

    @Override
    public void submitTask(Map<String, String> params, List<String> imgs, String audioPath, String videoPath, String coverPath, boolean isLocal, SubmitNewTaskActivity act, final HttpCallback<Object> callback) {
        // A new list is made for each submission, so paths from an earlier call never carry over;
        // handleFile uses its size to find the last image.
        imagePaths = new ArrayList<>();
        this.params = params;
        this.audioPath = audioPath;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.callback = callback;
        if (!imgs.isEmpty()) {
            imagePaths.addAll(imgs);
            this.isLocal = isLocal;
            uploadImage(0, imgs.get(0), act);
        } else {
            uploadImage(0, NULL_IMAGE_KEY, act);
        }
    }

    // Prepares the images one after another; the request is sent after the last one.
    public void uploadImage(final int index, final String path, final SubmitNewTaskActivity act) {
        // Only the first call can reach this branch, because later calls always pass a path taken
        // from imagePaths.
        if (index == 0 && path.equals(NULL_IMAGE_KEY)) {
            MultipartRequest mu = new MultipartRequest("parentTask/commitTask")
                    .addParams(params);
            if (!StringUtils2.isEmpty(audioPath)) {
                // The part names audioFile, videoFile and videoCoverImg are the same in both
                // branches.
                mu.addFile("audioFile", new File(audioPath));
            }
            if (!StringUtils2.isEmpty(videoPath)) {
                mu.addFile("videoFile", new File(videoPath));
            }
            if (!StringUtils2.isEmpty(coverPath)) {
                mu.addFile("videoCoverImg", new File(coverPath));
            }
            mu
                    .execute(new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            callback.onFailure(code, msg);
                            uploadedFiles.clear();
                        }
                    });
        } else {
            // The chain is tied to the activity's lifecycle through bindToLifecycle, so once the
            // activity ends no further image is prepared and no request is sent.
            Observable.create(new ObservableOnSubscribe<File>() {
                // A new subscriber object is created for each image, so file starts as null for
                // every index.
                private File file;

                @Override
                public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                    String wholePath = path;
                    if (!wholePath.startsWith("http://") && !wholePath.startsWith("https://")) {
                        if (wholePath.contains("file://")) {
                            wholePath = wholePath.substring(6, wholePath.length());
                        }
                        if (isLocal) {
                            file = new File(wholePath);
                        } else {
                            file = new File(BitmapUtils.compressImage(wholePath));
                        }
                    } else {
                        URL url = null;
                        try {
                            // A malformed URL leaves url null, and the exception that
                            // openConnection then throws ends this subscription in onError.
                            url = new URL(wholePath);
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        }
                        // Reset before each download, so a failed decode does not save the
                        // previous image under this index.
                        bitmap = null;
                        HttpURLConnection conn = null;
                        try {
                            conn = (HttpURLConnection) url.openConnection();
                            InputStream is = null;
                            try {
                                conn.setDoInput(true);
                                conn.connect();
                                is = conn.getInputStream();
                                bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        // The file name is the current time in the pattern yyyyMMddHHmmss, which
                        // is 14 digits, followed by "_", the image index and ".jpg".
                        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        if (bitmap != null) {
                            file = ScreenshotUtil.getInstance().saveBitmapToFile(bitmap, IMAGE_DIR, name + "_" + index + ".jpg");
                        }
                    }
                    // A failed download leaves file null here, and RxJava 2 turns onNext(null)
                    // into onError with a NullPointerException.
                    emitter.onNext(file);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(act.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object obj) {
                            handleFile((File) obj);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error while preparing an image, including the null file above,
                            // clears the collected files and reports code -1 with the exception's
                            // message. The chain then stops, so no request is sent.
                            uploadedFiles.clear();
                            callback.onFailure(-1, e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleFile(File file) {
                            if (file != null) {
                                uploadedFiles.put(file.getName(), file);
                            }
                            // With 3 paths, indexes 0 and 1 start the next image and index 2
                            // builds and sends the request.
                            if (index < imagePaths.size() - 1) {
                                uploadImage(index + 1, imagePaths.get(index + 1), act);
                            } else {
                                onComplete();
                                // Without a stored token, no request is sent and the caller's
                                // callback reports a failure.
                                SpHelper spHelper = new SpHelper(act, "zjx_data");
                                // The token is read from the zjx_data preferences only after the
                                // last image is prepared, so its value at send time decides.
                                String token = spHelper.getString("token");
                                if (token == null || token.equals("")) {
                                    uploadedFiles.clear();
                                    callback.onFailure(-1, "token is empty");
                                    return;
                                }
                                // The prepared images go in the part named imgs, in the order they
                                // were added.
                                MultipartRequest mu = new MultipartRequest("parentTask/commitTask")
                                        .addParams(params)
                                        .addFileMap("imgs", uploadedFiles);
                                if (!StringUtils2.isEmpty(audioPath)) {
                                    mu.addFile("audioFile", new File(audioPath));
                                }
                                if (!StringUtils2.isEmpty(videoPath)) {
                                    mu.addFile("videoFile", new File(videoPath));
                                }
                                if (!StringUtils2.isEmpty(coverPath)) {
                                    mu.addFile("videoCoverImg", new File(coverPath));
                                }
                                mu
                                        .execute(new HttpCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // The callback runs before the map is cleared, so
                                                // during onSuccess uploadedFiles still holds the
                                                // files just sent.
                                                callback.onSuccess(data);
                                                uploadedFiles.clear();
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                callback.onFailure(code, msg);
                                                uploadedFiles.clear();
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    public void recycleBitmap() {
        // Does nothing when no download succeeded, so submissions with only local images leave
        // IMAGE_DIR alone; otherwise it recycles the held bitmap and calls AppShareUtils.deleteDir
        // on IMAGE_DIR.
        if (bitmap != null) {
            bitmap.recycle();
            AppShareUtils.deleteDir(IMAGE_DIR, false);
        }
    }
}
