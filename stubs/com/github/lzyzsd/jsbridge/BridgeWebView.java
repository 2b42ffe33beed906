// Small replacement for jsbridge's BridgeWebView (com.github.lzyzsd.jsbridge), which is not served:
// the WebView that the app subclasses (no JS bridge calls are made through it in the tree).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
