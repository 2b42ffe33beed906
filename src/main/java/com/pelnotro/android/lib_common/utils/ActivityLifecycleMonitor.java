/*
 * Tracks whether any Activity of the app is started and tells one StateListener when the app
 * enters the foreground or falls to the background. register stores the listener and hooks the
 * callbacks into the Application. The started and stopped callbacks move a shared counter, and
 * only its crossings between zero and one reach the listener.
 */
package com.pelnotro.android.lib_common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelnotro.android.lib_common.listener.StateListener;

/**
 * 当前应用生命周期监听（前台/后台）
 *
 */
public class ActivityLifecycleMonitor {

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        private int count = 0;  // 已启动的 Activity 数量，用于判断应用是否处于前台

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++count;
            // Only the first started Activity means entering the foreground. When one Activity
            // opens another, the new one starts before the old one stops, so the count goes 1, 2,
            // 1 and no extra onStart fires.
            if (count == 1) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            --count;
            // Zero means no Activity is started any more, so the app went to the background.
            if (count == 0) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };

    private StateListener listener;


    public void register(Application application, StateListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

}
