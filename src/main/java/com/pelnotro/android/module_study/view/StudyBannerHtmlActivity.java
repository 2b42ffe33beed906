/*
 * Shows a banner's web page in an embedded WebView, with a toolbar title, a progress bar and an
 * empty layout. initView binds the views, then loadPage reads the title and htmlUrl intent extras.
 * It expands the URL through VideoUrlUtils, writes the stored login token into the WebView cookies
 * and loads the page. BannerWebViewClient keeps http and https navigation inside the same view and
 * cancels loads that hit certificate errors. A JavaScript bridge lets the page open the main
 * screen, the back button closes the activity, and onDestroy tears the WebView down before the
 * base class runs.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_study.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 描述: Banner对应的H5界面
 */
public class StudyBannerHtmlActivity extends BaseActivity {
    //返回按钮
    private ImageView backButton;
    //标题栏
    private TextView titleView;
    //进度条
    private SpringProgressView progressView;
    //显示页面的WebView
    private X5WebView webView;
    //加载空白布局
    private EmptyLayout emptyLayout;
    //界面标题
    private String pageTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_banner_html;
    }

    /**
     * Binds the empty layout to the WebView before loadPage, which needs both views in place to
     * build the client around them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        progressView = findViewById(R.id.study_banner_progress);
        webView = findViewById(R.id.study_banner_web);
        emptyLayout = findViewById(R.id.study_banner_empty);
        emptyLayout.bindView(webView);
        loadPage();
    }

    /**
     * 初始化UI，显示网页
     */
    private void loadPage() {
        // The token is read from the "zjx_data" preferences under "token", the same file and key
        // the practice screen uses, and is later written into the WebView cookies for the page
        // URL.
        SpHelper mSpHelper = new SpHelper(mContext, "zjx_data");
        String token = mSpHelper.getString("token");
        // The title extra is shown unchanged; this client, unlike the practice screen's, never
        // replaces it with the page's own title.
        pageTitle = getIntent().getStringExtra("title");
        String htmlUrl = getIntent().getStringExtra("htmlUrl");
        titleView.setText(pageTitle);
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // The raw htmlUrl is expanded by VideoUrlUtils, and only an empty result stops the load.
        String url = VideoUrlUtils.buildUrl(htmlUrl, mContext);
        //Url地址为空
        if (StringUtils2.isEmpty(url)) {
            // Returning here also skips the back-click binding and the JavaScript bridge below, so
            // the toolbar back button then has no handler.
            LogUtils.error("\u5f53\u524durl\u5730\u5740\u4e3a\u7a7a");
            return;
        }
        // Cookies are synced before loadUrl so that the first request for the page already carries
        // the token cookie.
        loadUrlWithToken(url, token, mContext);
        webView.loadUrl(url);
        webView.setWebViewClient(new BannerWebViewClient(mContext, emptyLayout, url));
        bindBackClick();
        // The page calls goStudy on the object exposed as ZjxAndroidWebView; bridge methods run
        // off the UI thread, so the navigation to the main activity with position 2 is posted
        // through runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goStudy() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //跳转到主界面
                        ARouter.getInstance().build("/app/MainActivity").withInt("position", 2).navigation();
                    }
                });
            }
        }, "ZjxAndroidWebView");
    }

    /**
     * 同步带Token的Cookie
     *
     * @param url   页面地址
     * @param token 用户TOKEN
     */
    private void loadUrlWithToken(String url, String token, Context context) {
        // syncCookies gets a single entry keyed "token" for this URL, holding whatever value the
        // preferences returned.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        webView.syncCookies(url, params, context);
    }

    /**
     * 用于设置当前Activity的状态栏
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_banner_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 绑定返回按钮的点击
     */
    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // throttleFirst lets only the first tap in each one-second window through, so quick
        // repeated taps call finish once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops loading and disables JavaScript before clearing and destroying the view, all
        // before super.onDestroy while the activity still holds the WebView.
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
     * Inner class, so each instance holds the activity; it adds URL routing and error logging on
     * top of EmptyLayoutWebViewClient.
     */
    public class BannerWebViewClient extends EmptyLayoutWebViewClient {

        public BannerWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b = false;
            // Only http and https links are loaded into this same view and reported as handled;
            // any other scheme, such as tel:, returns false and is left to the WebView's default
            // handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                b = true;
            }
            return b;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Logged after the base class has processed the error.
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling first stops the load of a page whose certificate fails, before the base
            // class is told about the error.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // HTTP errors get only the base class handling.
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

        }

    }

}
