/*
 * Shows the splash ad link in an X5 WebView, with the stored login token synced into cookies for
 * that URL. initView binds an empty-state layout to the web view, loads the page and wires the
 * toolbar back button. Each call to finish first runs jumpToMain, which sends the user to the
 * guide on a first launch without a token and to the main page otherwise. The inner client keeps
 * http and https links inside the view and shows the error layout when the device is offline.
 */
package com.pelnotro.android.module_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_main.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 加载启动页图片的广告链接
 */
public class SplashWebActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private SpringProgressView progressView;
    private EmptyLayout emptyLayout;
    private X5WebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_web;
    }


    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below the status bar, leaves the navigation bar alone and uses dark
        // status bar icons.
        ImmersionBar
                .with(this)
                .titleBarMarginTop(R.id.splash_web_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);

        progressView = (SpringProgressView) findViewById(R.id.splash_web_progress);
        emptyLayout = (EmptyLayout) findViewById(R.id.splash_web_empty);
        webView = (X5WebView) findViewById(R.id.splash_web_view);

        /*
         * 绑定emptyLayout 和 webView
         */
        emptyLayout.bindView(webView);
        /*
         * 加载网页，封装代码
         */
        loadWebPage();
        bindBackButton();
    }

    private void loadWebPage() {
        SpHelper dataPrefs;
        dataPrefs = new SpHelper(this.mContext, "zjx_data");
        String token = dataPrefs.getString("token");
        // Created before the URL check, so jumpToMain has an intent even when no page is loaded.
        jumpIntent = new Intent();

        String currentUrl = getIntent().getStringExtra("spSplashURL");
        // Settings and progress reporting are attached before the URL is built and loaded.
        WebViewConfigurator.configure(webView, this.mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // The link from the spSplashURL extra is rebuilt by VideoUrlUtils. An empty result stops
        // here, with nothing loaded and no client installed.
        currentUrl = VideoUrlUtils.buildUrl(currentUrl, this.mContext);
        if (StringUtils2.isEmpty(currentUrl)) {
            LogUtils.error("当前url地址为空");
            return;
        } else {
            // Cookies carrying the token are synced for the URL before loadUrl, so the first
            // request can use them.
            loadUrlWithToken(currentUrl, token, this.mContext);
        }
        webView.loadUrl(currentUrl);
        // The client is installed only after loadUrl has been called.
        webView.setWebViewClient(new SplashWebViewClient(mContext, emptyLayout, currentUrl));
    }

    @SuppressLint("CheckResult")
    private void bindBackButton() {
        // Taps within one second of the first are ignored; a tap finishes the page, and the finish
        // override then routes onward.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBackClick((Unit) o);
                    }

                    public void onBackClick(Unit id) throws Exception {
                        //点击返回关闭页面
                        SplashWebActivity.this.finish();
                    }
                });
    }

    //加载Url并把token传给H5
    private void loadUrlWithToken(String url, String token, Context context) {
        Map<String, String> verticalMap = new HashMap<>();
        verticalMap.put("token", token);
        // Whatever value was read from zjx_data is passed on unchanged under the key token.
        webView.syncCookies(url, verticalMap, context);
    }

    @Override
    public void finish() {
        // Navigation starts before super.finish, so the next page opens as this one closes.
        jumpToMain();
        super.finish();
    }

    private SpHelper firstOpenPrefs, dataPrefs;
    private Intent jumpIntent;

    public void jumpToMain() {
        firstOpenPrefs = new SpHelper(this.mContext,"zjx_is_first_open");
        dataPrefs = new SpHelper(this.mContext, "zjx_data");
        // Forces the status bar back before leaving.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        boolean isFirstOpen = firstOpenPrefs.getBoolean("isFirstOpen", true);

        // Same routing as the splash page, but without the user-info fetch. Example: first launch
        // with no token → GuideActivity, and the flag is cleared; any later launch, or one with a
        // token → MainActivity.
        if (isFirstOpen&&StringUtils2.isEmpty(dataPrefs.getString("token"))) {
            firstOpenPrefs.putBoolean("isFirstOpen", false);
            jumpIntent.setClass(this, GuideActivity.class);
        } else {
            //直接跳转到主页
            jumpIntent.setClass(this, MainActivity.class);
        }
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(jumpIntent);
        // No animation on API 28 and above, a slide to the left below it.
        if (Build.VERSION.SDK_INT >= 28) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    public class SplashWebViewClient extends EmptyLayoutWebViewClient {

        public SplashWebViewClient(Context context, EmptyLayout errorLayout, String url) {
            super(context, errorLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // http and https links load in this same view; returning false for other schemes
            // leaves them to the WebView's default handling.
            if (s.startsWith("http://") || s.startsWith("https://")) {// 根据协议的参数，判断是否是所需要的url
                webView.loadUrl(s);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only when offline is the page blanked and the error layout shown, with background
            // -1, which is opaque white. The emptyLayout and webView checked here are the
            // activity's fields, not the callback's view.
            if (!NetworkUtils.isConnected()) {
                view.loadUrl("about:blank");
                if (emptyLayout != null && webView != null) {
                    emptyLayout.showError();
                    emptyLayout.setBackgroundColor(-1);
                }
            }
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
            // super runs after cancel, so the decision to stop loading is already made.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops loading, turns off JavaScript and clears history, content and child views before
        // destroy, all ahead of super.onDestroy.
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
}
