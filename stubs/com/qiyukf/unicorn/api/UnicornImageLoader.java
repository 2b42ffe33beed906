// Stand-in for Qiyu's UnicornImageLoader (com.qiyukf.unicorn.api), which is not served: how the
// chat has images loaded, implemented by the app.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
