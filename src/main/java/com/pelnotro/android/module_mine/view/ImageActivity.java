/*
 * Shows one image, whose path or URL arrives in the "imagePath" extra, full screen with pinch and
 * double-tap zoom. initView finds the views, then initData reads the screen width and starts a
 * Glide download-only request. When the file is ready, showImage reads the image's pixel size
 * without decoding the pixels and sets up SubsamplingScaleImageView. The image starts scaled to
 * the screen width, with the minimum, maximum and double-tap scales all derived from that factor.
 * The back icon finishes the activity.
 */
package com.pelnotro.android.module_mine.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.glide.GlideApp;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.module_mine.R;

import java.io.File;

/*
 * 图片预览
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private SubsamplingScaleImageView imageView;
    private String imagePath;
    /**
     * Set in initData before loadImage starts, so showImage can read it when the download
     * completes.
     */
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        initData();
    }

    private void initData() {
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        imagePath = getIntent().getStringExtra("imagePath");
        loadImage(imagePath,imageView);
    }

    private void initViews() {
        backIcon = findViewById(R.id.activity_image_back);
        backIcon.setOnClickListener(this);
        imageView = findViewById(R.id.activity_image_iv);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.activity_image_back){
            this.finish();
        }
    }

    private void loadImage(String url, final SubsamplingScaleImageView imageView) {

        RequestOptions requestOptions = new RequestOptions();
        // Default options for this request: no animation or transform, an 800x800 override, and
        // the same drawable for placeholder and error.
        requestOptions.dontAnimate()
                .dontTransform()   //无变换
                .override(800, 800) //为ImageView添加固定大小 800
                .placeholder(R.drawable.video_error_normal)  //占位符
                .error(R.drawable.video_error_normal)   //错误占位符
        ;
        //加载图片
        GlideApp.with(this)
                .applyDefaultRequestOptions(requestOptions)
                .load(url)    //设置图片路径
                //加载缩略图的比例为原来的0.1
                .thumbnail(0.1f)
                //设置下载监听
                .downloadOnly(new Target() {
                    // Read from the view when the file arrives; it is 0 if the view has not been
                    // laid out yet.
                    private int viewHeight;

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(Object file, Transition transition) {
                        // downloadOnly delivers the downloaded File, which is why the cast holds.
                        showImage((File) file,transition);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {

                    }

                    @Override
                    public void removeCallback(SizeReadyCallback cb) {

                    }

                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    public void showImage(File file, Transition<? super File> transition){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight
                        // and allocates no bitmap, so large images are measured cheaply.
                        options.inJustDecodeBounds = true;
                        try {
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                            int currentW = windowManager.getDefaultDisplay().getWidth();
                            int currentH = windowManager.getDefaultDisplay().getHeight();
                            viewHeight = imageView.getHeight();
                            PointF vTranslate = new PointF(0f, 0f);
                            // Scale that fits the image to the screen width; for example,
                            // screenWidth 1080 and width 540 give 2.0.
                            float scaleFitScreenWidthAndInitOriginalSize = screenWidth * 1f / width;
                            float doubleTapZoomScale;
                            // With scale 2.0 and viewHeight 1600, a 540x400 image scales to 800
                            // high and is not taller than wide, so double tap zooms to 1600/400 =
                            // 4.0 to fill the height; a 540x700 image (1400 < 1600, taller than
                            // wide) gets 2 × 2.0 = 4.0.
                            if (height * scaleFitScreenWidthAndInitOriginalSize < viewHeight && height <= width) {
                                doubleTapZoomScale = viewHeight * 1f / height;
                            } else if (height * scaleFitScreenWidthAndInitOriginalSize < viewHeight && height > width) {
                                doubleTapZoomScale = scaleFitScreenWidthAndInitOriginalSize * 2;
                            } else if (height * scaleFitScreenWidthAndInitOriginalSize >= viewHeight) {
                                doubleTapZoomScale = scaleFitScreenWidthAndInitOriginalSize * 2;
                            } else {
                                doubleTapZoomScale = 2f;
                            }
                            if (imageView != null) {
                                imageView.setMinimumScaleType(3);
                                // Starts at the width-fit scale, centred at (0,0) with orientation
                                // 0, so the first frame is already fitted instead of zoomed.
                                imageView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scaleFitScreenWidthAndInitOriginalSize, vTranslate, 0));
                                imageView.setDoubleTapZoomStyle(1);
                                // With scale 2.0, zoom ranges from 2.0 (width fit, no further
                                // zoom-out) up to 4.0.
                                imageView.setMaxScale(2 + scaleFitScreenWidthAndInitOriginalSize);
                                imageView.setMinScale(scaleFitScreenWidthAndInitOriginalSize);
                                //双击的时候适应屏幕大小
                                imageView.setDoubleTapZoomScale(doubleTapZoomScale);
                            }
                        }catch (Exception e){
                            // Any exception while measuring or configuring the view ends with a
                            // short "加载失败" toast instead of a crash.
                            ToastUtils.showShortToast(mContext, "加载失败");
                        }
                    }

                });


    }
}
