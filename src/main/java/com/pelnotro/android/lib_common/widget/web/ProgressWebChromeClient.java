/*
 * Drives a SpringProgressView from page-load progress and logs the page's console output and
 * JavaScript alerts. The bar is optional; with null, only the logging runs.
 */
package com.pelnotro.android.lib_common.widget.web;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.SpringProgressView;

public class ProgressWebChromeClient extends WebChromeClient {

    private static final String TAG = "MyWebChromeClient";

    private SpringProgressView progressView;

    public ProgressWebChromeClient(SpringProgressView progressView){
        this.progressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressView != null){
            // At exactly 100 the bar is hidden. Any lower value, e.g. 40, makes it visible and
            // sets its count to 40.
            if (newProgress == 100){
                progressView.setVisibility(View.GONE);
            } else {
                // A bar hidden at 100 is shown again on later
                // loads.
                if (View.VISIBLE != progressView.getVisibility()){
                    progressView.setVisibility(View.VISIBLE);
                }
                progressView.setCurrentCount(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message is logged at error level as [LEVEL] message(source:line) before
        // the default handling.
        LogUtils.error("console", "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        LogUtils.error(TAG, s1);
        // Only the alert text is logged. The default handling then decides how the alert is shown.
        return super.onJsAlert(webView, s, s1, jsResult);
    }
}
