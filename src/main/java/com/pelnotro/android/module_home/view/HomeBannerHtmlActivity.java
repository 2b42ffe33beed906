/*
 * Shows the web page behind a home banner. The title and address come from the "title" and
 * "htmlUrl" intent extras. The X5WebView is set up through WebViewConfigurator, a progress bar
 * follows loading through ProgressWebChromeClient, and EmptyLayoutWebViewClient is tied to the
 * empty layout. The view is stopped and destroyed in onDestroy.
 */
package com.pelnotro.android.module_home.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_home.R;

/**
 * 首页Banner的网页：标题（"title"）和地址（"htmlUrl"）由HomeFragment传入
 */
public class HomeBannerHtmlActivity extends BaseActivity {
    private X5WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_banner_html;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView backButton = findViewById(R.id.layout_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.layout_toolbar_title);
        // If the "title" extra is missing, getStringExtra returns null and setText shows an empty
        // title.
        titleView.setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.home_banner_web);
        EmptyLayout emptyLayout = findViewById(R.id.home_banner_empty);
        // Configures the view before the clients are attached and before any load.
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient((SpringProgressView) findViewById(R.id.home_banner_progress)));
        // The address passes through VideoUrlUtils.buildUrl with the context before use, so the
        // loaded URL can differ from the raw "htmlUrl" extra.
        String url = VideoUrlUtils.buildUrl(getIntent().getStringExtra("htmlUrl"), mContext);
        // With an empty address no WebViewClient is attached and nothing loads, so the page stays
        // blank apart from the toolbar.
        if (!StringUtils2.isEmpty(url)) {
            webView.setWebViewClient(new EmptyLayoutWebViewClient(mContext, emptyLayout, url));
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below the status bar and uses dark status icons for a light
        // background.
        ImmersionBar.with(this).titleBarMarginTop(R.id.home_banner_toolbar)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onDestroy() {
        // Stops loading before destroying, and clears the field so nothing uses the view after it
        // is destroyed; this runs before super.onDestroy.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
