/*
 * Shows a web page from a popup or push link inside an X5 WebView, with a toolbar, a progress bar
 * and an error layout. initView binds the views, reads the url and isBackMain extras, configures
 * the WebView, sets the saved token as a cookie and then loads the address built by VideoUrlUtils.
 * The inner client follows http and https links in place, copies the page title to the toolbar and
 * shows the error layout when the device is offline. A JavaScript bridge lets the page open a tab
 * of the main activity, and finish can route back to the main activity.
 */
package com.pelnotro.android.lib_common.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;

import java.util.HashMap;
import java.util.Map;

public class PopWebActivity extends BaseActivity implements View.OnClickListener {
    /*弹窗页面webView*/
    private X5WebView webView;
    /**
     * Raw address from the url extra; VideoUrlUtils builds the address that is actually loaded
     * from it.
     */
    private String              url;
    private TextView            titleView;
    private ImageView           backButton;
    private SpringProgressView  progressView; //进度条
    private EmptyLayout         emptyLayout;

    /**
     * initView overwrites this from the isBackMain extra, so the extra decides the final value.
     */
    @Autowired
    boolean backToMain;//关闭时是否跳转到主页面，默认为false

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 读取本地保存的token
         */
        String token = new SpHelper(mContext,"zjx_data").getString("token");
        // Views are bound first because every later step here uses webView, progressView or
        // emptyLayout.
        initViews();
        url = getIntent().getStringExtra("url");
        //backToMain的值为true则返回主页面
        backToMain = getIntent().getBooleanExtra("isBackMain",false);
        //配置webView
        WebViewConfigurator.configure(webView,mContext);
        //设置显示加载进度的WebChromeClient
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // When the built address is empty the page stays blank, only an error is logged, and no
        // WebViewClient is set.
        String resolvedUrl = VideoUrlUtils.buildUrl(url, mContext);
        if (StringUtils2.isEmpty(resolvedUrl)) {
            LogUtils.error("当前url地址为空");
        }else{
            // The token cookie is written before loadUrl so that the first request already carries
            // it.
            syncCookies(resolvedUrl,token,mContext);
            webView.loadUrl(resolvedUrl);
            //设置弹窗页面的WebViewClient
            webView.setWebViewClient(new PopWebViewClient(mContext,emptyLayout,resolvedUrl));
        }
    }

    /**
     * Puts the token under the cookie name token and hands the map to the X5WebView helper for the
     * given address.
     */
    private void syncCookies(String url, String token, Context context) {
        Map<String, String> cookies = new HashMap<>();
        cookies.put("token", token);
        webView.syncCookies(url, cookies, context);
    }

    @Override
    protected void setStatusBar() {
        // Moves the toolbar below the status bar, leaves the navigation bar untouched and uses
        // dark status bar text.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.pop_web_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    /*弹窗页面的WebViewClient*/
    public class PopWebViewClient extends EmptyLayoutWebViewClient {
        public PopWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // http and https links load in this same WebView and return true; any other scheme
            // returns false and is left to the WebView's default handling.
            boolean isUrl = (url.startsWith("http://") || url.startsWith("https://"));
            if (isUrl) {
                webView.loadUrl(url);
            }
            return isUrl ;
        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // An empty title leaves the toolbar text unchanged.
            String title = webView.getTitle();
            if (!StringUtils2.isEmpty(title)) {
                PopWebActivity.this.titleView.setText(title);
            }
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The page is replaced with about:blank and the error layout is shown on white only
            // when the device is offline; other errors keep the WebView's own output and are only
            // logged.
            if (!NetworkUtils.isConnected()){
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                if(null != PopWebActivity.this.emptyLayout && null != view){
                    //发生网络错误时显示自定义视图
                    PopWebActivity.this.emptyLayout.showError();
                    PopWebActivity.this.emptyLayout.setBackgroundColor(Color.WHITE);
                }
            }
            LogUtils.error("errorCode = "+errorCode+",description="+description);
        }
    }

    //初始化控件，并注册供H5调用的方法
    private void initViews(){
        // Binds the toolbar, progress bar, WebView and error layout, and registers the script
        // bridge on the WebView.
        backButton = (ImageView)findViewById(R.id.layout_toolbar_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.layout_toolbar_title);
        progressView = (SpringProgressView)findViewById(R.id.pop_web_progress);
        webView = (X5WebView) findViewById(R.id.pop_web_view);
        emptyLayout = (EmptyLayout)findViewById(R.id.pop_web_empty);

        // The object is exposed to page scripts as ZjxAndroidWebView; goStudy is the only method
        // they can call, because it alone carries @JavascriptInterface.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void goStudy(){
                // Bridge calls can arrive off the main thread, so the navigation is posted to the
                // UI thread; position 2 selects the main activity's tab.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /*跳转到主页面的学习页面*/
                        ARouter.getInstance()
                                .build("/app/MainActivity")
                                .withInt("position",2)
                                .navigation();
                    }
                });
            }
        },"ZjxAndroidWebView");
    }

    @Override
    public void onClick(View view) {
        // The back button goes through finish, so it also respects backToMain.
        if (view.getId() == R.id.layout_toolbar_back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The main activity is started before finishing, so closing this page opens it; PushRouter
        // sets isBackMain when the main activity is not in the stack.
        if (backToMain){
            /*需要返回主页面时跳转至主页面*/
            ARouter.getInstance().build("/app/MainActivity").navigation(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and JavaScript turned off before the view is cleared and destroyed,
        // and all of this happens before super.onDestroy.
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
