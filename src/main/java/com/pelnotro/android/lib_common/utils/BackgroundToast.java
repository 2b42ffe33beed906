/*
 * Shows a delayed "app switched to background" toast for an Activity, and the toast can be
 * withdrawn before it appears. scheduleToast queues a timer task with a 2000 ms delay and keeps it
 * in a list. cancelLastToast deactivates and drops the newest task. A task that fires while still
 * active shows the toast on the UI thread and removes itself from the list.
 */
package com.pelnotro.android.lib_common.utils;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundToast {

    private Timer timer;
    private List<BackgroundToastTask> backgroundToastTasks ;
    private static BackgroundToast instance;

    private BackgroundToast() {
        timer = null;
        backgroundToastTasks = null;

        backgroundToastTasks = new ArrayList<BackgroundToastTask>();
        timer = new Timer();
    }

    public static BackgroundToast getInstance() {
        if(instance == null) {
            instance = new BackgroundToast();
        }
        return instance;
    }

    public void scheduleToast(Activity activity) {
        BackgroundToastTask task = new BackgroundToastTask(activity);
        backgroundToastTasks.add(task);
        timer.schedule(task, 2000);
    }

    /**
     * Acts only on the most recently scheduled task: with two tasks pending, one call cancels the
     * second and the first still shows.
     */
    public void cancelLastToast() {
        if(backgroundToastTasks.size() > 0) {
            backgroundToastTasks.get(backgroundToastTasks.size() - 1).setActive(false);
            backgroundToastTasks.remove(backgroundToastTasks.size() - 1);
        }
    }

    class BackgroundToastTask extends TimerTask {

        private Activity activity;
        private boolean active;

        public BackgroundToastTask(Activity activity) {
            this.active = true;
            this.activity = activity;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void run() {
            // Timer tasks run on the timer's own thread, so the toast is posted to the Activity's
            // UI thread. The active flag is read only when that posted Runnable runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(active) {
                        Toast.makeText(activity, "应用切换至后台运行", Toast.LENGTH_LONG).show();
                        backgroundToastTasks.remove(BackgroundToastTask.this);
                    }

                }
            });
        }
    }
}
