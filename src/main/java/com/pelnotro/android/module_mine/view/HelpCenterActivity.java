/*
 * Shows a help page in an embedded X5 web view and offers two buttons: one opens the feedback
 * screen and one opens the Qiyu (Unicorn) customer-service chat. initView binds the views and
 * clicks and schedules the chat user info. It then loads the help address cached in the
 * "sp_h5_urls" preferences, or, if none is cached, asks the presenter to fetch it. The presenter's
 * answer comes back through showHelpUrl, which caches the address and calls loadUrl. loadUrl
 * configures the web view, builds the final address, hands the stored token to syncCookies and
 * installs HelpWebViewClient, and onDestroy tears the web view down.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.OrderContract;
import com.pelnotro.android.module_mine.model.HelpModel;
import com.pelnotro.android.module_mine.presenter.CollectListPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/*
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements OrderContract.View2{

    /**
     * One Intent is shared by every feedback click; setClass points it at FeedBackActivity each
     * time before it is started.
     */
    private Intent intent;
    private ImageView backIcon;
    private TextView titleView;
    private RoundTextView suggestButton;
    private RoundTextView botlineButton;
    private EmptyLayout emptyLayout;
    private X5WebView webView;
    private SpringProgressView progressView;
    private String tag = HelpCenterActivity.class.getSimpleName();
    /**
     * Must exist before initViews runs, because initUserInfo (called from initViews) posts a
     * delayed task on it.
     */
    private Handler handler;
    /**
     * Assigned in initView, so it is still null if showHelpUrl arrives earlier; showHelpUrl checks
     * for that.
     */
    private SpHelper preferences;
    private NormalChangeBtnAlertDialog alertDialog;

    @Override
    protected BasePresenter createPresenter() {
        // initView casts presenter to CollectListPresenter, so anything returned here must be of
        // that type or the first launch without a cached address throws ClassCastException.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_help_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both objects are created before initViews because its click handlers and initUserInfo
        // use them.
        handler = new Handler();
        intent = new Intent();
        initViews();
        titleView.setText(getResources().getText(R.string.aty_mine_help));
        //读取url
        preferences = new SpHelper(mContext, "sp_h5_urls");
        // An empty value means no address has been cached yet; the server request then answers
        // through showHelpUrl, which caches the address so later launches skip the request.
        String url = preferences.getString("helpUrl");

        if (StringUtils2.isEmpty(url)) {
            //从服务器加载数据
            ((CollectListPresenter) presenter).loadHelpUrl(new HashMap<String,String>(),mContext);
        }else {
            loadUrl(url);
        }
    }

    /**
     * 加载URL
     *
     * @param url
     */
    private void loadUrl(String url) {

        // The token comes from the "zjx_data" preferences, the same file initUserInfo reads the
        // mobile number from.
        String token = new SpHelper(mContext, "zjx_data").getString("token");

        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressView));

        // The address is rewritten by buildUrl before use; if the result is empty, the method
        // returns with the web view configured but with no page loaded and no HelpWebViewClient
        // installed.
        url = VideoUrlUtils.buildUrl(url, mContext);
        if (StringUtils2.isEmpty(url)) {
            LogUtils.error("当前url地址为空");
            return;
        }

        // Runs before webView.loadUrl so the token is handed to syncCookies before the page is
        // requested.
        loadWithToken(url, token, mContext);

        webView.loadUrl(url);
        // The client receives the built address, not the raw one passed in.
        webView.setWebViewClient(new HelpWebViewClient(mContext, emptyLayout, url));
    }

    /**
     * webView登陆需要传递token
     *
     * @param url
     * @param token
     * @param context
     */
    private void loadWithToken(String url, String token, Context context) {
        // A one-entry map under the key "token", holding whatever value was read from preferences.
        Map<String, String> embeddedTokenMap = new HashMap<>();
        embeddedTokenMap.put("token", token);
        webView.syncCookies(url, embeddedTokenMap, context);
    }


    protected CollectListPresenter newPresenter() {
        return new CollectListPresenter(new HelpModel());
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below the status bar, leaves the navigation bar alone and switches
        // the status bar to dark icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.help_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化VIEW
     */
    private void initViews() {
        //标题栏
        backIcon = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        suggestButton = findViewById(R.id.help_suggest_btn);
        botlineButton = findViewById(R.id.help_botline_btn);
        emptyLayout = findViewById(R.id.help_center_empty);
        //webView
        webView = findViewById(R.id.help_center_web);
        progressView = findViewById(R.id.help_center_progress);
        // Called last because the click bindings use the views found above.
        bindClicks();
        initUserInfo();
    }

    /**
     * 设置点击事件
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        //返回
        RxView.clicks(backIcon).throttleFirst((long) 1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            // throttleFirst passes only the first click in each one-second window, so a double tap
            // finishes the screen once.
            @Override
            public void accept(Object o) throws Exception {
                // rxbinding3 emits kotlin.Unit for clicks, which is why the cast holds.
                onBackClicked((Unit) o);
            }

            public void onBackClicked(Unit unit) throws Exception {
                finish();
            }
        });

        //投诉建议
        RxView.clicks(suggestButton).throttleFirst((long) 1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onSuggestClicked((Unit) o);
            }

            public void onSuggestClicked(Unit unit) throws Exception {
                // Reuses the shared intent field instead of building a new Intent per click.
                intent.setClass(HelpCenterActivity.this, FeedBackActivity.class);
                HelpCenterActivity.this.startActivity(intent);
            }
        });

        //在线客服
        RxView.clicks(botlineButton).throttleFirst((long) 1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onBotlineClicked((Unit) o);
            }

            public void onBotlineClicked(Unit unit) throws Exception {
                // Opens the chat with no source address, title or product detail.
                openService(mContext, null, null, null);
            }
        });
    }

    @Override
    public void showList(List<DataListBean> bean) {

    }

    @Override
    public void showHelpUrl(DataBean dataBean) {
        // The value is stored even when empty, so the next launch fetches it again instead of
        // loading an empty address. preferences is null only if showHelpUrl runs before initView.
        String helpUrl = dataBean.getAppHelp();
        if (preferences != null) {
            preferences.putString("helpUrl", helpUrl);
        }
        if (!StringUtils2.isEmpty(helpUrl)) {
            loadUrl(helpUrl);
        }
    }

    public void openService(Context context, String sourceUrl, String sourceTitle, ProductDetail productDetail) {
        // The third constructor argument is passed as null; productDetail is set afterwards and is
        // null for the only caller shown here.
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
        source.productDetail = productDetail;
        Unicorn.openServiceActivity(context, getServiceTitle(), source);
    }

    private String getServiceTitle() {
        return mContext.getResources().getString(R.string.qiyu_service_title);
    }

    /**
     * 向七鱼客服设置用户信息
     */
    private void initUserInfo() {
        // The stored mobile number serves as the chat user id and also fills both the real_name
        // and mobile_phone fields below.
        String NsMobileCode = new SpHelper(mContext, "zjx_data").getString("mobile");
        final YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = NsMobileCode;
        /*
         * KEY数组: real_name，mobile_phone，email分别对应真实名称、手机、邮箱，可传null。
         */
        userInfo.data = buildUserInfo(
                NsMobileCode,
                NsMobileCode,
                null,
                null,
                null,
                null)
                .toJSONString();
        // Unicorn.setUserInfo runs 1500 ms later on the main thread, and only a true result is
        // logged; a false result passes silently.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Unicorn.setUserInfo(userInfo)) {
                    LogUtils.error(tag, "用户信息设置成功");
                }
            }
        }, 1500);
    }

    /**
     * Always returns six objects in a fixed order. The first three carry no index or label, and
     * the last three get indexes 0, 1 and 2 with their Chinese labels.
     */
    private JSONArray buildUserInfo(String realName, String phone, String email, String authStatus, String bankStatus, String latestOrders) {
        JSONArray array = new JSONArray();
        array.add(buildField("real_name", realName, false, -1, null, null));
        array.add(buildField("mobile_phone", phone, false, -1, null, null));
        array.add(buildField("email", email, false, -1, null, null));
        array.add(buildField("real_name_auth", authStatus, false, 0, "实名认证", null));
        array.add(buildField("bound_bank_card", bankStatus, false, 1, "绑定银行卡", null));
        array.add(buildField("recent_order", latestOrders, false, 2, "最近订单", null));
        return array;
    }

    /**
     * Optional keys are added only when meaningful. For example, ("recent_order", null, false, 2,
     * "最近订单", null) yields key, value, index 2 and label, with no hidden and no href entries.
     */
    private JSONObject buildField(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject object = new JSONObject();
        object.put("key", key);
        object.put("value", value);
        if (hidden) {
            object.put("hidden", true);
        }
        // A negative index such as -1 means "no index", so the key is left out entirely.
        if (index >= 0) {
            object.put("index", index);
        }

        if (!TextUtils.isEmpty(label)) {
            object.put("label", label);
        }

        if (!TextUtils.isEmpty(href)) {
            object.put("href", href);
        }
        return object;
    }

    /**
     * Webview错误类
     */
    public class HelpWebViewClient extends EmptyLayoutWebViewClient {
        public HelpWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
            super(context, emptyLayout, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded in this same view and reported as handled; any other
            // scheme returns false and is left to the web view's default handling.
            if (url.startsWith("http://") ||
                    url.startsWith("https://")) {
                //处理H5页面的链接
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int code, String message, String url) {
            // The parent handles the error first, with the EmptyLayout it was given; the code and
            // description are then logged.
            super.onReceivedError(webView, code, message, url);
            LogUtils.error("errorCode = " + code + ",description=" + message);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // cancel() tells the web view not to proceed past the certificate error, before the
            // parent handler runs.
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
        // Null only if the activity is destroyed before initViews found the view.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // destroy() comes last because the view cannot be used after it.
            webView.destroy();
        }
        // The superclass is called only after the web view has been torn down.
        super.onDestroy();
    }


}
