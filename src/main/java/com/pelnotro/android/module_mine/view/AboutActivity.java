/*
 * Shows the about page in an embedded X5 web view and offers toolbar links to the service
 * agreement and privacy policy screens. On creation it reads a saved login token and a stored page
 * key from shared preferences, builds the URL from that key, syncs the token into the web view's
 * cookies and then loads the page. An empty URL is only logged and nothing loads. A custom web
 * client keeps http and https links inside the view and cancels SSL errors. The web view is torn
 * down in onDestroy before the base class runs.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class AboutActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView serviceAgreementView;
    private TextView privacyPolicyView;
    /**
     * Kept as a field so onDestroy can stop and destroy it.
     */
    private X5WebView webView;
    private EmptyLayout emptyLayout;
    private SpringProgressView progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initViews must run first because it assigns titleView.
        initViews();
        titleView.setText(getResources().getText(R.string.aty_mine_about));
    }

    private void initViews() {
        // Two preference files are read: one holds the login token, the other holds keys for web
        // page URLs.
        SpHelper dataHelp = new SpHelper(mContext, "zjx_data");
        SpHelper spHelper = new SpHelper(mContext, "sp_h5_urls");
        String token = dataHelp.getString("token");
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        serviceAgreementView = findViewById(R.id.about_service_pact);
        privacyPolicyView = findViewById(R.id.about_privacy_pact);
        progressBar = findViewById(R.id.about_us_progress);
        emptyLayout = findViewById(R.id.about_us_empty);
        webView = findViewById(R.id.about_us_web);
        emptyLayout.bindView(webView);
        //配置网络请求
        WebViewConfigurator.configure(webView, mContext);
        // The chrome client is handed the progress bar so page loading can update it.
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        //关于我们地址
        String urlKey = spHelper.getString("aboutUs");
        // Emptiness is checked on buildUrl's result, not on the raw stored key.
        String urlAboutUs = VideoUrlUtils.buildUrl(urlKey, mContext);
        // Listeners are bound before the URL check, so back and both agreement links work even
        // when no page loads.
        bindClickListeners();

        if (StringUtils2.isEmpty(urlAboutUs)) {
            LogUtils.error("当前url地址为空");
        } else {
            // The token cookie is synced before loadUrl so that the first request can already
            // carry it.
            loadUrlWithToken(urlAboutUs, token, mContext);
            webView.loadUrl(urlAboutUs);
            // The client receives the same URL that was loaded, along with the empty layout bound
            // to the web view.
            webView.setWebViewClient(new AboutWebViewClient(mContext, emptyLayout, urlAboutUs));
        }

    }

    /**
     * 为url同步带有token的cookie
     */
    private void loadUrlWithToken(String url, String token, Context context) {
        // A single-entry map, so syncCookies is given just the token for this URL.
        Map<String, String> headerValue = new HashMap<>();
        headerValue.put("token", token);
        webView.syncCookies(url, headerValue, context);
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar include below the transparent status bar, uses dark status icons and
        // leaves the navigation bar untouched.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.about_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * The subscriptions returned below are not kept, and the suppression silences the
     * unused-result lint warning.
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap finishes once or opens one screen.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(serviceAgreementView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Opens the agreement screen with type set to service; the privacy link
                        // below opens the same route with no type extra, so that screen's default
                        // decides what it shows.
                        ARouter.getInstance().build("/login/UserPactActivity")
                                .withString("type", "service")
                                .navigation();
                    }
                });

        RxView.clicks(privacyPolicyView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        ARouter.getInstance().build("/login/UserPactActivity")
                                .navigation();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and JavaScript switched off before history and child views are
        // cleared and the view is destroyed. All of this happens before super.onDestroy.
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

    // 自定义WebViewClient类
    public class AboutWebViewClient extends EmptyLayoutWebViewClient {

        public AboutWebViewClient(Context mContext, EmptyLayout emptyLayout, String url) {
            super(mContext, emptyLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps web links in this view; any other scheme returns
            // false and is left to the web view's default handling.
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
            // Any certificate error cancels the load instead of proceeding, and the base class is
            // still told afterwards.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }


    }

}
