/*
 * Shows one page of a photo pager. The image URL, a second URL used for GIFs and a save flag come
 * from the arguments. Still images are loaded by Glide as a bitmap and shown in a zoomable view,
 * with scales worked out from the screen width and the view height. URLs containing ".gif" are
 * first fetched as a Drawable on an IO thread, and Glide then plays the GIF with that Drawable as
 * placeholder. Download progress keyed by the image URL reaches the circular bar through a
 * Handler. A tap goes back, a long press offers saving the image into a timestamped file, and
 * onDestroy releases requests, messages, the dialog and the subscription.
 */
package photopicker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.photopicker.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.glide.GlideApp;
import com.pelnotro.android.lib_common.glide.GlideRequestManager;
import com.pelnotro.android.lib_common.http.ProgressListener;
import com.pelnotro.android.lib_common.http.ProgressManager;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.spoken.CircleProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import photopicker.utils.ImageLoadUtils;

public class PhotoPageItemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys for the three factory arguments: image URL, GIF source URL and the save flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private CircleProgressBar progressBar;
    /**
     * Starts empty so that onCreateView skips loading when the fragment was built without
     * arguments.
     */
    private String imageUrl = "";
    /**
     * Only fetched as a plain Drawable in loadGif; the animated GIF itself is loaded from
     * imageUrl.
     */
    private String gifUrl = "";
    private SubsamplingScaleImageView imageView;
    /**
     * Read by the Runnable that showBitmap posts, so that the view is only configured if it still
     * exists when the Runnable runs.
     */
    private WeakReference<SubsamplingScaleImageView> imageViewRef;
    private NormalSelectionDialog selectionDialog;
    private boolean canSave;
    /**
     * Set in onCreateView and used by showBitmap to fit the bitmap to the screen width.
     */
    private int screenWidth;
    /**
     * Filled from the laid-out view height inside showBitmap's posted Runnable.
     */
    private int imageHeight;
    private Uri imageUri;
    /**
     * Set to ".gif" or ".png" by loadImage and appended to the saved file name; it stays null if
     * loadImage never reached that choice.
     */
    private String fileExtension;
    /**
     * Kept so that onDestroy can clear the bitmap request started in loadImage.
     */
    private Target<Bitmap> bitmapTarget;
    /**
     * Subscription from loadGif, disposed in onDestroy if it is still active.
     */
    private Disposable disposable;

    private ImageView gifView;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment; progress callbacks post here rather than touching the bar
     * directly.
     */
    private Handler progressHandler = new ProgressHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive; it handles only messages with what == 1 and reads the percent from arg1.
     */
    static class ProgressHandler extends Handler {
        WeakReference<Fragment> fragmentRef;

        public ProgressHandler(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Values above 100 are ignored; for example 45 sets the bar to 45, and 100 also hides
            // the bar if it is visible, which ends the progress display.
            if (null != fragmentRef.get() && msg.what == 1) {
                PhotoPageItemFragment photoPageItemFragment = (PhotoPageItemFragment) fragmentRef.get();
                int progress = msg.arg1;
                if (progress <= 100) {
                    photoPageItemFragment.progressBar.setProgress(progress);
                    if (photoPageItemFragment.progressBar.getVisibility() == View.VISIBLE && progress == 100) {
                        photoPageItemFragment.progressBar.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PhotoPageItemFragment.
     */
    public static PhotoPageItemFragment
    newInstance(String param1, String param2, boolean param3) {
        // param1 is the image URL, param2 the URL fetched as a Drawable for GIFs, and param3
        // whether a long press may offer saving.
        PhotoPageItemFragment fragment = new PhotoPageItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes back through the argument Bundle.
     */
    public PhotoPageItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: empty URLs and canSave false.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_PARAM1);
            gifUrl = getArguments().getString(ARG_PARAM2);
            canSave = getArguments().getBoolean(ARG_PARAM3);

        }

    }


    /**
     * Finds the zoomable view, the GIF view and the progress bar, and wires tap and long-press
     * handling to both image views; loadImage later replaces the listeners on the zoomable view.
     */
    private void initViews(View view) {
        imageView = view.findViewById(R.id.iv_pager);
        imageViewRef = new WeakReference<>(imageView);
        imageView.setOnClickListener(this);

        gifView = view.findViewById(R.id.iv_pager_gif);
        gifView.setOnClickListener(this);

        // The maximum of 100 matches ProgressHandler, which treats 100 as the finished value.
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMaxProgress(100);

        // The save dialog is offered only when canSave was passed as true; returning false leaves
        // the long press unconsumed.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (canSave) {
                    showSaveDialog(imageUrl);
                }
                return false;
            }
        });

        // The GIF view offers the same dialog, and it saves imageUrl as well.
        gifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (canSave) {
                    showSaveDialog(imageUrl);
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_photo_page_item, container, false);

        // Must be set before loadImage, because showBitmap divides it by the bitmap width.
        screenWidth = ScreenUtils.getScreenWidth(context);

        initViews(view);

        //显示图片
        try {
            // Remote URLs starting with "http" show the progress bar until ProgressHandler or a
            // Glide callback hides it; other sources hide it at once. Any exception during loading
            // is sent to the crash reporter and the inflated view is still returned.
            if (!imageUrl.isEmpty()) {
                if (imageUrl.startsWith("http")) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);

                }
                loadImage();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        return view;
    }


    /**
     * Picks the GIF path or the bitmap path from imageUrl and starts the load; when
     * ImageLoadUtils.canLoadImage returns false nothing is loaded, but the tap and long-press
     * listeners below are still installed.
     */
    private void loadImage() {
        imageUri = Uri.parse(imageUrl);
        if (ImageLoadUtils.canLoadImage(context)) {
            RequestOptions options = new RequestOptions();
            // The match is case-insensitive and anywhere in the string, so "photo.GIF" and a URL
            // with ".gif" in its query both take the GIF path.
            if (imageUrl.toLowerCase().contains(".gif")) {
                fileExtension = ".gif";
                gifView.setVisibility(View.VISIBLE);
                // gifUrl is fetched as a Drawable, while imageUrl serves as both the progress key
                // and the Glide model for the animation.
                loadGif(gifUrl, imageUrl, gifView);
                imageView.setVisibility(View.GONE);
            } else {

                // Every image that is not a GIF is saved with ".png" in its name; the saved bytes
                // are copied unchanged from Glide's download.
                fileExtension = ".png";
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // The target hands the decoded bitmap to showBitmap; its start and failure hooks
                // are empty because the request listener below hides the bar on failure.
                bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        displayBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    public void displayBitmap(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        showBitmap(bitmap);
                    }

                };

                // Progress for imageUrl is turned into what == 1 messages; the listener is removed
                // on success, on failure and in onDestroy.
                ProgressManager.addListener(imageUrl, new ProgressListener() {
                    @Override
                    public void onProgress(int progressInPercent) {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = progressInPercent;
                        progressHandler.sendMessage(message);
                    }
                });

                // Turns off animation and transformation, uses Glide's automatic disk caching and
                // requests an 800 by 800 size.
                options.dontAnimate().dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(800, 800)
                        .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp);
                GlideApp.with(this)
                        .asBitmapRequest()
                        .load(imageUrl)
                        .apply(options)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                return onBitmapLoaded(resource, model, target, dataSource, isFirstResource);
                            }

                            // Removes the progress listener and hides the bar; returning false
                            // lets Glide go on to notify the target as usual.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                ProgressManager.removeListener(imageUrl);
                                progressBar.setVisibility(View.GONE);
                                LogUtils.debug("失败");
                                return false;
                            }

                            // Returning false is what lets Glide still deliver the bitmap to
                            // bitmapTarget, which leads to showBitmap.
                            public boolean onBitmapLoaded(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                ProgressManager.removeListener(imageUrl);
                                LogUtils.error("download是否第一次", isFirstResource + "---" + model + "----" + dataSource);
                                progressBar.setVisibility(View.GONE);

                                return false;
                            }

                        })
                        .into(bitmapTarget);
            }

        }
        // Replaces the tap listener set in initViews: a tap calls onBackPressed unless the
        // activity is already finishing, and does nothing if the context is not an Activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).onBackPressed();
                    }
                }

            }
        });
        // Installs the same canSave-guarded long press again on the zoomable view.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (canSave) {
                    showSaveDialog(imageUrl);
                }
                return false;
            }
        });
    }


    /**
     * Configures the zoomable view for a loaded bitmap. The work is posted to the view so that
     * getHeight returns the laid-out height rather than zero before layout.
     */
    private void showBitmap(Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageHeight = imageView.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    float initScale;
                    float doubleTapScale;
                    float normalDoubleScale = 2.0f;

                    // scale that fits the bitmap to the screen width
                    initScale = screenWidth * 1f / bitmapWidth;
                    float finalH = bitmapHeight * initScale;
                    // Continuing the example with an 800x600 bitmap in a 1920-high view: finalH is
                    // 810, which is below 1920, and the bitmap is wide, so double tap scales to
                    // 1920 / 600 = 3.2 and fills the height. A 600x800 bitmap gives initScale 1.8
                    // and finalH 1440, and since it is tall the double tap doubles to 3.6.
                    if (finalH < imageHeight && bitmapHeight <= bitmapWidth) {
                        doubleTapScale = imageHeight * 1.0f / bitmapHeight;
                    } else if (finalH < imageHeight && bitmapHeight > bitmapWidth) {
                        doubleTapScale = initScale * 2;
                    } else if (finalH >= imageHeight) {
                        doubleTapScale = initScale * 2;
                    } else {
                        doubleTapScale = normalDoubleScale;
                    }
                    if (imageViewRef != null) {
                        SubsamplingScaleImageView view = imageViewRef.get();
                        if (view != null) {

                            view.setMinimumScaleType(3);
                            // Opens at the fit-width scale, centered on source point (0, 0) with
                            // orientation 0.
                            view.setImage(ImageSource.bitmap(bitmap), new ImageViewState(initScale, new PointF(0, 0), 0));
                            view.setDoubleTapZoomStyle(1);
                            // The maximum is two plus the fit scale (3.35 in the example) and the
                            // minimum is the fit scale, so the user cannot zoom out past
                            // fit-width.
                            view.setMaxScale(2.0f + initScale);
                            view.setMinScale(initScale);
                            view.setDoubleTapZoomScale(doubleTapScale);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ToastUtils.showShortToast(context, "加载失败");
        }
    }

    /**
     * 加载gif
     */
    private void loadGif(final String url, final String progressKey, final ImageView gifImageView) {
        // The Drawable is fetched on the IO scheduler and handled on the main thread. The source
        // emits once and never completes; any exception other than IOException ends the stream
        // through onError, which leaves the views unchanged.
        Observable
                .create(new ObservableOnSubscribe<Drawable>() {

                    @Override
                    public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                        Drawable imgDrawable = null;
                        try {
                            // Reads the URL's content as an InputStream and decodes it into a
                            // Drawable; on IOException the photo placeholder is used instead.
                            URL imgUrl = new URL(url);
                            // 打开输入流
                            InputStream inputStream = (InputStream) imgUrl.getContent();

                            // 将输入流解析为Drawable对象
                            imgDrawable = Drawable.createFromStream(inputStream, "src");
                            inputStream.close();

                        } catch (IOException ex) {
                            ex.printStackTrace();
                            imgDrawable = context.getResources().getDrawable(
                                    R.drawable.__picker_ic_photo_black_48dp);
                        }
                        // The progress listener is only registered after the Drawable fetch has
                        // finished, keyed by progressKey, which is imageUrl.
                        ProgressManager.addListener(progressKey, new ProgressListener() {
                            @Override
                            public void onProgress(int progressInPercent) {
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = progressInPercent;
                                progressHandler.sendMessage(message);
                                LogUtils.debug("progressListener", progressInPercent + progressKey);
                            }
                        });
                        e.onNext(imgDrawable);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Drawable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel the fetch if the page goes away first.
                        disposable = d;
                    }

                    // Uses the fetched Drawable as both placeholder and error image for the
                    // animated load, so that it stays visible if the GIF fails. The bar is shown
                    // before the load starts, and the load is skipped if the activity is
                    // finishing.
                    private void showDrawable(Drawable drawable) {
                        RequestOptions requestOptions = new RequestOptions()
                                .error(drawable)
                                .placeholder(drawable)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        progressBar.setVisibility(View.VISIBLE);
                        if (!activity.isFinishing()) {

                            GlideRequestManager glideRequests = GlideApp.with(PhotoPageItemFragment.this);
                            LogUtils.debug("GlideRequests", glideRequests.toString());
                            glideRequests
                                    .asGifRequest()
                                    .load(progressKey)
                                    .apply(requestOptions)
                                    .listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> targetImageView, DataSource dataSource, boolean isFirstResource) {
                                            return onGifLoaded(resource, model, targetImageView, dataSource, isFirstResource);
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                            // On failure the listener is removed and the bar
                                            // hidden; returning false keeps Glide's error
                                            // handling, which shows the Drawable.
                                            ProgressManager.removeListener(progressKey);
                                            progressBar.setVisibility(View.GONE);
                                            LogUtils.debug("失败");
                                            return false;
                                        }

                                        // Returning false lets Glide put the GifDrawable into
                                        // gifImageView after the bar is hidden.
                                        public boolean onGifLoaded(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            ProgressManager.removeListener(progressKey);
                                            LogUtils.error("download是否第一次", isFirstResource + "---" + model + "----" + dataSource);
                                            progressBar.setVisibility(View.GONE);

                                            return false;
                                        }

                                    })
                                    .into(gifImageView);
                        }
                    }

                    @Override
                    public void onNext(Drawable value) {
                        showDrawable(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a dialog with one item, "save image", and a cancel button. Choosing position 0 saves
     * the URL passed in on a background task and closes the dialog. The dialog is shown only while
     * the context is non-null and its Activity is not finishing, and exceptions while showing it
     * go to the crash reporter.
     */
    private void showSaveDialog(final String imageUrl) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("保存图片");
        selectionDialog = new NormalSelectionDialog.Builder(context)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(context.getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                //下载图片到本地
                                new SaveImageTask().execute(new String[]{imageUrl});
                                selectionDialog.dismiss();
                                break;
                        }

                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        selectionDialog.setItems(strings);

        try {
            if (context != null && !((Activity) context).isFinishing()) {
                selectionDialog.show();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Saves the image in two stages: doInBackground fetches it through Glide's download cache, and
     * onPostExecute copies the cached file into the project folder on the main thread.
     */
    class SaveImageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            String path = downloadPhoto((String[]) objects);
            return path;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null path, from a failed download, makes saveToGallery do nothing.
            saveToGallery((String) o);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //保存图片到相册
        protected void saveToGallery(String result) {
            super.onPostExecute(result);
            if (result != null) {
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String name = AppConstants.EXTERNAL_PROJECT_PATH + "/" + time + fileExtension;
                copyFile(result, name);
                File file = new File(name);
                // Because copyFile swallows its errors, success is judged here: the copy must
                // exist and match the source length, or the scan broadcast and the toast are
                // skipped.
                if (!file.exists() || file.length() != new File(result).length()) {
                    return;
                }
                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
                ToastUtils.showLongToast(context, "保存到" + file
                        .getAbsolutePath());
            }
        }

        /**
         * Only the first parameter is used.
         */
        protected String downloadPhoto(String... params) {
            String url = params[0];
            return downloadFile(url);
        }
    }

    //把图片保存到指定路径
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteSum = 0;
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        byteSum += byteRead; //字节数 文件大小
                        System.out.println(byteSum);
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    //从网络下载图片到本地
    private String downloadFile(String url) {
        FutureTarget<File> futureTarget = Glide.with(context)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            return futureTarget.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageView != null) {

            GlideApp.with(this).clear(bitmapTarget);
            imageView.setOnLongClickListener(null);
        }

        if (selectionDialog != null && selectionDialog.isShowing()) {
            selectionDialog.dismiss();
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (gifView != null) {
            gifView.setOnLongClickListener(null);
            GlideApp.with(this).clear(gifView);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ProgressManager.removeListener(imageUrl);
    }

    @Override
    public void onClick(View v) {

        // Any of the pager, zoomable-view or GIF-view ids goes back, unless the activity is
        // already finishing; the cast assumes the context is an Activity.
        int id = v.getId();
        if ((id == R.id.vp_photos || id == R.id.iv_pager || id == R.id.iv_pager_gif)
                && !((Activity) context).isFinishing()) {
            ((Activity) context).onBackPressed();
        }

    }


    /**
     * Unlike the long-press path, this ignores canSave and shows no dialog.
     */
    public void saveImage() {
        // Every call starts a download of imageUrl and a copy into the project folder.
        new SaveImageTask().execute(new String[]{imageUrl});

    }
}
