/*
 * Shows the answer analysis of an after-school exercise in an X5 web view. initView finds the
 * toolbar, progress bar, empty layout and web view, then loadWebPage reads the exercises, typeName
 * and uqrIdList extras, builds the page URL with the stored token, syncs that token as a cookie
 * and loads the page. AnalysisWebClient watches navigation and closes the screen when the page
 * requests the back scheme URL. bindBackClick makes the toolbar back button step back through web
 * history before closing, and onDestroy tears the web view down.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_study.R;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 课后练习的课程解析界面
 */
public class AfterSchoolAnalysisActivity extends BaseActivity {
    /**
     * Log tag, also used by the inner web client when it logs the parsed back URL.
     */
    private final static String              TAG = "AfterSchoolAnalysisActivity";

    private          ImageView               backButton;
    private          TextView                titleView;
    private          SpringProgressView      progressView;
    private          EmptyLayout             emptyLayout;
    private          X5WebView               webView;
    private          Intent                  intent;
    private          String                  savedUrl;
    /**
     * Read from the intent extras in loadWebPage and appended to the page URL as the uqrIdList
     * parameter without encoding.
     */
    private          String                  uqrIdList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_school_exercises;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        webView = (X5WebView) findViewById(R.id.study_exercises_wv);
        progressView = (SpringProgressView) findViewById(R.id.web_progress);
        emptyLayout = (EmptyLayout) findViewById(R.id.study_exercises_empty);
        // setClickable(true) makes the empty layout consume its own touches while it is bound to
        // stand in for the web view.
        emptyLayout.setClickable(true);
        emptyLayout.bindView(webView);
        // Must run after the views are found, because it writes the title and wires the web view
        // and back button.
        loadWebPage();
    }

    @Override
    protected void setStatusBar() {
        // titleBarMarginTop pushes the included toolbar below the transparent status bar; dark
        // icons fall back to a 0.2 alpha bar where dark font is unsupported.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.correct_record_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        uqrIdList = getIntent().getStringExtra("uqrIdList");
        // Configured before any URL is loaded so the settings apply to the first page.
        WebViewConfigurator.configure(webView, mContext);
        String exercises = getIntent().getStringExtra("exercises");
        String typeName = getIntent().getStringExtra("typeName");
        titleView.setText(typeName);

        String token = new SpHelper(mContext, "zjx_data").getString("token");
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // The exercises extra must already hold a query string, since the token and uqrIdList are
        // appended with a leading '&'; e.g. exercises 'x?id=5', token 'a/b', uqrIdList '7' gives
        // 'x?id=5&token=a%2Fb&uqrIdList=7' before buildUrl runs.
        String parseUrl = VideoUrlUtils.buildUrl(exercises + "&token=" + URLEncoder.encode(token) + "&uqrIdList=" + uqrIdList, mContext);
        // On an empty URL only the error is logged; loading, the web client and the back handler
        // are all skipped.
        if (StringUtils2.isEmpty(parseUrl)) {
            LogUtils.error("当前url地址为空");
        } else {
            // Cookies are synced before loadUrl so the first request already carries the token.
            syncCookie(parseUrl, token, mContext);
            webView.loadUrl(parseUrl);
            webView.setWebViewClient(new AnalysisWebClient(mContext, emptyLayout, parseUrl));
            intent = new Intent();
            bindBackClick();
        }
    }

    private void syncCookie(String url, String token, Context mContext) {
        // The raw token goes in a one-entry map under the key 'token', handed to
        // X5WebView.syncCookies with the URL and context.
        Map<String, String> headers = new HashMap<>();
        headers.put("token",token);
        webView.syncCookies(url,headers,mContext);
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent, stopped and has JavaScript turned off before
        // destroy; super.onDestroy runs only after it is released.
        if (webView != null) {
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

    /**
     * Web client for the analysis page; the superclass gets the first page URL along with the
     * empty layout.
     */
    public class AnalysisWebClient extends EmptyLayoutWebViewClient {

        public AnalysisWebClient(Context context, EmptyLayout layout, String firstPage) {
            super(context, layout, firstPage);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //页面通知查看解析结束时关闭当前界面
            if (url.contains("zjxstudent://show/back")) {
                // Matched with contains, so the back scheme text anywhere in the URL closes the
                // screen; the parsed host, path and query are only logged.
                Uri uri = Uri.parse(url);
                LogUtils.error(TAG, "uri-host:" + uri.getHost()
                        + "uri-path" + uri.getPath()
                        + "uri-query:" + uri.getQuery());
                MobclickAgent.onEvent(AfterSchoolAnalysisActivity.this, "app_checkAnalysisFinish_click");
                // Returning true marks the navigation as handled, so the web view does not try to
                // load the custom scheme itself.
                finish();
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Web links are loaded in this same view so they stay in its history for the back
                // button; any other scheme returns false and gets the web view's default handling.
                view.loadUrl(url);
                return true;
            }
            return false;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The superclass handling runs first; the log then records the error code and
            // description.
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            //证书校验失败时不继续加载
            sslErrorHandler.cancel();
            // The handler is cancelled before super is called, so the page with the failed
            // certificate does not continue loading.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // throttleFirst passes only the first click in each one-second window: clicks at 0 ms, 400
        // ms and 1200 ms are handled at 0 and 1200 ms only. The subscription is not kept, hence
        // the CheckResult suppression.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackClicked(unit);
                    }

                    public void onBackClicked(Unit unit) throws Exception {
                        // Back steps through web history first and finishes the activity only when
                        // there is no page to return to.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
    }

}
