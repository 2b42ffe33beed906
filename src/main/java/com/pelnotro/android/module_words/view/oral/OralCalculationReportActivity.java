/*
 * Shows the report for one finished oral-arithmetic quiz: it reads the record id and the "from"
 * tag from the launching intent and asks the presenter for that record. It also observes the
 * shared OralLiveData to keep the latest OralDataBean. When showQuestionRecord arrives, it fills
 * the title, time and score and picks the stars and colours through showStars. It then loads a
 * local HTML page whose client hands the question list to the page's getQuestionList once loading
 * ends. The reanswer and next buttons post the bean back to OralLiveData, open
 * OralCalculationDetailActivity and finish this screen; a "history" entry hides both.
 */
package com.pelnotro.android.module_words.view.oral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.CatalogDetailsListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.QuestionRecordListBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.contract.mentalarithmetic.WordCollectContract.WordCollectContractView;
import com.pelnotro.android.module_words.bean.OralDataBean;
import com.pelnotro.android.module_words.presentation.mentalarithmetic.WordCollectPresenter;
import com.pelnotro.android.module_words.liveData.OralLiveData;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @description 口算答题结束报告页面
 */
public class OralCalculationReportActivity extends BaseActivity implements Observer, WordCollectContractView {
    private static final String TAG = "OralCalculationReportActivity";
    private ImageView bgView, lightView, backView;
    private TextView titleView, timeView, rightView;
    private RoundConstraintLayout parentLayout;
    private ImageView starView;
    private RoundTextView reanswerButton, nextButton;
    private X5WebView webView;
    private ConstraintLayout rootLayout;
    /**
     * Resource ids chosen in showStars; statusBarColor ends up as parentLayout's background
     * colour, not as the status bar's.
     */
    private int bgRes, starDrawable, statusBarColor;
    private int recordId;                // 答题记录的id
    private String sourceFrom;           // 标识从哪个页面进入, 历史列表点击进入为history
    /**
     * One empty Intent shared by both navigation buttons; it carries no extras, and only its
     * target class is set before each launch.
     */
    private Intent intent;
    /**
     * Latest value delivered by OralLiveData through onChanged; the buttons and showStars read and
     * modify it.
     */
    private OralDataBean oralData;

    public void setOralData(OralDataBean oralData) {
        this.oralData = oralData;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onChanged(Object o) {
        setOralData((OralDataBean) o);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oral_calculation_report;
    }

    protected WordCollectPresenter buildPresenter() {
        return new WordCollectPresenter();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.oral_calculation_report_back)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before any click can reach the button handlers that reuse it.
        intent = new Intent();
        // A missing extra gives 0, which loadRecord still sends as "0".
        recordId = getIntent().getIntExtra("recordId", 0);
        sourceFrom = getIntent().getStringExtra("from");
        // The activity itself is the observer, so each posted OralDataBean replaces oralData for
        // as long as this lifecycle is active.
        OralLiveData.getInstance().observe(this, this);

        // Views are bound before the record is requested because showQuestionRecord writes
        // straight into them.
        bindViews();
        loadRecord();
        bindClicks();
        // History entries only review a past record, so both navigation buttons are hidden;
        // showStars also skips re-showing next in this case.
        if (sourceFrom.equals("history")) {
            nextButton.setVisibility(View.GONE);
            reanswerButton.setVisibility(View.GONE);
        }
        setStatusBar();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst drops further taps within one second of the first, so a double tap cannot
        // finish or navigate twice.
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        RxView.clicks(reanswerButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Posts the unchanged bean, so the detail screen reopens at the same position.
                OralLiveData.getInstance().postValue(oralData);
                intent.setClass(mContext, OralCalculationDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });
        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Advances to the following catalog entry before posting, e.g. position 2 becomes
                // 3.
                oralData.setPosition(oralData.getPosition() + 1);
                OralLiveData.getInstance().postValue(oralData);
                intent.setClass(mContext, OralCalculationDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void loadRecord() {
        Map<String, String> params = new HashMap<>();
        // The id goes out as a string map entry, e.g. {"recordId":"15"}.
        params.put("recordId", String.valueOf(recordId));
        ((WordCollectPresenter) presenter).getQuestionRecord(params);
    }

    /**
     * Defaults are the star0 image and the warm colours; a value above 3 keeps star0 with those
     * colours.
     */
    private void showStars(int stars) {
        bgRes = R.color.color_FFE89B;
        statusBarColor = R.color.color_50FF8210;
        starDrawable = R.drawable.oral_calculation_report_star0;
        // next is shown only when a following entry exists and its vipLock is 1, e.g. position 2
        // with 5 entries checks entry 3.
        if (!sourceFrom.equals("history") && oralData.getCatalogDetailsListBeans().size() > oralData.getPosition() + 1 && ((CatalogDetailsListBean) oralData.getCatalogDetailsListBeans().get(oralData.getPosition() + 1)).getVipLock() == 1) {
            nextButton.setVisibility(View.VISIBLE);
        }

        // Zero or negative stars switch to the blue colours and hide next, even if the check above
        // showed it.
        if (stars <= 0) {
            bgRes = R.color.color_DCF3FB;
            nextButton.setVisibility(View.GONE);
            statusBarColor = R.color.color_96D8F8;
        } else if (stars == 1) {
            starDrawable = R.drawable.oral_calculation_report_star1;
        } else if (stars == 2) {
            starDrawable = R.drawable.oral_calculation_report_star2;
        } else if (stars == 3) {
            starDrawable = R.drawable.oral_calculation_report_star3;
        }
        bgView.setImageResource(bgRes);
        ImageLoader.loadResourceOriginalSize(starDrawable, starView);
        parentLayout.getDelegate().setBackgroundColor(mContext.getResources().getColor(statusBarColor));
    }

    private void bindViews() {
        lightView = findViewById(R.id.oral_calculation_report_light);
        backView = findViewById(R.id.oral_calculation_report_back);
        titleView = findViewById(R.id.oral_calculation_report_title);
        timeView = findViewById(R.id.oral_calculation_report_time);
        rightView = findViewById(R.id.oral_calculation_report_right);
        parentLayout = findViewById(R.id.parent_rc);
        starView = findViewById(R.id.oral_calculation_report_star);
        reanswerButton = findViewById(R.id.oral_calculation_report_reanswer);
        nextButton = findViewById(R.id.oral_calculation_report_next);
        webView = findViewById(R.id.oral_calculation_report_web);
        rootLayout = findViewById(R.id.oral_calculation_report_parent);
        bgView = findViewById(R.id.oral_calculation_report_bg);
    }

    @Override
    public void showQuestionRecord(DataBean bean) {
        String title = bean.getCatalog();
        // Integer.parseInt throws NumberFormatException unless the time and star strings are plain
        // integers.
        String time = "耗时：" + StringUtils.formatDuration(Integer.parseInt(bean.getTime()));
        // Reads as right over total, e.g. 8 and 10 give "答对：8/10".
        String right = "答对：" + bean.getRightNum() + "/" + bean.getQuestionNum();
        int stars = Integer.parseInt(bean.getStarAmount());
        titleView.setText(title);
        timeView.setText(time);
        rightView.setText(right);
        showStars(stars);
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(null));
        // The report client is built with the same asset url and the record's question list, which
        // it injects after the page loads.
        webView.loadUrl("file:///android_asset/web/mathquestion/finised.html");
        webView.setWebViewClient(new ReportWebViewClient(mContext, "file:///android_asset/web/mathquestion/finised.html", bean.getQuestionRecordList()));
    }

    @Override
    protected void onDestroy() {
        // Stops and clears the web view and disables its JavaScript before destroy(), so no script
        // runs into a finishing activity.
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
     * Inner class so onPageFinished can reach the activity's webView; the empty-layout argument is
     * null for the report.
     */
    private class ReportWebViewClient extends EmptyLayoutWebViewClient {
        private List<QuestionRecordListBean> questionRecords;

        /**
         * This form leaves questionRecords null, so the page would receive the JSON text null.
         */
        public ReportWebViewClient(Context context, EmptyLayout layout , String url) {
            super(context, layout, url);
        }

        public ReportWebViewClient(Context context, String url , List<QuestionRecordListBean> questionRecords) {
            super(context, null, url);
            this.questionRecords = questionRecords;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtils.error(TAG, "getCookies:" + (CookieManager.getInstance().getCookie(url) != null));
            super.onPageFinished(webView, url);
            // JSON放入JS单引号字符串前先转义
            OralCalculationReportActivity.this.webView.evaluateJavascript("javascript:getQuestionList('" + GsonHolder.getGson().toJson(questionRecords).replace("\\", "\\\\").replace("'", "\\'") + "')", new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    String html = (String) o;
                    LogUtils.error(TAG, "加载完成了===>数据加载完成了");
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            boolean returnBoolean = false;
            if (s.startsWith("http://") || s.startsWith("https://")) {
                webView.loadUrl(s);
                returnBoolean = true;
            }
            return returnBoolean;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            LogUtils.error("errorCode = " + i + ",description=" + s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The request is cancelled before the superclass handler runs, so a page with a
            // certificate error does not load.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }
}
