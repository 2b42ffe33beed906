/*
 * Shows a homework result page in an X5 WebView, reusing the homework layout and its view ids. The
 * flow matches TaskHomeWorkActivity: views are found, the "taskShowResultUrl" extra is expanded,
 * the stored token is synced as a cookie, the page loads, and ResultWebClient is installed. Here
 * the JavaScript bridge, exposed as "ZjxAndroidWebView", offers only backTaskDetailPage, which
 * lets the page close this activity. onDestroy dismantles the WebView before the base class runs.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module_task.R;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 显示作业的结果
 */
@Route(path = "/task/TaskShowResultHtmlActivity")
public class TaskShowResultHtmlActivity extends BaseActivity {
    private static final String TAG = "TaskShowResultHtmlActivity";
    private ImageView backButton;
    private TextView titleView;
    private SpringProgressView progressView;
    private X5WebView webView;
    private EmptyLayout emptyLayout;
    /**
     * Last accepted page title, kept when a later page reports an empty or blank one.
     */
    private String pageTitle;

    @Override
    protected int getLayoutId() {
        // Same layout as the homework screen, so every view id below comes from it.
        return R.layout.activity_task_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        initWebView();
        bindBackClick();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.task_home_include).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        progressView = findViewById(R.id.task_home_progress);
        webView = findViewById(R.id.task_home_web);
        emptyLayout = findViewById(R.id.task_home_empty);
        emptyLayout.setClickable(true);
        emptyLayout.bindView(webView);

    }

    private void initWebView() {
        WebViewConfigurator.configure(webView, mContext);
        String url = getIntent().getStringExtra("taskShowResultUrl");
        SpHelper spHelper = new SpHelper(mContext, "zjx_data");
        String token = spHelper.getString("token");
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // The URL is expanded before the empty check, so only buildUrl's result decides whether
        // loading goes ahead.
        url = VideoUrlUtils.buildUrl(url, mContext);

        if (StringUtils2.isEmpty(url)) {
            LogUtils.error("当前url地址为空");
            // Returning here leaves no web client and no bridge, so the page stays blank and
            // script cannot close the screen.
            return;
        }
        // Syncing cookies first lets the initial request carry the login token.
        loadUrlWithToken(url, token, mContext);
        webView.loadUrl(url);

        webView.setWebViewClient(new ResultWebClient(mContext, emptyLayout, url));
        // Page script calling ZjxAndroidWebView.backTaskDetailPage(msg) logs the message and
        // finishes this activity, which returns the user to the previous screen.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void backTaskDetailPage(String msg) {
                LogUtils.error(TAG, "backTaskDetailPage:" + msg);
                finish();
            }
        }, "ZjxAndroidWebView");
    }


    /**
     * Loads nothing itself: it passes the token as the single cookie pair to syncCookies for this
     * URL.
     */
    private void loadUrlWithToken(String url, String token, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        webView.syncCookies(url, params, context);
    }

    /**
     * Inner class so page loads can update the activity's title fields.
     */
    public class ResultWebClient extends EmptyLayoutWebViewClient {

        public ResultWebClient(Context context, EmptyLayout emptyLayout, String renderUrl) {
            super(context, emptyLayout, renderUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Titles update only when non-empty, not "about:blank", and the network is connected.
            // Otherwise the previous value is shown again, which is null until some page
            // qualifies.
            if (!StringUtils2.isEmpty(view.getTitle()) && !view.getTitle().equals("about:blank") && NetworkUtils.isConnected()) {
                pageTitle = view.getTitle();
            }
            titleView.setText(pageTitle);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // http and https links stay in this WebView and count as handled. Other schemes return
            // false and go to default handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                result = true;
                view.loadUrl(url);
            }
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling aborts loading a page whose certificate failed, before the base class
            // sees the error.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // A one-second throttle ignores repeat taps on the back button until the window ends.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaching from the parent comes first, then loading stops, script is disabled, and
            // history and views are cleared before destroy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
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
