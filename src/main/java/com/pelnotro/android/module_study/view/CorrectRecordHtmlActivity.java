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
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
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

public class CorrectRecordHtmlActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private X5WebView webView;
    private SpringProgressView progressView;
    private EmptyLayout emptyLayout;
    private Intent resultIntent;
    /**
     * Raw page URL, kept so a reload after the result screen can rebuild the full URL.
     */
    private String htmlUrl;
    private String fullUrl;
    /**
     * Defaults to 1 and is only forwarded to ModifyResultActivity.
     */
    private int classType;
    private static final String TAG = "CorrectRecordHtmlActivity";
    //  URL编码后的token
    private String encodedToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_school_exercises;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        webView = (X5WebView) findViewById(R.id.study_exercises_wv);
        progressView = findViewById(R.id.web_progress);
        emptyLayout = (EmptyLayout) findViewById(R.id.study_exercises_empty);
        // Made clickable and bound to the web view, so the empty layout can take over the view's
        // area.
        emptyLayout.setClickable(true);
        emptyLayout.bindView(webView);
        loadPage();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.correct_record_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void loadPage() {
        resultIntent = new Intent();
        // The web view is configured before any client is attached or any URL is loaded.
        WebViewConfigurator.configure(webView, mContext);
        htmlUrl = getIntent().getStringExtra("htmls");
        classType = getIntent().getIntExtra("classType", 1);
        String typeName = getIntent().getStringExtra("typeName");
        // Token read from the "zjx_data" preferences under key "token". The raw value goes to the
        // cookie and the encoded value goes into the URL.
        String token = new SpHelper(mContext, "zjx_data").getString("token");
        titleView.setText(typeName);

        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        encodedToken = URLEncoder.encode(token);
        fullUrl = htmlUrl + "&token=" + encodedToken;

        String resolvedUrl = VideoUrlUtils.buildUrl(fullUrl, mContext);
        // When the resolved URL is empty, nothing loads, but the toolbar back button still gets its
        // click handler.
        if (StringUtils2.isEmpty(resolvedUrl)) {
            LogUtils.error("当前url地址为空");
            bindBackButton();
        } else {
            //  设置token
            syncCookies(resolvedUrl, token, mContext);
            webView.loadUrl(resolvedUrl);
            webView.setWebViewClient(new ResultWebViewClient(mContext, emptyLayout, resolvedUrl));
            bindBackButton();
        }
    }

    /**
     * Wraps the token in a single-entry map under the key "token" and hands it to
     * X5WebView.syncCookies for that URL.
     */
    private void syncCookies(String url, String token, Context context) {

        Map<String, String> cookies = new HashMap<>();
        cookies.put("token", token);
        webView.syncCookies(url, cookies, context);

    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent, then loading is stopped, JavaScript turned off,
        // history and content cleared, and the view destroyed, all before super.onDestroy.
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
     * An inner class, so it can reach resultIntent, htmlUrl, encodedToken and classType of the
     * activity.
     */
    public class ResultWebViewClient extends EmptyLayoutWebViewClient {
        public ResultWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the web view the URL was handled here; false leaves it to
            // default handling.
            boolean flag = false;
            // contains() matches the custom link anywhere in the URL, not only as a prefix.
            if (url.contains("zjxstudent://show/correctResult?")) {
                Uri uri = Uri.parse(url);
                LogUtils.error("CorrectRecordHtmlActivity", "uri-host:" + uri.getHost() + "uri-path" + uri.getPath() + "uri-query:" + uri.getQuery());
                //  批改结果页面
                resultIntent.setClass(CorrectRecordHtmlActivity.this, ModifyResultActivity.class);
                // Parameters missing from the link are put as null string extras.
                resultIntent.putExtra("experience", uri.getQueryParameter("experience"));
                resultIntent.putExtra("score", uri.getQueryParameter("score"));
                resultIntent.putExtra("medal", uri.getQueryParameter("medal"));
                resultIntent.putExtra("questionId", uri.getQueryParameter("questionId"));
                resultIntent.putExtra("chapterId", uri.getQueryParameter("chapterId"));
                resultIntent.putExtra("hasPractice", uri.getQueryParameter("hasPractice"));
                resultIntent.putExtra("analysis", uri.getQueryParameter("analysis"));
                resultIntent.putExtra("isReportVip", uri.getQueryParameter("isReportVip"));
                resultIntent.putExtra("tip2", uri.getQueryParameter("tip2"));
                resultIntent.putExtra("classType", classType);
                String hasPractice = uri.getQueryParameter("hasPractice");
                assert hasPractice != null;
                // Only the value "1" adds exercisesUrl. Otherwise it is removed, because
                // resultIntent is reused and could still carry an earlier link's value.
                if ("1".equals(hasPractice)) {
                    resultIntent.putExtra("exercisesUrl", uri.getQueryParameter("exercisesUrl"));
                } else {
                    resultIntent.removeExtra("exercisesUrl");
                }
                // Result code 156 is set on this activity before the result screen starts.
                setResult(156);

                new ActivityResultHelper(mActivity).startForResult(resultIntent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // On 1000012 the URL is rebuilt from htmlUrl and encodedToken, then
                        // reloaded with a fresh client. Cookies are not synced again here.
                        if (resultCode == 1000012) {
                            if (webView != null) {
                                if (StringUtils2.isEmpty(htmlUrl)) {
                                    LogUtils.error("当前url地址为空");
                                } else {
                                    fullUrl = htmlUrl + "&token=" + encodedToken;
                                    String resolvedUrl = VideoUrlUtils.buildUrl(fullUrl, mContext);
                                    webView.loadUrl(resolvedUrl);
                                    webView.setWebViewClient(new ResultWebViewClient(mContext, emptyLayout, resolvedUrl));
                                }
                            }
                        }
                    }
                });
                flag = true;
            } else if (url.startsWith("http://")
                    || url.startsWith("https://")
            ) {
                // Web links load inside the same view. Other schemes fall through to false.
                view.loadUrl(url);
                flag = true;
            }
            return flag;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Logged after the base client has done its own error handling.
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load before the base handler runs.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

    }


    @SuppressLint("CheckResult")
    private void bindBackButton() {
        // throttleFirst ignores further taps for one second after the first one, so quick double
        // taps call finish() only once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // finish() is called again after the default back handling.
        super.onBackPressed();
        this.finish();
    }

}
