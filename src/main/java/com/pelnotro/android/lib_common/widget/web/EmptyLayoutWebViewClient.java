/*
 * Swaps a WebView's failed page for an EmptyLayout error state and lets the layout's no-network
 * button reload a fixed URL. The WebView is not passed in. It is captured from the first callback
 * that supplies one, so the retry button does nothing until such a page event has arrived. Load
 * errors and one intercepted URL both go to showWebView, which binds the layout over the view and
 * shows its error state.
 */
package com.pelnotro.android.lib_common.widget.web;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.EmptyLayout;

/**
 * @fileName EmptyLayoutWebViewClient
 * @fileDescription WebViewClient with no net page
 */
public class EmptyLayoutWebViewClient extends WebViewClient {
    /**
     * Optional. Every use is null-checked, so passing null disables both the error state and the
     * retry button.
     */
    private EmptyLayout emptyLayout;

    /**
     * Set lazily by shouldOverrideUrlLoading, the legacy onReceivedError or onReceivedHttpError,
     * but never by the resource-level onReceivedError.
     */
    private WebView webView;

    private Context context;

    /**
     * Reload target for the retry button: the constructor URL, not whichever page failed.
     */
    String url;

    public EmptyLayoutWebViewClient(Context context, final EmptyLayout emptyLayout,String url) {
        this.emptyLayout = emptyLayout;
        this.context = context;
        this.url = url;
        if (emptyLayout != null) {
            emptyLayout.setNoNetBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != webView) {
                        // Reloads only with a non-empty URL and a live connection; otherwise the
                        // error state stays. The layout switches to content right after loadUrl is
                        // issued, before the load finishes.
                        if(!StringUtils2.isEmpty(EmptyLayoutWebViewClient.this.url) && NetworkUtils.isConnected()){
                            webView.loadUrl(EmptyLayoutWebViewClient.this.url);
                            if (emptyLayout != null) {
                                emptyLayout.showContent();
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (null == webView) {
            webView = view;
        }
        // Any URL containing this address is not loaded. The error state is shown instead, and
        // returning true tells the view the load was handled.
        if(url.contains("tbopen://m.taobao.com")){
            showWebView(webView);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (null == webView) {
            webView = view;
        }
        view.loadUrl("about:blank"); // 避免出现默认的错误界面
        showWebView(webView); // 根据自己的需求做一些前端UI逻辑的展示与转换
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only delegates. It neither captures the view nor shows the error state.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (null == webView) {
            webView = view;
        }
        // HTTP error statuses only capture the view, so the page the server returned stays
        // visible.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    private void showWebView(View view) {
        // Any Throwable from the layout is printed and dropped, so a UI failure cannot escape the
        // WebView callback.
        try{
            if (null != emptyLayout && null != view) {
                emptyLayout.bindView(view);
                emptyLayout.showError();
                emptyLayout.setBackgroundColor(Color.WHITE);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }
}
