// Stand-in for Qiyu's ImageLoaderListener (com.qiyukf.unicorn.api), which is not served: where an
// image loaded for the chat is handed.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
