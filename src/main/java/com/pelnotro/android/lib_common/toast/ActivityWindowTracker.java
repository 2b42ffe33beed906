/*
 * Tracks the WindowManager of the activity most recently created or resumed, and registers itself
 * for lifecycle callbacks when constructed. getWindowManager() returns null until an activity has
 * been created, and again after the tracked activity is destroyed.
 */
package com.pelnotro.android.lib_common.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.os.Bundle;
import android.view.WindowManager;

@SuppressLint("NewApi")
final class ActivityWindowTracker implements Application.ActivityLifecycleCallbacks {

    private WindowManager windowManager;
    private String activityKey;

    ActivityWindowTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    WindowManager getWindowManager() {
        return windowManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both created and resumed replace the tracked activity, so the activity resumed most
        // recently is the one tracked.
        activityKey = identityKey(activity);
        windowManager = findWindowManager(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityKey = identityKey(activity);
        windowManager = findWindowManager(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the currently tracked activity clears the state. Destroying an older one, such as A
        // after B was resumed, leaves B's manager in place.
        if (identityKey(activity).equals(activityKey)) {
            windowManager = null;
            activityKey = null;
        }
    }

    /**
     * 通过 Activity 获取 WindowManager 对象
     */
    private static WindowManager findWindowManager(Activity activity) {
        return (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);
    }

    /**
     * 获取一个对象的唯一标识
     */
    private static String identityKey(Object object) {
        // The key is the class name followed by the hex hash code, and onActivityDestroyed
        // compares keys by string equality.
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }
}
