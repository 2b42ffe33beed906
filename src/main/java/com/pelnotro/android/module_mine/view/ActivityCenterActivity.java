/*
 * Hosts the web-based activity center in an X5 web view and bridges it to native code. At start it
 * builds the page URL from a stored key plus the activityStatus extra, syncs the saved token as a
 * cookie and loads the page. It then registers a JavaScript object through which the page can set
 * the toolbar title or open a full-screen video player; if no URL could be built, no object is
 * registered. Back, from the toolbar or the hardware key, steps back in web history and asks the
 * page to refresh, or else posts a home-refresh event and closes. A flag blocks further player
 * launches until the player returns a set result code.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.bean.ActivityCenterBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCenterActivity extends BaseActivity {

    private static final String TAG = "ActivityCenterActivity";
    private View backButton;
    private TextView titleView;
    private EmptyLayout emptyLayout;
    private SpringProgressView progressView;
    private X5WebView webView;
    /**
     * True while the page may open the player. It is set false on the first request and set true
     * again only when the JSON fails to parse or the player returns result code 100009, so any
     * other result leaves it false.
     */
    private boolean canOpenPlayer = true;
    /**
     * One Intent reused for every player launch, with its extras overwritten each time.
     */
    private Intent playerIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center_activity;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.activity_center_activity_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters: views must be looked up before initJsBridge configures and loads the web
        // view, and before bindBackClick reads backButton.
        initViews();
        initJsBridge();
        bindBackClick();
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        progressView = findViewById(R.id.activity_center_activity_web_progress);
        emptyLayout = findViewById(R.id.activity_center_activity_empty);
        webView = findViewById(R.id.activity_center_activity_web);
        emptyLayout.bindView(webView);
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // Only the first click per second reaches handleBack, so a double tap cannot step back
        // twice.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        handleBack();
                    }
                });
    }

    /**
     * 网页可后退时后退并调用JumpTypePage()，否则通知主页刷新并关闭页面
     */
    private void handleBack() {
        // Without a connection, back closes at once and skips both web history and the home
        // refresh event.
        if (!NetworkUtils.isConnected()) {
            finish();
            return;
        }

        if (webView != null && webView.canGoBack()) {
            // JumpTypePage is evaluated right after goBack is requested so the page can refresh
            // its data; the callback only logs.
            webView.goBack();
            String executeJsFunction = "javascript:JumpTypePage()";
            webView.evaluateJavascript(executeJsFunction, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {
                    LogUtils.error(TAG, "JSTransferToast===>返回刷新数据的方法");
                }
            });
            return;
        }

        //设置需要立即刷新主页数据
        UserStatusEvent userStatusEvent = new UserStatusEvent();
        // Status 1 marks that the home screen should reload its data, and the event is posted on
        // the shared bus before this screen finishes.
        userStatusEvent.setHomeUpdateStatus(1);
        BusManager.getBus().post(userStatusEvent);

        finish();
    }

    private void initJsBridge() {

        playerIntent = new Intent();
        // loadActivityUrl returns true when no URL could be built, and then no bridge is added.
        boolean isUrlEmpty = loadActivityUrl();
        if (isUrlEmpty) return;

        // Registered under the name ZjxAndroidWebView, so page script calls
        // window.ZjxAndroidWebView.JumpFullScreenVideoPlayer(json) or SetTitleNameMethods(json).
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void JumpFullScreenVideoPlayer(String json) {//全屏播放网页传来的视频
                LogUtils.error(TAG, "json:" + json);
                // JavascriptInterface methods run off the main thread, so the flag is tested and
                // cleared here and the launch is posted to the UI thread.
                if (canOpenPlayer) {
                    canOpenPlayer = false;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCenterBean videoBean;
                            try {
                                // Malformed JSON is caught and treated the same as a null result.
                                videoBean = GsonHolder.getGson().fromJson(json, ActivityCenterBean.class);
                            } catch (JsonParseException e) {
                                videoBean = null;
                            }
                            if (videoBean == null) {
                                // Resetting the flag lets the page try again after bad input.
                                canOpenPlayer = true;
                                return;
                            }
                            // The player receives the video address, cover image, name and id as
                            // string extras, with the numeric id converted by String.valueOf.
                            playerIntent.setClass(mContext, ActivityCenterFullPlayerActivity.class);
                            playerIntent.putExtra("path", videoBean.getVideoUrl());
                            playerIntent.putExtra("coverImg", videoBean.getCoverUrl());
                            playerIntent.putExtra("videoName", videoBean.getVideoName());
                            playerIntent.putExtra("videoId", String.valueOf(videoBean.getId()));
                            new ActivityResultHelper(mActivity).startForResult(playerIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    // Only result code 100009 re-enables launching; any other
                                    // code, a plain cancel included, keeps later requests ignored.
                                    if (resultCode == 100009) {
                                        canOpenPlayer = true;
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @JavascriptInterface
            public void SetTitleNameMethods(String json) {
                LogUtils.error(TAG, "json:" + json);
                // The title view may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jusonObject = new JSONObject(json);
                            // Expects an object with a setTitleName field; for example
                            // {"setTitleName":"Summer"} sets the toolbar to Summer. Bad JSON or a
                            // missing field throws JSONException, which is printed and leaves the
                            // title unchanged.
                            String titleName = jusonObject.getString("setTitleName");
                            LogUtils.error(TAG, "titleName:" + titleName);
                            titleView.setText(titleName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }, "ZjxAndroidWebView");
    }

    private boolean loadActivityUrl() {
        // The value is -1 when the launching intent has no activityStatus. It is appended as a
        // query parameter: a stored key page.html with status 2 becomes page.html?activityStatus=2
        // before buildUrl runs.
        int activityStatus = getIntent().getIntExtra("activityStatus", -1);
        SpHelper spHelper = new SpHelper(mContext, "sp_h5_urls");
        String urlKey = spHelper.getString("activityUrl");
        String urlKeyTemp = urlKey + "?activityStatus=" + activityStatus;
        SpHelper dataHelp = new SpHelper(mContext, "zjx_data");
        String token = dataHelp.getString("token");
        String freeUrlValue = VideoUrlUtils.buildUrl(urlKeyTemp, mContext);
        // The cookie sync runs before the empty check, so it happens even when loading is then
        // skipped.
        loadUrlWithToken(freeUrlValue, token, mContext);
        if (StringUtils2.isEmpty(freeUrlValue)) {
            LogUtils.error(TAG, "free url is null");
            return true;
        }

        // Configuration, chrome client, page load and web client are only set up once a non-empty
        // URL exists.
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        webView.loadUrl(freeUrlValue);
        webView.setWebViewClient(new ActivityCenterWebViewClient(mContext, emptyLayout, freeUrlValue));
        return false;
    }

    /**
     * 为url同步带有token的cookie
     */
    private void loadUrlWithToken(String url, String token, Context context) {
        Map<String, String> headerValue = new HashMap<>();
        headerValue.put("token", token);
        // Builds the same single-entry token map as the about screen, so syncCookies gets just the
        // token for this URL.
        webView.syncCookies(url, headerValue, context);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and JavaScript disabled before the web view is cleared and destroyed,
        // all before super.onDestroy.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; repeats while the key is held fall
        // through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
        ) {
            handleBack();
            // Consuming the event stops the default back action, which would close the screen
            // without the history step or the refresh event.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same link, error and SSL handling as the about screen's client, and also logs
     * cookies when a page finishes.
     */
    public class ActivityCenterWebViewClient extends EmptyLayoutWebViewClient {

        public ActivityCenterWebViewClient(Context mContext, EmptyLayout emptyLayout, String url) {
            super(mContext, emptyLayout, url);
        }

        /**
         * Only logs whether the finished page has a cookie, showing *** in place of its value; the
         * base class's onPageFinished is not called.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，获取cookie
            String cookie = CookieManager.getInstance().getCookie(url);
            LogUtils.error(TAG, "getCookies:" + (cookie == null ? "null" : "***"));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links load in this view; other schemes return false and follow the web view's
            // default handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // http/https链接在当前WebView中加载
                view.loadUrl(url);
                return true;
            } else {
                // 其他链接交给WebView默认处理
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Logs the code and description after the base class has handled the error.
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // A certificate error cancels the load, and the base class is still told afterwards.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // HTTP errors go straight to the base class with no extra handling here.
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

}
