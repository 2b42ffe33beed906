/*
 * Shows a share dialog for an image file whose path arrives in the launching intent and sends that
 * image through Umeng to the platform the user taps. On success it opens StudyShareSuccessActivity
 * with the same path and top height. initView reads the extras, builds and shows the dialog, then
 * decodes the image into shareAction. Every outcome of a share (success, error, cancel) dismisses
 * the dialog, and any dismissal finishes the activity. onActivityResult and onDestroy pass results
 * to UMShareAPI and release it, and onDestroy also recycles the decoded bitmap.
 */
package com.pelnotro.android.module_study.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.module_study.R;

import java.util.ArrayList;

/**
 * 分享弹出界面
 */

public class AssessmentShareActivity extends BaseActivity {
    /**
     * Image path from the "sharePath" extra; it is passed on unchanged as "path" to the success
     * screen.
     */
    private String sharePath;
    /**
     * Read from the "topHeight" extra (default 0) and only passed through to the success screen.
     */
    private int topHeight;
    /**
     * Created in initView before any share callback can fire, so onResult can always fill it in.
     */
    private Intent resultIntent;
    private ShareAction shareAction;
    private ShareDialog shareDialog;
    /**
     * Kept only so onDestroy can recycle it.
     */
    private Bitmap shareBitmap;
    /**
     * 友盟
     */
    UMShareAPI umShareApi = null;
    /**
     * Filled by loadPlatforms; onShare picks entries by fixed index, so their meaning depends on
     * the fill order.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        resultIntent = new Intent();
        sharePath = getIntent().getStringExtra("sharePath");
        topHeight = getIntent().getIntExtra("topHeight", 0);

        // The dialog is shown before the image is prepared. Until then shareAction is null, and it
        // stays null when no sharePath was passed. While it is null, every tap except close is
        // ignored.
        setupShare();

        prepareShareImage();

    }

    /**
     * UMShareAPI and the platform list must exist before the dialog is shown, because tap handling
     * calls isInstall and indexes into platforms.
     */
    private void setupShare() {
        umShareApi = UMShareAPI.get(this);
        // 添加平台
        loadPlatforms();
        // 展示分享界面
        showShareDialog();
        // showShareDialog only builds the dialog; it becomes visible here.
        shareDialog.show();
    }

    /**
     * Clears first so a repeat call cannot duplicate entries; the list keeps every SHARE_MEDIA
     * constant except GENERIC, in values() order.
     */
    private void loadPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }


    @Override
    protected void setStatusBar() {
        // Pushes share_activity_ll below the status bar and switches to dark status-bar icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.share_activity_ll)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    /**
     * BitmapFactory.decodeFile returns null when the file cannot be decoded. The same UMImage is
     * set as its own thumbnail, and shareAction is bound to mActivity with that image attached.
     */
    private void prepareShareImage() {
        // 分享准备
        if (sharePath != null) {
            shareBitmap = BitmapFactory.decodeFile(sharePath);
            UMImage shareImage = new UMImage(this, shareBitmap);
            shareImage.setThumb(shareImage);
            // 初始化分享对象
            shareAction = new ShareAction(mActivity);

            shareAction.withMedia(shareImage);
        }
    }

    /**
     * 创建分享弹框
     */
    private void showShareDialog() {
        // Not cancelable, so back or outside taps do not close it; only id 10 or a share callback
        // dismisses it.
        shareDialog = new ShareDialog.Builder(this)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int id) {
                        if (shareAction != null || id == 10) {
                            switch (id) {
                                case 4: {
                                    // Each share case first asks UMShareAPI whether the app at a
                                    // fixed index is installed and shows a 2000 ms toast if not.
                                    // Otherwise it sets the platform, attaches shareListener and
                                    // starts the share.
                                    if (!umShareApi.isInstall(AssessmentShareActivity.this, platforms.get(5).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(4).mPlatform)
                                                .setCallback(shareListener).share();
                                    }
                                    break;
                                }
                                case 5: {
                                    if (!umShareApi.isInstall(AssessmentShareActivity.this, platforms.get(5).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(5).mPlatform)
                                                .setCallback(shareListener).share();
                                    }
                                    break;
                                }
                                case 7: {
                                    if (!umShareApi.isInstall(AssessmentShareActivity.this, platforms.get(7).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(7).mPlatform)
                                                .setCallback(shareListener).share();
                                    }
                                    break;
                                }
                                case 8: {
                                    if (!umShareApi.isInstall(AssessmentShareActivity.this, platforms.get(7).mPlatform)) {
                                        ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    } else {
                                        shareAction.setPlatform(platforms.get(8).mPlatform)
                                                .setCallback(shareListener).share();
                                    }
                                    break;
                                }
                                // Close: dismissing triggers the dismiss listener, which finishes
                                // the activity.
                                case 10: {
                                    if (shareDialog != null && shareDialog.isShowing()) {
                                        shareDialog.dismiss();
                                    }
                                    break;
                                }
                                // Any other id is ignored.
                                default:
                                    break;
                            }
                        }
                    }
                })
                .build();
        // Ties the activity's lifetime to the dialog: every dismiss path ends in finish().
        shareDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // no_anim for both directions, so the screen closes without a transition.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    /**
     * Callbacks for shareAction; each one dismisses the dialog if it is showing, which also closes
     * this activity.
     */
    private UmShareListener shareListener = new UmShareListener(this) {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The base UmShareListener handling runs before this screen reports success.
            super.onResult(share_media);
            ToastUtils.showShortToast(mContext, "分享成功");
            MobclickAgent.onEvent(AssessmentShareActivity.this, "app_readTestSuccess_click");

            // Opens the success screen with the same image path and top height.
            resultIntent.setClass(mContext, StudyShareSuccessActivity.class);
            resultIntent.putExtra("path",sharePath);
            resultIntent.putExtra("topHeight",topHeight);
            startActivity(resultIntent);

            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Logs the throwable and shows a failure toast, and no success screen is opened.
            LogUtils.error(throwable);
            ToastUtils.showShortToast(mContext, "分享失败");
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancelled share closes the screen without a toast.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // umShareApi is only set in setupShare, so the null check covers results that arrive
        // before it.
        if (umShareApi != null) {
            umShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (umShareApi != null) {
            umShareApi.release();
        }
        // Recycles only when an image was actually decoded.
        if (shareBitmap!=null){
            BitmapUtils.recycleBitmaps(shareBitmap);
        }
    }
}
