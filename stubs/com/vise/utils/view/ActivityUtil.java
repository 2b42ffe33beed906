// Small replacement for ViseUtils' ActivityUtil (com.vise.utils), which is not served: the class
// name of the Activity on top of the app's task.
package com.vise.utils.view;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtil {
    private ActivityUtil() {
    }

    /** The top Activity's class name, or "" when the task list is not available. */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
