/*
 * Shows a web page whose address arrives in the unicomFreeTrafficUrl extra, inside an X5 web view
 * with a progress bar and an empty-state layout. setupWeb configures the view, passes the address
 * through VideoUrlUtils.buildUrl, and only when the result is non-empty loads it, installs
 * TrafficWebViewClient and wires the back button. TrafficWebViewClient keeps http and https
 * navigation inside the view, cancels on certificate errors and logs load errors. onDestroy stops
 * and dismantles the web view before the base class is destroyed.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_mine.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class UnicomFreeTrafficDetailsActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private EmptyLayout emptyLayout;
    private SpringProgressView progressView;
    private X5WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unicom_free_traffic_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.layout_toolbar_title);
        backView = findViewById(R.id.layout_toolbar_back);

        emptyLayout = findViewById(R.id.unicom_free_traffic_empty);
        progressView = findViewById(R.id.unicom_free_traffic_progress);

        webView = findViewById(R.id.unicom_free_traffic_web);

        setupWeb();
    }

    private void setupWeb() {
        titleView.setText(mContext.getResources().getString(R.string.unicom_free_traffic_study_text));
        // The empty layout is bound to the web view before any load, so the client given
        // emptyLayout below works with a layout that is already attached.
        emptyLayout.bindView(webView);

        WebViewConfigurator.configure(webView, mContext);

        String unicomFreeTrafficUrl = getIntent().getStringExtra("unicomFreeTrafficUrl");
        // The chrome client is installed before loading so progress is reported from the first
        // page.
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        unicomFreeTrafficUrl = VideoUrlUtils.buildUrl(unicomFreeTrafficUrl, mContext);
        // An empty built address is only logged: no page loads, no client is installed and the
        // toolbar back view gets no click handler.
        if (StringUtils2.isEmpty(unicomFreeTrafficUrl)) {
            LogUtils.error("当前url地址为空");
        } else {
            webView.loadUrl(unicomFreeTrafficUrl);
            // The client receives the same built address that is loaded on the line above.
            webView.setWebViewClient(new TrafficWebViewClient(mContext, emptyLayout, unicomFreeTrafficUrl));

            bindBack();
        }
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.unicom_free_traffic_include).statusBarColor(R.color.transparent)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();

    }

    @SuppressLint("CheckResult")
    private void bindBack() {
        // Back taps are throttled to one per second, so a double tap calls finish only once.
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
    }

    /**
     * Inner, non-static class, so each instance holds a reference to this activity; it extends the
     * shared empty-layout client with in-view link handling and error logging.
     */
    public class TrafficWebViewClient extends EmptyLayoutWebViewClient {
        public TrafficWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // For http and https links the page is loaded in this view and true is returned, so
            // they stay here; any other scheme returns false and is left to the web view's default
            // handling.
            boolean isDeal = false;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
                isDeal = true;
            }
            return isDeal;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Logs the code and description after the superclass has handled the error.
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // cancel() refuses to continue the load that hit the certificate error before the
            // superclass handler runs.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped, its JavaScript disabled, its history and child views cleared
        // and then destroyed before super.onDestroy, and destroy() comes last because the view
        // must not be used after it.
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
