/*
 * Keeps an app-wide, static registry of open activities in push order, and of fragments keyed by
 * container view id, reached through a lazily created singleton. Callers push activities.
 * finishActivity removes and finishes one at a time, while finishAll and finishOthers finish every
 * entry and then reset the stack. Both collections are created on first insert. The activity
 * methods other than finishAll and finishOthers therefore expect at least one earlier push.
 */
package com.pelnotro.android.lib_common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Stack;

public class ActivityStack {

    private static class SingletonHolder {
        private final static ActivityStack instance = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.instance;
    }

    private ActivityStack() {
    }

    /**
     * Putting a second fragment under the same container id replaces the first.
     */
    private static SparseArray<BaseFragment> fragments;
    public void putFragment(int containerViewId, BaseFragment fragment) {
        if (fragments == null) {
            fragments = new SparseArray<>();
        }
        fragments.put(containerViewId, fragment);
    }

    public BaseFragment getFragment(int containerViewId) {
        return fragments != null ? fragments.get(containerViewId) : null;
    }

    public SparseArray<BaseFragment> getFragments() {
        return fragments != null ? fragments : null;
    }

    private static Stack<Activity> activityStack;


    //添加Ativity到缓存栈
    public void pushActivity(Activity a) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(a);
    }

    //获取栈顶的activity
    public Activity getTopActivity() {
        // Requires an earlier push: lastElement throws NoSuchElementException on an empty stack.
        return activityStack.lastElement();
    }

    //移除栈顶activity
    public void finishTopActivity() {
        Activity topActivity = activityStack.lastElement();
        finishActivity(topActivity);
    }

    //移除指定的Activity
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity is removed from the cache before finishing, and finish is skipped when
            // it is already finishing, so calling this twice does not finish it twice.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivityOfClass(Class<?> cls) {
        // Matches the exact runtime class, not subclasses, and stops at the first match. The break
        // is required because finishActivity removes from the stack being iterated, and continuing
        // would make the iterator throw ConcurrentModificationException.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 移除全部的Activity
     */
    public void finishAll() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // Finishes every non-null entry by index without removing any, then empties the cache in
        // one step.
        final int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public Stack<Activity> getActivityStack(){
        return  activityStack;
    }

    public void finishOthers(Activity currentActivity) {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        final int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            // Compares by reference, so only that exact instance is spared; after clearing, the
            // stack holds just currentActivity.
            if (activityStack.get(i) != null && currentActivity != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
        pushActivity(currentActivity);
    }


    public void exitApp(Context context) {
        // Any exception from closing activities or killing background processes is logged and
        // swallowed.
        try {
            finishAll();
            ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mgr.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
            Log.e("ActivityManager", "app exit" + e.getMessage());
        }

    }


}
