/*
 * Captures a shareable image and sends it, through the share SDK, to a social platform picked from
 * a bottom-sheet dialog. newInstance stores an image URL and onCreate reads it back. onCreateView
 * inflates the sheet, obtains the UMShareAPI instance, builds the platform list and loads the URL
 * into shareImage. On each button click, onClick renders scrollView into shareBitmap and wraps it
 * as the share media; it then either shares to the chosen platform, reporting through
 * shareListener, or dismisses. onDismiss recycles the bitmap and clears the cached image for the
 * URL.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ScreenshotUtil;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.module_growtree.R;

import java.util.ArrayList;

/**
 * @descritpion:作品分享
 */
public class GrowShareFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String imageUrl;
    private Dialog dialog;
    private ImageView shareImage;
    private NestedScrollView scrollView;
    private TextView wechatButton, wechatMomentsButton, qqButton, qzoneButton, cancelButton;
    private Bitmap shareBitmap;
    /**
     * Set in onCreateView and null before that, which is why onActivityResult checks it.
     */
    UMShareAPI umShareApi= null;
    /**
     * Filled by initSharePlatforms in SHARE_MEDIA declaration order, minus GENERIC. onClick reads
     * fixed positions from it, so what those positions hold depends on that order.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private ShareAction shareAction;

    public GrowShareFragment() {
    }

    public static GrowShareFragment newInstance(String imageUrl) {
        GrowShareFragment fragment = new GrowShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_bottom_layout, container, false);
        initViews(view);
        umShareApi = UMShareAPI.get(context);
        initSharePlatforms();
        ImageLoader.loadImage(imageUrl, shareImage);
        return view;
    }

    private void initSharePlatforms() {
        // Cleared first so that a repeated onCreateView does not append a second copy and shift
        // the positions onClick relies on.
        platforms.clear();
        for (SHARE_MEDIA e : com.umeng.socialize.bean.SHARE_MEDIA.values()) {
            // Compares by toString and skips only the GENERIC constant; every other constant is
            // added once.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    private void initViews(View view) {
        shareImage = view.findViewById(R.id.grow_tree_share_iv);
        scrollView = view.findViewById(R.id.grow_tree_share_scroll);
        // The scroll view is also a click target, and tapping it dismisses the dialog in onClick.
        scrollView.setOnClickListener(this);
        wechatButton = view.findViewById(R.id.share_wechat_tv);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton = view.findViewById(R.id.share_wechatmoments_tv);
        wechatMomentsButton.setOnClickListener(this);
        qqButton = view.findViewById(R.id.share_qq_tv);
        qqButton.setOnClickListener(this);
        qzoneButton = view.findViewById(R.id.share_qzone_tv);
        qzoneButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.share_cancle_tv);
        cancelButton.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is full width and full height with bottom gravity, and tapping outside or
        // pressing back cancels it.
        dialog = new Dialog(context, R.style.bottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_bottom_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Every outcome except onStart closes the dialog. Success and failure also show a short toast,
     * and failure logs the throwable.
     */
    private com.pelnotro.android.lib_common.listener.UmShareListener shareListener = new com.pelnotro.android.lib_common.listener.UmShareListener(context) {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            super.onResult(platform);
            dialog.dismiss();
            ToastUtils.showShortToast(context,"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog.dismiss();
            LogUtils.error(t);
            ToastUtils.showShortToast(context,"分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog.dismiss();
        }
    };

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The scroll view is made visible only for the capture and is hidden again once the share
        // image is built.
        scrollView.setVisibility(View.VISIBLE);
        // An OutOfMemoryError triggers one more attempt. If that also fails, shareBitmap keeps
        // whatever it held before this click.
        try {
            shareBitmap = ScreenshotUtil.getInstance().scrollViewToBitmap(scrollView, 0,
                    -1);
        } catch (OutOfMemoryError e) {
            try {
                shareBitmap = ScreenshotUtil.getInstance().scrollViewToBitmap(scrollView, 0,
                        -1);
            } catch (OutOfMemoryError ignored) {

            }
        }
        // The image serves as its own thumbnail. A new ShareAction is built on every click,
        // including cancel and scroll taps that only dismiss.
        UMImage image = new UMImage(context, shareBitmap);
        image.setThumb(image);
        shareAction = new ShareAction(baseActivity);
        shareAction.withMedia(image);
        scrollView.setVisibility(View.GONE);
        // Each platform button first checks that the target app is installed, using a fixed
        // position in platforms, and shows a two-second toast when it is not. Otherwise it shares
        // to an entry taken from platforms, with shareListener as the callback.
        if (i == R.id.share_wechat_tv) {
            if (!umShareApi.isInstall(baseActivity, platforms.get(7).mPlatform)) {
                ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_wechat), 2000);
            } else
                shareAction.setPlatform(platforms.get(7).mPlatform).setCallback(shareListener).share();
        } else if (i == R.id.share_wechatmoments_tv) {
            if (!umShareApi.isInstall(baseActivity, platforms.get(7).mPlatform)) {

                ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_wechat), 2000);
            } else
                shareAction.setPlatform(platforms.get(8).mPlatform).setCallback(shareListener).share();
        } else if (i == R.id.share_qq_tv) {
            if (!umShareApi.isInstall(baseActivity, platforms.get(5).mPlatform)) {
                ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_QQ), 2000);
            } else
                shareAction.setPlatform(platforms.get(5).mPlatform).setCallback(shareListener).share();
        } else if (i == R.id.share_qzone_tv) {
            // Here the toast appears only when neither checked platform is installed; one of the
            // two being present is enough to go on to the share.
            if (!umShareApi.isInstall(baseActivity, platforms.get(5).mPlatform)&&!umShareApi.isInstall(baseActivity, platforms.get(4).mPlatform)) {
                ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_QQ), 2000);
            } else
                shareAction.setPlatform(platforms.get(4).mPlatform).setCallback(shareListener).share();
        } else if (i == R.id.share_cancle_tv) {
            dialog.dismiss();
        } else if (i == R.id.grow_tree_share_scroll) {
            dialog.dismiss();
        }
    }

    /**
     * Results are passed on to the share SDK once umShareApi exists, so the SDK sees share flows
     * that come back through an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(umShareApi!=null) {
            umShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on every dismissal path, including cancel, outside taps and the share callbacks. The
     * capture bitmap and the cached image are therefore released before the base class handles the
     * dismiss.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        BitmapUtils.recycleBitmaps(shareBitmap);
        AppShareUtils.clearCache(imageUrl);
        super.onDismiss(dialog);
    }
}
