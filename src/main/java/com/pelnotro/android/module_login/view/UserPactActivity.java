/*
 * Shows either the user service agreement or the privacy policy in an X5 web view. initViews picks
 * the title and page URL from pactType. The URL comes from the "sp_h5_urls" preferences, with a
 * fixed fallback when the stored value is empty. The URL then goes through VideoUrlUtils.buildUrl,
 * the login token is synced as a cookie for https pages, and the page is loaded. PactWebViewClient
 * keeps links inside the view, logs load errors and refuses bad certificates. onDestroy tears the
 * web view down before the activity is released.
 */
package com.pelnotro.android.module_login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_login.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@Route(path = "/login/UserPactActivity")
public class UserPactActivity extends BaseActivity {
	@Autowired
	String pactType;//协议的类型 service:服务协议，其他:隐私协议
	private SpringProgressView progressView;
	private ImageView backButton;
	private TextView titleView;
	private X5WebView webView;
	private EmptyLayout emptyLayout;
	private String pactUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_pact;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.layout_toolbar_back);
		titleView = findViewById(R.id.layout_toolbar_title);
		progressView = findViewById(R.id.user_pact_progress);
		webView = findViewById(R.id.user_pact_web);
		emptyLayout = findViewById(R.id.user_pact_empty);
		emptyLayout.bindView(webView);
		// Reads the same "type" extra the ARouter injector uses, so the value is set here even
		// when injection did not run.
		pactType = getIntent().getStringExtra("type");
		SpHelper sp = new SpHelper(mContext, "sp_h5_urls");
		// The emptiness check runs before equals, so a null pactType never reaches equals.
		if (!StringUtils2.isEmpty(pactType) && pactType.equals("service")) {
			titleView.setText(mContext.getResources().getString(R.string.user_services_agreement_text));
			pactUrl = sp.getString("userUrl");
			if (StringUtils2.isEmpty(pactUrl)) {
				pactUrl = "http://appview.example/user";
			}
		} else {
			titleView.setText(mContext.getResources().getString(R.string.user_privacy_policy_text));
			pactUrl = sp.getString("userPrivacyUrl");
			if (StringUtils2.isEmpty(pactUrl)) {
				pactUrl = "http://appview.example/userPrivacy";
			}
		}
		bindBackButton();
		// The web view is configured and given its progress client before any page is loaded.
		WebViewConfigurator.configure(webView, mContext);
		webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
		// When buildUrl yields an empty string, only an error is logged: nothing is loaded and
		// PactWebViewClient is never installed.
		String urls = VideoUrlUtils.buildUrl(pactUrl, mContext);
		if (StringUtils2.isEmpty(urls)) {
			LogUtils.error("当前url地址为空");
		} else {
			String token = new SpHelper(mContext, "zjx_data").getString("token");
			// The https test and the cookie target use the raw pactUrl, not the built urls, so an
			// http fallback page gets no token cookie.
			if (pactUrl.startsWith("https://")) {
				syncToken(pactUrl, token, mContext);
			}
			webView.loadUrl(urls);
			// The client is attached after loadUrl, so redirect and error handling apply from this
			// point on.
			webView.setWebViewClient(new PactWebViewClient(mContext, emptyLayout, urls));
		}

	}

	/**
	 * Wraps the token in a one-entry header map under the key "token" and hands it to
	 * X5WebView.syncCookies for the given URL.
	 */
	private void syncToken(String url, String token, Context context) {
		Map<String, String> header = new HashMap<>();
		header.put("token", token);
		webView.syncCookies(url, header, context);
	}

	@Override
	protected void setStatusBar() {
		ImmersionBar.with(this)
				.titleBarMarginTop(R.id.user_pact_include)
				.statusBarColor(R.color.transparent)
				.navigationBarEnable(false)
				.statusBarDarkFont(true, 0.2f)
				.init();
	}

	@SuppressLint("CheckResult")
	private void bindBackButton() {
		// throttleFirst passes only the first click in any one-second window, so a double tap
		// calls finish once.
		RxView.clicks(backButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Consumer<Unit>() {
					@Override
					public void accept(Unit o) throws Exception {
						onBackClicked(o);
					}

					public void onBackClicked(Unit unit) throws Exception {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and JavaScript disabled before destroy, and all of this runs before
		// super.onDestroy releases the activity.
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

	public class PactWebViewClient extends EmptyLayoutWebViewClient {

		public PactWebViewClient(Context context, EmptyLayout layout, String pageUrl) {
			super(context, layout, pageUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// http and https links are reloaded in this same view and reported as handled. Any
			// other scheme returns false and is left to the WebView's default handling.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
				result = true;
			}
			return result;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils.error("errorCode = " + errorCode + ",description=" + description);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling before the super call means every certificate error ends the load,
			// whatever the base class does afterwards.
			handler.cancel();//拒绝无效证书
			super.onReceivedSslError(view, handler, error);
		}
	}
}
