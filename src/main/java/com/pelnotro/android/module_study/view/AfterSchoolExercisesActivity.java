/*
 * Hosts an after-school exercise page in an X5 web view and turns the page's submission into the
 * result screen. initView finds the views, then loadWebPage logs an analytics event, reads the
 * exercises, classType and typeName extras, appends the URL-encoded token, syncs it as a cookie
 * and loads the page. ExercisesWebClient intercepts the practice-result scheme URL, copies its
 * query parameters into the shared intent, starts ExercisesResultActivity, sets result code 210
 * and finishes. The back button goes back in web history only while online, and onDestroy tears
 * the web view down.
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
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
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

public class AfterSchoolExercisesActivity extends BaseActivity {

    private final static String         TAG = "AfterSchoolExercisesActivity";
    private              ImageView      backButton;
    private              TextView       titleView;
    private              SpringProgressView progressView;
    private              EmptyLayout    emptyLayout;
    private              X5WebView          webView;
    /**
     * Exercises URL from the extras; forwarded unchanged to the result screen as htmlUrl.
     */
    private              String         exercises;
    /**
     * Created in loadWebPage before the page loads and filled by the web client, so it exists by
     * the time the result URL arrives.
     */
    private Intent intent;
    /**
     * Defaults to 1 when the caller sends no classType; passed on to the result screen.
     */
    private int             classType;
    /**
     * Section title shown in the toolbar and forwarded as typeNameSection.
     */
    private String             typeName;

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
        emptyLayout.setClickable(true);
        emptyLayout.bindView(webView);
        // Runs after all views are found, because it sets the title and attaches clients to the
        // web view.
        loadWebPage();
    }

    @Override
    protected void setStatusBar() {
        // Offsets the included toolbar below the status bar; dark icons fall back to a 0.2 alpha
        // bar where dark font is unsupported.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.correct_record_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        // The practice event is sent each time the page is set up, even if the URL later turns out
        // empty.
        MobclickAgent.onEvent(AfterSchoolExercisesActivity.this, "app_practice_click");
        intent = new Intent();
        WebViewConfigurator.configure(webView, mContext);
        exercises = getIntent().getStringExtra("exercises");
        classType = getIntent().getIntExtra("classType", 1);
        typeName = getIntent().getStringExtra("typeName");
        titleView.setText(typeName);

        String token = new SpHelper(mContext, "zjx_data").getString("token");
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // Escapes the token for a query value: 'a/b' becomes 'a%2Fb' and a space becomes '+'. Only
        // the encoded form goes into the URL; the raw token is used for the cookie.
        String encodedToken = URLEncoder.encode(token);
        // Concatenation starts with '&', so exercises must already hold a query string, e.g.
        // 'x?id=5' becomes 'x?id=5&token=...' before buildUrl runs.
        String preExercisesUrl = VideoUrlUtils.buildUrl(exercises + "&token=" + encodedToken, mContext);
        // On an empty URL only an error is logged; no page loads and the back button handler is
        // not bound.
        if (StringUtils2.isEmpty(preExercisesUrl)) {
            LogUtils.error("当前url地址为空");
        } else {
            // Cookie first, then load, so the first request carries the token; the client is
            // attached afterwards with this URL as its first page.
            syncCookie(preExercisesUrl, token, mContext);
            webView.loadUrl(preExercisesUrl);
            webView.setWebViewClient(new ExercisesWebClient(mContext, emptyLayout, preExercisesUrl));
            bindBackClick();
        }
    }

    /**
     * 同步WebView的Cookie
     */
    private void syncCookie(String url, String token, Context mContext) {
        // One-entry map under the key 'token', passed with the URL to X5WebView.syncCookies.
        Map<String, String> headers = new HashMap<>();
        headers.put("token",token);
        webView.syncCookies(url,headers,mContext);
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // throttleFirst lets only the first click in each one-second window through: clicks at 0
        // ms, 400 ms and 1200 ms are handled at 0 and 1200 ms.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackClicked(unit);
                    }

                    public void onBackClicked(Unit unit) throws Exception {
                        // Going back also needs a network connection; offline, or with no history,
                        // the button closes the activity instead of navigating in the web view.
                        if (webView != null && webView.canGoBack() && NetworkUtils.isConnected()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Detach, stop, disable JavaScript and clear before destroy, so nothing in the page keeps
        // running once the activity is gone; super.onDestroy runs last.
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
     * Turns the page's submission URL into the native result screen; other web links stay in this
     * view.
     */
    public class ExercisesWebClient extends EmptyLayoutWebViewClient {

        public ExercisesWebClient(Context context, EmptyLayout layout, String firstPage) {
            super(context, layout, firstPage);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //作答提交后跳转到结果页
            if (url.contains("zjxstudent://show/practiceResult?")) {
                // The result screen opens only when ClickGuard.isFastClick() returns false; either
                // way true is returned, so the scheme URL is never loaded by the web view.
                if (!ClickGuard.isFastClick()) {
                    Uri uri = Uri.parse(url);
                    LogUtils.error(TAG, "uri-host:" + uri.getHost()
                            + "uri-path" + uri.getPath()
                            + "uri-query:" + uri.getQuery());
                    // Each query parameter is copied as a string extra, null when absent; the
                    // page's analysis parameter is sent under the key exercises, while the
                    // exercises URL travels as htmlUrl.
                    intent.setClass(AfterSchoolExercisesActivity.this, ExercisesResultActivity.class);
                    intent.putExtra("experience", uri.getQueryParameter("experience"));
                    intent.putExtra("medal", uri.getQueryParameter("medal"));
                    intent.putExtra("score", uri.getQueryParameter("score"));
                    intent.putExtra("rightRatio", uri.getQueryParameter("rightRatio"));
                    intent.putExtra("rightNo", uri.getQueryParameter("rightNo"));
                    intent.putExtra("questionNo", uri.getQueryParameter("questionNo"));
                    intent.putExtra("chapterId", uri.getQueryParameter("chapterId"));
                    intent.putExtra("exercises", uri.getQueryParameter("analysis"));
                    // typeName comes from this activity's own launch intent, not from the page
                    // URL.
                    intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
                    intent.putExtra("isReportVip", uri.getQueryParameter("isReportVip"));
                    intent.putExtra("uqrIdList", uri.getQueryParameter("uqrIdList"));
                    intent.putExtra("tip2", uri.getQueryParameter("tip2"));
                    intent.putExtra("htmlUrl", exercises);
                    intent.putExtra("typeNameSection", typeName);
                    intent.putExtra("classType",classType);
                    // type is fixed at 0 for results opened from this screen.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    // Set before finish so result code 210 is delivered to a caller that started
                    // this screen for a result.
                    setResult(210);
                    MobclickAgent.onEvent(AfterSchoolExercisesActivity.this, "app_submitPractice_click");
                    finish();
                }
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Web links load in this view and stay in its history; any other scheme returns
                // false and gets the web view's default handling.
                view.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            //证书校验失败时不继续加载
            sslErrorHandler.cancel();
            // The handler is cancelled before super runs, so the page with the failed certificate
            // does not continue loading.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }
}
