// Small replacement for ViseUtils' AppUtil (com.vise.utils), which is not served: the app's
// version name, read from the package manager.
package com.vise.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    private AppUtil() {
    }

    /** The installed version name, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
