/*
 * Hosts the parent-center page. It takes a page URL from the launch intent or, failing that, from
 * stored preferences, and loads it into an X5 web view with the stored token set as cookies. A
 * JavaScript bridge on that page can open a task video screen. A long press on the web view starts
 * a storage-permission check, and saveQrCode, which needs those permissions, offers to save a
 * bundled QR image to external storage. A toolbar button launches a WeChat mini program, and every
 * call to finish posts a home-update event and can route back to the main screen.
 */
package com.pelnotro.android.module_mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.module_mine.BuildConfig;
import com.pelnotro.android.module_mine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/mine/ParentCenterActivity")
@RuntimePermissions
public class ParentCenterActivity extends BaseActivity {
    /**
     * Log tag used by the JavaScript bridge methods.
     */
    private static final String logTag = "ParentCenterActivity";
    /**
     * Filled from the "parentUrl" extra. When it is empty, initWebView falls back to the value
     * stored under the same key in the "sp_h5_urls" preferences.
     */
    @Autowired
    String parentUrl;
    /**
     * When true, finish opens the main activity route before this screen closes.
     */
    @Autowired(name = "isBackMain")
    boolean backToMain;
    private ImageView backButton;
    private TextView titleView;
    private RoundTextView wechatButton;
    private X5WebView webView;
    private SpringProgressView progressView;
    private NormalSelectionDialog selectionDialog;
    private EmptyLayout emptyLayout;
    private String savedUrl;
    
    @Override
    protected int getLayoutId() {
        return R.layout.aty_parent_center;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads both extras directly, so the fields are set from the intent here as well; a
        // missing "isBackMain" extra gives false.
        backToMain = getIntent().getBooleanExtra("isBackMain", false);
        parentUrl = getIntent().getStringExtra("parentUrl");
        // The views must be bound before titleView and webView are used on the next lines.
        initViews();
        titleView.setText(getResources().getString(R.string.parent_center_activity_title));
        initWebView();
    }
    
    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below a transparent status bar and switches the status-bar icons to
        // dark.
        ImmersionBar.with(this).titleBarMarginTop(R.id.parent_center_toolbar).statusBarColor(R.color.transparent).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }
    
    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        wechatButton = findViewById(R.id.jump_to_wechat);
        webView = findViewById(R.id.parent_center_web);
        progressView = findViewById(R.id.parent_center_progress);
        RelativeLayout contentView = findViewById(R.id.parent_center_parent_rl);
        emptyLayout = findViewById(R.id.parent_center_empty);
        // The empty-state view is bound to the content container, and the same emptyLayout is
        // later handed to the web view client.
        emptyLayout.bindView(contentView);
    
        // Returning false leaves the long press unconsumed, so the web view still gets it after
        // the permission check has been started.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ParentCenterStoragePermissions.checkStoragePermission(ParentCenterActivity.this);
                return false;
            }
        });
    
    }
    
    private void initWebView() {
        // The token is read from the "zjx_data" preferences and is sent only as a cookie, not in
        // the URL.
        String token = new SpHelper(mContext, "zjx_data").getString("token");
        if (StringUtils2.isEmpty(parentUrl)) {
            parentUrl = new SpHelper(mContext, "sp_h5_urls").getString("parentUrl");
        }
        // Remote debugging of web contents is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // With no URL from either source, nothing is loaded and no bridge is added, but the click
        // handlers are still bound below.
        if (!StringUtils2.isEmpty(parentUrl)) {
        
            // The same built URL is used for the cookies, the load and the web client, so all
            // three refer to one address.
            String url = VideoUrlUtils.buildUrl(parentUrl, mContext);
            // Cookies are synced before loadUrl so the first request can carry them.
            syncCookies(url, token, mContext);
            webView.loadUrl(url);
            webView.setWebViewClient(new EmptyLayoutWebViewClient(mContext, emptyLayout, url));
        
            // Registered under the name ZjxAndroidWebView; page scripts can call only the methods
            // marked @JavascriptInterface.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void getJsVideoPath(final String json) {
                    LogUtils.error(logTag, "getJsVideoData===>" + json);
                
                    // Bridge calls do not arrive on the main thread, so the navigation is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Expects string fields videoSrc and coverImg. For example,
                                // {"videoSrc":"a.mp4","coverImg":"c.jpg"} opens the task video
                                // route with path=a.mp4 and coverImg=c.jpg. Invalid JSON or a
                                // missing field throws JSONException, which is only printed, so
                                // nothing opens.
                                JSONObject jsonObject = new JSONObject(json);
                                LogUtils.error(logTag, "path:" + jsonObject.getString("videoSrc"));
                                LogUtils.error(logTag, "coverImg:" + jsonObject.getString("coverImg"));
                                ARouter.getInstance().build("/task/TaskVideoActivity").withString("path", jsonObject.getString("videoSrc")).withString("coverImg", jsonObject.getString("coverImg")).navigation();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                
                }
            
                @JavascriptInterface
                public void getWeChatCode(final String json) {
                    // Only logs the payload; no other action is taken.
                    LogUtils.error(logTag, "getWeChatCode===>" + json);
                }
            }, "ZjxAndroidWebView");
        }
        bindClicks();
    }
    
    /**
     * Sets exactly two cookies for the URL: the token, and appType fixed to "0".
     */
    private void syncCookies(String url, String token, Context context) {
        Map<String, String> cookies = new HashMap<>();
        cookies.put("token", token);
        cookies.put("appType", String.valueOf(0));
        webView.syncCookies(url, cookies, context);
    }
    
    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst ignores further taps for one second after a handled tap, so a quick double
        // tap does not run finish twice.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                finish();
            }
        });
    
        RxView.clicks(wechatButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                openWeChatMiniProgram();
            }
        });
    }
    
    private void openWeChatMiniProgram() {
        // If WeChat is not installed, shows a toast asking the user to install it and stops.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast(mContext, "请先安装微信", 2000);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填写微信小程序原始id
        // Type 0 selects the release version of the mini program.
        req.miniprogramType = 0;
        api.sendReq(req);
    }
    
    /**
     * Runs only once both storage permissions are held, as declared by the PermissionsDispatcher
     * annotation.
     */
    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void saveQrCode() {
        
        showSaveDialog(R.drawable.wx_public_qr_code);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the platform handling, passes the request code and grant results to
        // ParentCenterStoragePermissions.
        ParentCenterStoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }
    
    @OnShowRationale(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showSaveRationale(final PermissionRequest request) {
        // Agree calls proceed, which continues the permission request. Reject calls cancel, which
        // leads to the denied callback.
        new AlertDialog.Builder(this).setTitle(R.string.warmPrompt).setMessage("我们需要获取存储空间，为您存储图片等信息，您是否允许?").setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }
    
    @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        ToastUtils.showShortToast(mContext, getString(R.string.RejectionWillNotBeSaved));
    }
    
    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        // Both buttons only dismiss the dialog, and setCancelable(false) means a button is the
        // only way to close it.
        new android.app.AlertDialog.Builder(this).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false).setMessage("您已经禁止了访问SD卡权限,是否现在去开启").show();
    }
    
    @Override
    public void finish() {
        // Posted on every call to finish, before any navigation.
        BusManager.getBus().post(new UserStatusEvent().setHomeUpdateStatus(1));
        // When the screen was opened with isBackMain true, the main activity route is opened
        // before this screen closes.
        if (backToMain) {
            ARouter.getInstance().build("/app/MainActivity").navigation(this);
        }
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
        // Loading is stopped and JavaScript disabled before history and views are cleared and the
        // view is destroyed, so no script runs during teardown.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    
        super.onDestroy();
    }
    
    /**
     * 展示保存二维码dialog
     */
    private void showSaveDialog(final int resId) {
        // There is a single item, so position 0 is the save action and any other position does
        // nothing.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("保存二维码");
        // Kept in a field so the item listener can dismiss the dialog after saving.
        selectionDialog = new NormalSelectionDialog.Builder(this).setTitleVisible(false).setButtonHeight(50).setWidthRatio(0.9f).setItemTextColor(R.color.color_333333).setItemTextSize(16).setBottomText(getString(R.string.cancel)).setItemClickListener(new ButtonIndexListener() {
            @Override
            public void onButtonClick(Button button, int position) {
                switch (position) {
                    
                    case 0:
                        saveQrImage(resId);
                        selectionDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).setCanceledOnTouchOutside(true).build();
        selectionDialog.setItems(stringList);
        selectionDialog.show();
    }
    
    /**
     * 保存二维码图片到相册
     *
     * @param resId 二维码资源ID
     */
    private void saveQrImage(int resId) {
        // The file name is the app label followed by "wechat". For example, the label "Demo" gives
        // "Demowechat.png" under EXTERNAL_PROJECT_PATH.
        String qrName = getApplicationInfo().loadLabel(getPackageManager()).toString() + "wechat";
        
        File outputFile = new File(AppConstants.EXTERNAL_PROJECT_PATH + "/" + qrName + ".png");
        // Any file from an earlier save is removed through AppShareUtils before the new one is
        // written.
        AppShareUtils.getInstance().deleteFile(outputFile);
        outputFile.getAbsolutePath();
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(outputFile);
            Bitmap qrBitmap = BitmapFactory.decodeResource(getResources(), resId);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
            outStream.flush();
            outStream.close();
            Uri uri = Uri.fromFile(outputFile);
            // The media-scan broadcast asks the system to index the new file so gallery apps can
            // list it.
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri));
            ToastUtils.showShortToast(mContext, "保存到" + outputFile.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.info("Show", e.toString());
        }
        
    }
}
