/*
 * Forwards to AndroidLifecycleUtils.canLoadImage and gives the same result for every context.
 */
package photopicker.utils;

import android.content.Context;

/**
 * 页面是否还活着（可以加载图片）
 */
public class ImageLoadUtils {

    public static boolean canLoadImage(Context context) {
        return AndroidLifecycleUtils.canLoadImage(context);
    }
}
