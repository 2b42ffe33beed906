/*
 * Hosts the intensive practice web page in a WebView and coordinates leaving it with the page
 * through a JavaScript bridge. initView binds the views and reads the page link and the isBackMain
 * flag from the intent; loadPage then appends appType=0, syncs the token cookie and loads the
 * result. The page reports what should happen on exit by calling backPrvePage, whose JSON is kept
 * in backPreviousJson. handleBack is reached from both the toolbar button and the hardware back
 * key, and uses that JSON to reload a chosen course, run a page script and close, or just close.
 * The page may also ask to open the parent center, which is honoured only while the WebView shows
 * a page on pageLink's host, and finish is overridden so any call to it first opens the main
 * screen when backToMain is set.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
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

/**
 * 描述: 强化训练显示界面
 */
@Route(path = "/study/StudyIntensivePracticeActivity")
public class StudyIntensivePracticeActivity extends BaseActivity {

    /**
     * Tag passed with the log lines of this screen.
     */
    private static final String TAG = "StudyIntensivePracticeActivity";
    //	返回按钮
    private ImageView backButton;
    //	标题栏
    private TextView titleView;
    //	进度条
    private SpringProgressView progressView;
    //	显示页面的WebView
    private X5WebView webView;
    //	加载空白布局
    private EmptyLayout emptyLayout;
    //	是否返回主界面
    @Autowired
    boolean backToMain;
    //  界面标题
    private String pageTitle;
    //  传递过来的强化训练地址
    private String pageLink;
    //  页面返回时传递过来的json字符串
    private String backPreviousJson;


    @Override
    protected int getLayoutId() {
        // 设置页面布局
        return R.layout.activity_intentsive_practice;
    }

    /**
     * 用于设置当前Activity的状态栏
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.intensive_practice_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * The intent is read after the views are bound but before loadPage, which needs pageLink;
     * bindBackClick runs last and still runs when loadPage returns early.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 初始化子View
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        progressView = findViewById(R.id.study_practice_web_progress);
        webView = findViewById(R.id.study_practice_web);
        emptyLayout = findViewById(R.id.study_practice_web_empty);
        emptyLayout.bindView(webView);
        //获取传递过来的资源
        pageLink = getIntent().getStringExtra("mIntensifyPageLink");
        // Read straight from the same extra the injector uses, with false when it is absent, so
        // this value replaces any injected one.
        backToMain = getIntent().getBooleanExtra("isBackMain", false);

        // 初始化标题界面，显示网页
        loadPage();
        bindBackClick();
    }

    /**
     * 初始化UI，显示网页
     */
    private void loadPage() {
        // Default title from resources; onPageFinished replaces it with the page's own title when
        // that title is usable.
        pageTitle = mContext.getResources().getString(R.string.inentsive_practice_text);
        // Without a link nothing is loaded, but initView still binds the back button afterwards.
        if (StringUtils2.isEmpty(pageLink)) {
            LogUtils.error(TAG, "intensifypage is null");
            return;
        }
        // 在地址后面添加appType参数
        String appUrl = pageLink + "?appType=0";
        //  获取本地用户登录后Token
        SpHelper mSpHelper = new SpHelper(mContext, "zjx_data");
        String token = mSpHelper.getString("token");
        String url = VideoUrlUtils.buildUrl(appUrl, mContext);
        //  页面url地址为空
        if (StringUtils2.isEmpty(url)) {
            LogUtils.error(TAG, "free url is null");
            return;
        }
        //  缓存Cookie信息
        loadUrlWithToken(url, token, mContext);
        //  配置WebView
        WebViewConfigurator.configure(webView, mContext);
        // 设置进度条
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
        // 加载网页
        webView.loadUrl(url);
        // 设置WebViewClient
        webView.setWebViewClient(new PracticeWebViewClient(mContext, emptyLayout, url));
        // Exposed to page script under the name StudyIntensivePracticeActivity; the page calls
        // both methods on a bridge thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {
            /**
             * 页面转发过来返回参数，获取json对象
             * @param json 转发过来的json字符串
             */
            @android.webkit.JavascriptInterface
            public void backPrvePage(String json) {
                // Only stored here; handleBack reads it later on the UI thread, and each call
                // replaces the JSON from any earlier one.
                backPreviousJson = json;
            }

            @JavascriptInterface
            public void JumpToParentCenter(String json) {
                // Posted to the UI thread because webView.getUrl must be called there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is ignored unless the page now shown is on the same host as
                        // pageLink.
                        if (!UrlUtils.isSameHost(webView.getUrl(), pageLink)) {
                            LogUtils.error(TAG, "page not allowed");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(json);
                            LogUtils.error(TAG, "json:" + json);
                            // A missing parentCenter or url key throws JSONException, caught
                            // below; only parentCenter equal to 1 opens the parent center, passing
                            // the url string along as parentUrl.
                            int parentCenter = object.getInt("parentCenter");
                            String parentUrl = object.getString("url");
                            LogUtils.error(TAG, "parent==>url:" + parentUrl);
                            if (parentCenter == 1) {
                                ARouter.getInstance().build("/mine/ParentCenterActivity").withString("parentUrl", parentUrl).navigation();
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        }, "StudyIntensivePracticeActivity");
    }

    //绑定返回按钮点击
    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // Throttled to the first tap per second, then routed through the same handleBack as the
        // hardware back key.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        handleBack();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stops and releases the WebView before the base class's onDestroy runs.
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

    /**
     * 同步带Token的Cookie
     *
     * @param url   页面地址
     * @param token 用户TOKEN
     */
    private void loadUrlWithToken(String url, String token, Context context) {
        // Called before loadUrl in loadPage, so syncCookies has written the single token entry for
        // this URL before the first request.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        webView.syncCookies(url, params, context);
    }

    /**
     * 设置Toolbar标题，WebView加载完成后获取标题设置
     */
    public class PracticeWebViewClient extends EmptyLayoutWebViewClient {
        public PracticeWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }

        /**
         * The title changes only when the page has a non-empty title other than about:blank and
         * the network is connected; otherwise the previous pageTitle is shown again, which at
         * first is the resource string.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!StringUtils2.isEmpty(view.getTitle())) {
                if (!view.getTitle().equals("about:blank")) {
                    if (NetworkUtils.isConnected()) {
                        pageTitle = view.getTitle();
                    }
                }
            }
            //设置标题文字
            titleView.setText(pageTitle);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b = false;
            // http and https links load in this view and count as handled; other schemes return
            // false and get the WebView's default handling.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                b = true;
            }
            return b;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Logged after the base class handles the error.
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling first stops the load on a certificate error before the base class sees
            // it.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // Gets only the base class handling.
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press goes to handleBack and is consumed; repeats
        // from a held key and all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //监听手机返回按钮
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理退出按钮
     */
    private void handleBack() {
        // When offline, the page's JSON is ignored and the screen closes at once.
        if (!NetworkUtils.isConnected()) {
            finish();
            return;
        }
        LogUtils.error(TAG, "JSON:" + backPreviousJson);
        try {
            // No JSON from the page yet means a plain close.
            if (StringUtils2.isEmpty(backPreviousJson)) {
                LogUtils.error(TAG, "json string is null");
                finish();
            } else {
                JSONObject object = new JSONObject(backPreviousJson);
                // A missing backPrveFlag throws JSONException, which is caught at the end, so the
                // screen stays open.
                int flag = object.getInt("backPrveFlag");
                // Returning here leaves the screen open, because the reload below needs pageLink.
                if (StringUtils2.isEmpty(pageLink)) {
                    LogUtils.error(TAG, "intensifypage is null");
                    return;
                }
                //根据标识符刷新页面
                if (flag == 1) {
                    // Flag 1 reloads the same page at a course: the JSON
                    // {"backPrveFlag":1,"courseId":12} builds pageLink plus
                    // ?appType=0&courseCurrent=12, and the screen stays open.
                    int courseId = object.getInt("courseId");
                    String newUrl = pageLink + "?appType=0&courseCurrent=" + courseId;
                    // Both clients are replaced for the reload, the WebViewClient with the new
                    // URL. backPreviousJson is kept, so the next back press sees the same JSON
                    // until the page sends new JSON.
                    webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
                    String url = VideoUrlUtils.buildUrl(newUrl, mContext);
                    //Url地址为空
                    if (StringUtils2.isEmpty(url)) {
                        LogUtils.error(TAG, "\u5f53\u524durl\u5730\u5740\u4e3a\u7a7a");
                        return;
                    }
                    webView.loadUrl(url);
                    webView.setWebViewClient(new PracticeWebViewClient(mContext, emptyLayout, url));
                } else if (flag == 0) {
                    //调用一次H5js方法
                    webView.evaluateJavascript("javascript:addBehavior()", new ValueCallback<String>() {
                        // evaluateJavascript returns at once, so the finish below does not wait
                        // for this callback.
                        @Override
                        public void onReceiveValue(String response) {
                            LogUtils.error(TAG, "\u8c03\u7528\u8fc7\u4e86");
                        }
                    });
                    // 关闭当前页面
                    finish();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key lands here and leaves the screen open; a flag other
            // than 0 or 1 also leaves it open.
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        // Every call to finish, from the back paths or elsewhere, opens the main activity first
        // when backToMain is set.
        if (backToMain) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }
}
