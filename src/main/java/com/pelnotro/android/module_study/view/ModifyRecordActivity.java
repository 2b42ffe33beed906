/*
 * Shows an H5 page for changing a record and lets that page decide where the back action leads.
 * The link comes from the "mFixPageLink" extra and gets "?appType=0" appended. It is passed
 * through VideoUrlUtils.buildUrl, and the stored token is synced as a cookie before the page
 * loads. A JavaScript bridge registered as "ModifyRecordActivity" lets the page store a JSON for
 * handleBack and ask to open the parent center route. Both the toolbar back button and the
 * hardware back key go through handleBack, and PageWebClient keeps the toolbar title in step with
 * each loaded page.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.UrlUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRecordActivity extends BaseActivity {
    private static final String TAG = "ModifyRecordActivity";

    /**
     * Toolbar back button; its clicks reach handleBack through setupBackClick.
     */
    private ImageView backButton;

    private TextView titleText;

    /**
     * 进度条
     */
    private SpringProgressView progressView;
    private X5WebView webView;


    private EmptyLayout emptyLayout;
    /**
     * Link read from the intent; loadPage and handleBack build every URL from it, and the bridge
     * compares hosts against it.
     */
    private String fixPageLink;
    /**
     * JSON last sent by the page through backPrvePage; it stays null until the page calls it, and
     * handleBack reads it.
     */
    private String backPrevePageJson;
    /**
     * Title shown in the toolbar; it starts as the modify_record string and is replaced by a
     * usable page title in onPageFinished.
     */
    private String pageTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_record;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.modify_record_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before loadPage, which returns early when it is empty.
        fixPageLink = getIntent().getStringExtra("mFixPageLink");
        // Views must be bound first, since setupBackClick subscribes to backButton and loadPage
        // uses webView, progressView and emptyLayout.
        bindViews();
        setupBackClick();
        loadPage();
    }

    //绑定视图
    private void bindViews() {

        backButton = findViewById(R.id.layout_toolbar_back);

        titleText = findViewById(R.id.layout_toolbar_title);
        progressView = findViewById(R.id.modify_intensive_web_progress);
        webView = findViewById(R.id.modify_intensive_web);
        emptyLayout = findViewById(R.id.modify_intensive_web_empty);
        emptyLayout.bindView(webView);
        // Hides the divider line that the shared toolbar layout includes.
        findViewById(R.id.aty_login_line).setVisibility(View.GONE);
    }

    //加载页面
    private void loadPage() {
        // Set before the early returns, so the toolbar still has a fallback title if the page
        // gives none.
        pageTitle = getResources().getString(R.string.modify_record);

        if (StringUtils2.isEmpty(fixPageLink)) {
            LogUtils.error(TAG, "fixpage is null");
            return;
        }

        String baseUrl = fixPageLink + "?appType=0";
        SpHelper spHelper = new SpHelper(mContext, "zjx_data");
        String token = spHelper.getString("token");
        String targetUrl = VideoUrlUtils.buildUrl(baseUrl, mContext);
        if (StringUtils2.isEmpty(targetUrl)) {
            LogUtils.error(TAG, "free url is null");
            return;
        }
        // The token cookie is synced for the final URL before loadUrl, so the first request can
        // carry it.
        loadWithToken(targetUrl, token, mContext);
        WebViewConfigurator.configure(webView, mContext);
        //进度条
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        webView.loadUrl(targetUrl);
        webView.setWebViewClient(new PageWebClient(mContext, emptyLayout, targetUrl));

        //h5传值
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void backPrvePage(String json) {
                // Stores the raw string only; it is parsed later in handleBack, so malformed JSON
                // surfaces there, not here.
                backPrevePageJson = json;
            }

            //跳转家长中心
            @JavascriptInterface
            public void JumpToParentCenter(final String json) {
                // Work is moved to the UI thread because webView.getUrl() and navigation are done
                // from there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Navigation is refused unless UrlUtils.isSameHost accepts the currently
                        // shown URL against fixPageLink.
                        if (!UrlUtils.isSameHost(webView.getUrl(), fixPageLink)) {
                            LogUtils.error(TAG, "page not allowed");
                            return;
                        }
                        try {
                            final JSONObject jsonObject = new JSONObject(json);
                            LogUtils.error(TAG, "json:" + json);
                            // A missing "parentCenter" or "url" key throws, which the catch below
                            // swallows, so nothing opens.
                            final int parentCenter = jsonObject.getInt("parentCenter");
                            //h5端拿到的
                            final String parentUrl = jsonObject.getString("url");
                            LogUtils.error(TAG, "parent==>url:" + parentUrl);


                            // Only the value 1 opens the parent center; any other value is
                            // ignored.
                            if (parentCenter == 1) {
                                ARouter.getInstance()
                                        .build("/mine/ParentCenterActivity")
                                        .withString("parentUrl", parentUrl)
                                        .navigation();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, "ModifyRecordActivity");

    }

    @SuppressLint("CheckResult")
    private void setupBackClick() {
        // throttleFirst lets only the first click in each one-second window through, so rapid taps
        // trigger handleBack once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        handleBack();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Loading is stopped, JavaScript is turned off and history and views are cleared before
        // destroy, so the page cannot call the bridge during teardown.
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

    //同步cookie
    private void loadWithToken(String pageUrl, String token, Context mContext) {
        // Single cookie entry named "token"; a null token is put into the map as is.
        Map<String, String> tokenMap = new HashMap<>();
        tokenMap.put("token", token);
        webView.syncCookies(pageUrl, tokenMap, mContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so holding back does not repeat handleBack;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // Offline, the activity closes at once and the page's JSON is not consulted.
        if (!NetworkUtils.isConnected()) {
            finish();
        } else {
            LogUtils.error(TAG, "JSON:" + backPrevePageJson);
            try {
                // If the page never sent back-handling JSON, back simply closes the activity.
                if (StringUtils2.isEmpty(backPrevePageJson)) {
                    LogUtils.error(TAG, "json string is null");
                    finish();
                } else {
                    JSONObject jsonObject = new JSONObject(backPrevePageJson);

                    // A missing "backPrveFlag" throws JSONException, which is caught below and
                    // leaves the activity open.
                    int backFlag = jsonObject.getInt("backPrveFlag");


                    // Returns without finishing, so back does nothing while the link is empty.
                    if (StringUtils2.isEmpty(fixPageLink)) {
                        LogUtils.error(TAG, "fixpage is null");
                        return;
                    }

                    String targetUrl;
                    if (backFlag == 1) {
                        int courseId = jsonObject.getInt("courseId");
                        // For example, courseId 12 gives fixPageLink +
                        // "?appType=0&courseCurrent=12", which is reloaded in place instead of
                        // closing.
                        targetUrl = fixPageLink + "?appType=0" + "&courseCurrent=" + courseId;
                        // A fresh chrome client and web client are set for the reloaded URL,
                        // matching what loadPage does.
                        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
                        String backUrl = VideoUrlUtils.buildUrl(targetUrl, mContext);
                        if (StringUtils2.isEmpty(backUrl)) {
                            LogUtils.error(TAG, "free url is null");
                            return;
                        }
                        webView.loadUrl(backUrl);
                        webView.setWebViewClient(new PageWebClient(mContext, emptyLayout, backUrl));
                    } else if (backFlag == 0) {
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class so it can update pageTitle and titleText of the enclosing activity.
     */
    public class PageWebClient extends EmptyLayoutWebViewClient {


        public PageWebClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }


        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The page title is used only when it is non-empty, not "about:blank", and the device
            // is online; otherwise the previous pageTitle is kept.
            if (!StringUtils2.isEmpty(webView.getTitle())
                    && !webView.getTitle().equals("about:blank")
                    && NetworkUtils.isConnected()) {
                pageTitle = webView.getTitle();
            }
            titleText.setText(pageTitle);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // http and https links are loaded in this same WebView; other schemes return false and
            // fall back to default handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView mWebView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(mWebView, errorCode, description, failingUrl);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The request is cancelled before the base class handles the error, so the load does
            // not continue past a certificate error.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }
}
