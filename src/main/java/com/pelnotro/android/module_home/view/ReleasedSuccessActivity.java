/*
 * Shows the screen after a dubbing release, with four share buttons and two buttons that close it.
 * initView binds the views, then initShare builds one ShareAction from the name, shareUrl and desc
 * intent extras before the click handlers are attached. Each share button checks that the target
 * app is installed and shares through a fixed snsPlatforms position. Every finish() call posts a
 * ReleasedDubEvent with release success 1 on the app bus, and onActivityResult forwards results to
 * UMShareAPI so share callbacks arrive.
 */
package com.pelnotro.android.module_home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.ReleasedDubEvent;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_home.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ReleasedSuccessActivity extends BaseActivity {

    private TextView shareWechatView;
    private TextView shareMomentsView;
    private TextView shareQqView;
    private TextView shareZoneView;
    private TextView cancelView;
    private RoundTextView confirmButton;

    /**
     * Built once in prepareShare and reused by all four share buttons; their handlers return early
     * while it is null.
     */
    private ShareAction shareAction;

    UMShareAPI shareApi = null;
    /**
     * Every SHARE_MEDIA value except GENERIC in enum order; the click handlers read fixed
     * positions 4, 5, 7 and 8 from it.
     */
    public ArrayList<SnsPlatform> snsPlatforms = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_released_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindViews();
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        shareWechatView = findViewById(R.id.released_success_wechat);
        shareMomentsView = findViewById(R.id.released_success_wechatpyq);
        shareQqView = findViewById(R.id.released_success_qq);
        shareZoneView = findViewById(R.id.released_success_zone);
        cancelView = findViewById(R.id.released_success_cancel);
        confirmButton = findViewById(R.id.released_success_btn);

        // initShare runs before setClickListeners so shareAction and snsPlatforms are ready before
        // any click can be handled.
        initShare();
        setClickListeners();
    }

    /**
     * 初始化分享相关内容
     */
    private void initShare() {
        shareApi = UMShareAPI.get(this);
        initSnsPlatforms();
        // A missing extra comes back as null; prepareShare turns null or empty values into empty
        // strings.
        String dubbingTitle = getIntent().getStringExtra("name");
        String shareUrl = getIntent().getStringExtra("shareUrl");
        String desc=getIntent().getStringExtra("desc");
        prepareShare(shareUrl, dubbingTitle,desc);
    }

    /**
     * 设置监听事件
     */
    @SuppressLint("CheckResult")
    private void setClickListeners() {
        //微信分享
        RxView.clicks(shareWechatView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // throttleFirst passes only the first click in each second, so a quick double tap
                // shares once.
                if (shareAction == null) {
                    return;
                }
                if (!shareApi.isInstall(ReleasedSuccessActivity.this, snsPlatforms.get(7).mPlatform)) {
                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                } else {
                    shareAction.setPlatform(snsPlatforms.get(7).mPlatform).setCallback(shareListener).share();
                }
            }
        });
        //朋友圈
        RxView.clicks(shareMomentsView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (shareAction == null) {
                    return;
                }
                // Moments needs the same app as the WeChat button, so it checks index 7 but shares
                // through index 8.
                if (!shareApi.isInstall(ReleasedSuccessActivity.this, snsPlatforms.get(7).mPlatform)) {
                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                } else {
                    shareAction.setPlatform(snsPlatforms.get(8).mPlatform).setCallback(shareListener).share();
                }
            }
        });
        //qq
        RxView.clicks(shareQqView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (shareAction == null) {
                    return;
                }
                if (!shareApi.isInstall(ReleasedSuccessActivity.this, snsPlatforms.get(5).mPlatform)) {
                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                } else {
                    shareAction.setPlatform(snsPlatforms.get(5).mPlatform).setCallback(shareListener).share();
                }
            }
        });
        //qq空间
        RxView.clicks(shareZoneView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (shareAction == null) {
                    return;
                }
                // The not-installed toast shows only when neither index 5 nor index 4 reports
                // installed; if either app is present, the share goes through index 4.
                if (!shareApi.isInstall(ReleasedSuccessActivity.this, snsPlatforms.get(5).mPlatform) && !shareApi.isInstall(ReleasedSuccessActivity.this, snsPlatforms.get(4).mPlatform)) {
                    ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                } else {
                    shareAction.setPlatform(snsPlatforms.get(4).mPlatform).setCallback(shareListener).share();
                }
            }
        });
        //取消
        RxView.clicks(cancelView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Cancel and confirm both just close the screen; the overridden finish posts the
                // release event in either case.
                finish();
            }
        });
        //确定
        RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish(), so every path that calls finish, both buttons included,
        // notifies subscribers with setReleaseSuccess(1).
        BusManager.getBus().post(new ReleasedDubEvent().setReleaseSuccess(1));
    }

    /**
     * 分享回调
     */
    private UmShareListener shareListener = new UmShareListener(this) {
        // This screen has no share dialog, so start and cancel need no handling.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // super.onResult runs the shared listener's own handling before the success toast.
            super.onResult(platform);
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_success_text));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.error(t);
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 初始化友盟分享所需的data
     */
    private void initSnsPlatforms() {
        // Cleared first so a repeated call keeps the fixed indices stable.
        snsPlatforms.clear();
        for (final SHARE_MEDIA e : SHARE_MEDIA.values()) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                snsPlatforms.add(e.toSnsPlatform());
            }
        }
    }

    /**
     * 准备分享的内容
     */
    private void prepareShare(String mShareUrl, String title,String description) {
        // If the intent had no shareUrl, the UMWeb is built with an empty URL rather than null;
        // title and description get the same treatment.
        if (TextUtils.isEmpty(mShareUrl)) {
            mShareUrl = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        UMWeb mediaToShareForUmengShare = new UMWeb(mShareUrl);
        mediaToShareForUmengShare.setTitle(title);
        // The thumbnail is always the bundled share_thumb_icon drawable and is not taken from the
        // intent.
        mediaToShareForUmengShare.setThumb(new UMImage(mContext, R.drawable.share_thumb_icon));
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        mediaToShareForUmengShare.setDescription(description);
        shareAction = new ShareAction(mActivity);
        shareAction.withMedia(mediaToShareForUmengShare);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets Umeng deliver the external app's result to shareListener; shareApi is
        // set in initShare, so it is null only if initView has not run.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
