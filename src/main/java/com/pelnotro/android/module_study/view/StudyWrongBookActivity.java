/*
 * Shows the wrong-question book as a web page inside an X5 WebView. initView reads the page links
 * from the launch intent, finds the views, binds the toolbar clicks and then loads the page.
 * Loading builds the URL through VideoUrlUtils, syncs the stored token into cookies and installs a
 * JavaScript bridge. The bridge's backPrvePage callback stores the page's JSON state in pageState.
 * handleBack later reads that state either to reload the list for one course or to leave the
 * screen. finish can first route to the main screen when isBackMain is set.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/study/StudyWrongBookActivity")
public class StudyWrongBookActivity extends BaseActivity {
    private static final String LOG_TAG = "StudyWrongBookActivity";
    private ImageView backButton;
    private TextView titleView;
    private TextView rightTextView;
    private X5WebView webView;
    private SpringProgressView progressView;
    private EmptyLayout emptyLayout;
    private String pageTitle;
    private Intent modifyIntent;
    private String errorQuestionPageLink;
    private String fixPageLink;
    /**
     * Holds the last JSON string the page sent through backPrvePage. It stays null until the page
     * calls the bridge, and in that case handleBack simply finishes.
     */
    private String pageState;
    /**
     * The ARouter injector sets this field, and initView then reads the same extra again with a
     * default of false.
     */
    @Autowired
    boolean isBackMain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_wrong_book;
    }


    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_wrong_book_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The one Intent is reused for every tap on the right text, so extras set on one launch
        // are still present on the next.
        modifyIntent = new Intent();
        errorQuestionPageLink = getIntent().getStringExtra("mErrorQuestionPageLink");
        fixPageLink = getIntent().getStringExtra("mFixPageLink");
        // Reads the extra directly, so the flag is set even when the activity is started with a
        // plain Intent rather than through ARouter injection.
        isBackMain = getIntent().getBooleanExtra("isBackMain", false);
        // findViews must run first, because bindClicks and loadWrongBookPage dereference the view
        // fields it assigns.
        findViews();
        bindClicks();
        loadWrongBookPage();
    }


    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst drops further clicks for one second after the first one, so a double tap
        // runs handleBack only once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleBack();
                    }
                });
        RxView.clicks(rightTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With no fix link, the tap is only logged and no screen opens.
                        if (StringUtils2.isEmpty(fixPageLink)) {
                            LogUtils.error(LOG_TAG, "fixpage is null");
                        } else {
                            modifyIntent.setClass(mContext, ModifyRecordActivity.class);
                            modifyIntent.putExtra("mFixPageLink", fixPageLink);
                            startActivity(modifyIntent);
                        }
                    }
                });
    }

    private void findViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        rightTextView = findViewById(R.id.layout_toolbar_right_text);
        progressView = findViewById(R.id.study_wrong_web_progress);
        emptyLayout = findViewById(R.id.study_wrong_web_empty);
        webView = findViewById(R.id.study_wrong_web);
        emptyLayout.bindView(webView);
        findViewById(R.id.aty_login_line).setVisibility(View.GONE);
    }

    private void loadWrongBookPage() {
        // The title starts as the wrong_book string and is kept as the fallback when
        // onPageFinished finds no usable page title.
        rightTextView.setText(getResources().getString(R.string.modify_record));
        pageTitle = getResources().getString(R.string.wrong_book);
        if (StringUtils2.isEmpty(errorQuestionPageLink)) {
            LogUtils.error(LOG_TAG, "errorQuestionPage is null");
        } else {
            String url = errorQuestionPageLink + "?appType=0";
            // The token comes from the "zjx_data" preferences. If the key is missing, whatever
            // SpHelper returns is still sent.
            SpHelper spHelper = new SpHelper(mContext, "zjx_data");
            String token = spHelper.getString("token");
            String freeUrl = VideoUrlUtils.buildUrl(url, mContext);
            // The cookie sync runs before freeUrl is checked, so it happens even when the later
            // empty check skips loading.
            loadPageWithToken(freeUrl, token, mContext);
            if (StringUtils2.isEmpty(freeUrl)) {
                LogUtils.error(LOG_TAG, "free url is null");
            } else {
                // The WebView is configured, the progress client is attached and the URL is loaded
                // only when buildUrl produced a non-empty URL.
                WebViewConfigurator.configure(webView, mContext);
                webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
                webView.loadUrl(freeUrl);
                // The WebViewClient is attached after loadUrl is called. It receives the URL so
                // that EmptyLayoutWebViewClient can work with the empty layout.
                webView.setWebViewClient(new WrongBookWebViewClient(mContext, emptyLayout, freeUrl));
                //增加Java方法拦截
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void backPrvePage(final String json) {
                        StudyWrongBookActivity.this.pageState = json;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateRightTextVisibility(json);
                            }
                        });
                    }

                    @JavascriptInterface
                    public void JumpToParentCenter(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Navigation runs only while the page currently shown shares a
                                // host with errorQuestionPageLink.
                                if (!UrlUtils.isSameHost(webView.getUrl(), errorQuestionPageLink)) {
                                    LogUtils.error(LOG_TAG, "page not allowed");
                                    return;
                                }
                                try {
                                    // The data must hold an int "parentCenter" and a string "url".
                                    // If either is missing, the JSON call throws, the catch logs
                                    // the error and no navigation happens.
                                    JSONObject jsonObject = new JSONObject(data);
                                    LogUtils.error(LOG_TAG, "json:" + data);
                                    int parent = jsonObject.getInt("parentCenter");
                                    String webLink = jsonObject.getString("url");
                                    LogUtils.error(LOG_TAG, "parent==>url:" + webLink);
                                    // Only parentCenter == 1 opens ParentCenterActivity with the
                                    // url as "parentUrl". Any other value does nothing.
                                    if (parent == 1) {
                                        ARouter.getInstance().build("/mine/ParentCenterActivity")
                                                .withString("parentUrl",webLink)
                                                .navigation();
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, "WrongBookActivity");
            }
        }
    }

    /**
     * Shows the modify-record text when backPrveFlag is 0 and hides it for any other number. For
     * example, {"backPrveFlag":1} makes it INVISIBLE. Malformed JSON leaves the visibility
     * unchanged.
     */
    private void updateRightTextVisibility(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            int backPrveFlag = jsonObject.getInt("backPrveFlag");
            if (backPrveFlag == 0) {
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is null only if findViews never ran.
        if (webView != null) {
            webView.stopLoading();
            // The WebView is stopped and JavaScript is turned off before destroy, so no bridge
            // call runs during teardown.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The token is not added to the URL. It goes into a header map that X5WebView.syncCookies uses
     * for the given URL.
     */
    private void loadPageWithToken(String url, String token, Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        webView.syncCookies(url, headers, context);
    }

    /**
     * An inner class, so it can update titleView and pageTitle on the activity.
     */
    public class WrongBookWebViewClient extends EmptyLayoutWebViewClient {
        public WrongBookWebViewClient(Context context, EmptyLayout loadingLayout, String url) {
            super(context, loadingLayout, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page title is used only when it is non-empty, is not "about:blank" and the
            // network is connected. Otherwise the previous pageTitle stays.
            if (!StringUtils2.isEmpty(view.getTitle()) && !view.getTitle().equals("about:blank")) {
                if (NetworkUtils.isConnected()) {
                    pageTitle = view.getTitle();
                }
            }
            titleView.setText(pageTitle);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded inside this same WebView. Returning false leaves any
            // other scheme to the default handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String url) {
            super.onReceivedError(webView, errorCode, description, url);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The handler is cancelled before the super call, so a page with a certificate error
            // does not load.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here. Auto-repeat events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // backPrveFlag 1 reloads the list for the given course, 0 leaves the page
    private void handleBack(){
        // When offline, the screen closes without reading the page state.
        if (!NetworkUtils.isConnected()) {
            finish();
        } else {
            LogUtils.error(LOG_TAG, "JSON:" + pageState);
            try {
                if (StringUtils2.isEmpty(pageState)) {
                    LogUtils.error(LOG_TAG, "json string is null");
                    finish();
                } else {
                    JSONObject jsonObject = new JSONObject(pageState);
                    // getInt throws JSONException when backPrveFlag is missing. The catch below
                    // only prints it, and the screen stays open.
                    int flag = jsonObject.getInt("backPrveFlag");
                    // With no list link, the method only logs, so the screen neither reloads nor
                    // finishes.
                    if (StringUtils2.isEmpty(errorQuestionPageLink)) {
                        LogUtils.error(LOG_TAG, "errorQuestionPage is null");
                    } else if (flag == 1) {
                        int codeId = jsonObject.getInt("courseId");
                        // For example, courseId 7 gives errorQuestionPageLink +
                        // "?appType=0&courseCurrent=7".
                        String link = errorQuestionPageLink + "?appType=0&courseCurrent=" + codeId;
                        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
                        String freeUrl = VideoUrlUtils.buildUrl(link, mContext);
                        if (StringUtils2.isEmpty(freeUrl)) {
                            LogUtils.error(LOG_TAG, "free url is null");
                        } else {
                            webView.loadUrl(freeUrl);
                            // A fresh client is built with the new URL, matching the first load.
                            webView.setWebViewClient(new WrongBookWebViewClient(mContext, emptyLayout, freeUrl));
                        }
                    } else if (flag == 0) {
                        // evaluateJavascript returns before the script finishes, and finish
                        // follows right away. The callback only logs if it is ever called.
                        webView.evaluateJavascript("javascript:addBehavior()", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object o) {
                                handleResult((String)o);
                            }

                            public void handleResult(String value) {
                                LogUtils.error(LOG_TAG, "调用过了");
                            }
                        });
                        // If flag is neither 0 nor 1, nothing happens and the screen stays open.
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including those from handleBack, routes to the main screen first when
        // isBackMain is true.
        if (isBackMain) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }
}
