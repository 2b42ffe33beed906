/*
 * Shows a cropped share image after a share succeeds, then recycles the bitmap and deletes the
 * image file when the screen is destroyed. initView creates a ShareSuccessHandler, binds the views
 * and reads the image path and crop height from the intent. Once the content layout is measured,
 * cropAndLayout decodes the file and keeps its top topHeight pixel rows. It sizes the image and
 * its container from the measured height, then sends message 66 so the handler displays the
 * bitmap. The confirm button simply finishes the activity.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 描述: 分享成功界面
 */
public class StudyShareSuccessActivity extends BaseActivity {
    //图片容器
    private RelativeLayout contentLayout;
    //分享图片
    private ImageView shareImage;
    //积分显示
    private TextView integralView;
    //完成界面按钮
    private RoundTextView confirmButton;

    //图片路径
    private String imagePath;

    //图片截取高度
    private int topHeight;

    //分享图片区域
    private Bitmap bitmap;
    /**
     * Created in initView around a weak reference to the activity, and used once to show the
     * cropped image.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_share_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The handler must exist before readIntent, whose posted crop step sends it a message.
        handler = new ShareSuccessHandler(mActivity);
        bindViews();
        readIntent();
    }


    /**
     * 用于设置当前Activity的状态栏
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_share_success_parent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 获取传递过来的参数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        this.imagePath = intent.getStringExtra("path");
        // topHeight defaults to 0 when the extra is missing.
        this.topHeight = intent.getIntExtra("topHeight", 0);
        // Posting waits until contentLayout has been laid out, because cropAndLayout reads its
        // measured height.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                cropAndLayout();
            }
        });
    }

    /**
     * 截取图片并按容器高度调整控件宽度
     */
    private void cropAndLayout() {
        // decodeFile returns null for a missing or undecodable file, and createBitmap rejects a
        // crop height of 0 or one larger than the image height, so both the path and topHeight
        // must be valid here.
        bitmap = BitmapFactory.decodeFile(imagePath);
        int measuredWidth = bitmap.getWidth();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, measuredWidth, topHeight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareImage.getLayoutParams();
        // Widths are divided by the ratio of crop height to the container height less dp_20. With
        // topHeight 1200, a 620 px container and a dp_20 of 20 px, the ratio is 2, so a 1080 px
        // wide image gets width 540 and the container gets 540 plus dp_60.
        float ratio = (float) topHeight / (contentLayout.getMeasuredHeight() - getResources().getDimension(R.dimen.dp_20));
        lp.width = (int) ((float) measuredWidth / ratio);
        shareImage.setLayoutParams(lp);

        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLp.width = (int) (((float) measuredWidth / ratio) + getResources().getDimension(R.dimen.dp_60));
        contentLayout.setLayoutParams(contentLp);

        // The time argument is an absolute uptime of 80 ms, which is already past, so message 66
        // is handled as soon as the main looper reaches it; handleMessage checks for the same 66.
        handler.sendEmptyMessageAtTime(66, 80);
    }

    /**
     * 对界面中的控件进行绑定
     */
    private void bindViews() {
        shareImage = findViewById(R.id.study_share_success_iv);
        contentLayout = findViewById(R.id.study_share_success_rl);
        integralView = findViewById(R.id.study_share_success_integral);
        confirmButton = findViewById(R.id.study_share_success_btn);
        bindConfirmClick();
    }


    /**
     * 绑定确定按钮
     */
    @SuppressLint("CheckResult")
    private void bindConfirmClick() {
        // Throttled so that quick repeated taps call finish once per second.
        RxView.clicks(confirmButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        finish();
                    }
                });
    }

    /**
     * 显示截取后的图片
     */
    private void showImage() {
        // Called from the handler on the main thread, with the bitmap cropAndLayout produced.
        ImageLoader.loadBitmap(bitmap, shareImage);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the cropped bitmap is recycled and the image file at imagePath
        // is deleted.
        super.onDestroy();
        BitmapUtils.recycleBitmaps(bitmap);
        AppShareUtils.deleteFile(imagePath);
    }
    /**
     * 用于执行handler
     */
    static class ShareSuccessHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a message is pending;
         * handleMessage then does nothing.
         */
        WeakReference<Activity> activityRef;

        public ShareSuccessHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StudyShareSuccessActivity activity = (StudyShareSuccessActivity) activityRef.get();
            // Only message 66 is acted on, and only while the activity is still reachable.
            if ((msg.what == 66) && (activity != null)) {
                activity.showImage();
            }
        }
    }
}
