/*
 * Decides whether an image load may start. A Fragment defers to its Activity, a Context is
 * resolved to an Activity where possible, and an Activity passes only while it is neither
 * destroyed nor finishing. Null inputs give false.
 */
package photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * 页面是否还活着（可以加载图片）
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null && canLoadImage(fragment.getActivity());
    }

    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return canLoadImage((Activity) context);
        }
        // Only one level of wrapping is looked through; any other context, such as the
        // Application, counts as alive.
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
            return canLoadImage((Activity) ((ContextWrapper) context).getBaseContext());
        }
        return true;
    }

    public static boolean canLoadImage(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }
}
