/*
 * Shows the web page passed in the "seeMoreHtml" extra, titled with the "typeName" extra. It
 * appends isShow=1 and the URL-encoded stored token as query parameters, and also sets the token
 * as a cookie. The back button walks back through the web history before closing the screen, and
 * closing always sets result code 1. A nested web client loads http and https links in the same
 * view and cancels pages whose certificate check fails.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_mine.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class SeeMoreHtmlActivity extends BaseActivity {
    
    private ImageView backButton;
    private TextView titleView;
    private X5WebView webView;
    private SpringProgressView progressView;
    private Intent resultIntent;
    private EmptyLayout emptyLayout;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_html;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        webView = findViewById(R.id.mine_base_web);
        progressView = findViewById(R.id.mine_web_progress);
        emptyLayout = findViewById(R.id.mine_base_empty);
        emptyLayout.bindView(webView);
        loadPage();
    }
    
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.see_more_html_include).statusBarColor(R.color.transparent).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }
    
    private void loadPage() {
        resultIntent = new Intent();
        String loadUrl = getIntent().getStringExtra("seeMoreHtml");
        String typeNameStr = getIntent().getStringExtra("typeName");
        titleView.setText(typeNameStr);
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        String token = new SpHelper(mContext, "zjx_data").getString("token");
        String currentUrl = loadUrl + "&isShow=1&token=" + URLEncoder.encode(token);
    
        currentUrl = VideoUrlUtils.buildUrl(currentUrl, mContext);
        // The empty check runs after buildUrl. On an empty result the page stays blank and the
        // back button is never bound, because bindBackClick is only reached below.
        if (StringUtils2.isEmpty(currentUrl)) {
            LogUtils.error("当前url地址为空");
            return;
        }
        // Cookies are synced before loadUrl so the first request can carry the token.
        syncCookies(currentUrl, token, mContext);
        
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new SeeMoreWebViewClient(mContext, emptyLayout, currentUrl));
        bindBackClick();
    }
    
    private void syncCookies(String url, String token, Context context) {
        Map<String, String> cookies = new HashMap<>();
        cookies.put("token", token);
        webView.syncCookies(url, cookies, context);
    }
    
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached from its parent first, so the layout no longer holds it when it
            // is destroyed.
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
    
    @SuppressLint("CheckResult")
    private void bindBackClick() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // Steps back one page while the web view has history, and closes the screen only
                // once there is none left.
                if (webView != null && webView.canGoBack()) {
                    //点击返回按钮的时候判断有没有上一页
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
    
    @Override
    public void finish() {
        // Result code 1 is set on every call to finish, however the screen is closed.
        setResult(1);
        super.finish();
    }
    
    /**
     * As an inner, non-static class, each instance holds a reference to the enclosing activity.
     */
    public class SeeMoreWebViewClient extends EmptyLayoutWebViewClient {
        
        public SeeMoreWebViewClient(Context mContext, EmptyLayout emptyLayout, String currentUrl) {
            super(mContext, emptyLayout, currentUrl);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
            // Web links load in this same view and are reported as handled. Any other scheme
            // returns false, which leaves it to the web view's default handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }
        
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The base client handles the error first, then the error code and description are
            // logged.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }
        
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            /**
             * 证书校验失败时取消加载
             */
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
        
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // Logs the request and response objects as they are, not a numeric status code.
            LogUtils.error("errorCode = " + webResourceRequest + ",description=" + webResourceResponse);
        }
        
    }
    
}
