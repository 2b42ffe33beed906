/*
 * Starts activities for a result through a headless ResultFragment added under a fixed tag, so all
 * helpers for one host share a single fragment. The constructor finds or adds that fragment, and
 * startForResult passes the intent and callback to it. The fragment gives each launch its own
 * request code and starts it at once or queues it until its onCreate. In onActivityResult it
 * passes the result to the matching callback once.
 */
package com.pelnotro.android.lib_common.utils.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 启动 Activity 并以回调接收其结果：结果经由一个挂在宿主 Activity 上的无界面 Fragment 返回，
 * 宿主无需重写 onActivityResult。
 */
public class ActivityResultHelper {

    private static final String TAG = "ActivityResultHelper";

    private final ResultFragment fragment;

    /**
     * 宿主须为 FragmentActivity（各页面的 BaseActivity 即是）。
     */
    public ActivityResultHelper(Activity activity) {
        // A host that is not a FragmentActivity throws ClassCastException here.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            try {
                // commitNow attaches the fragment at once so a launch can start right away;
                // allowing state loss lets this run after the state is saved. commitNow throws
                // IllegalStateException when the manager is already running transactions.
                manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // 宿主正在执行 Fragment 事务（如在某个 Fragment 的回调里）：稍后加入，启动随之进行
                manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            }
        }
        fragment = found;
    }

    /**
     * 启动 intent，页面结束时以其 resultCode 和返回数据回调 callback。
     */
    public void startForResult(Intent intent, ResultCallback callback) {
        // Callbacks live only in the fragment's memory, so after the process is recreated the
        // result finds no callback and is ignored.
        fragment.start(intent, callback);
    }

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * 无界面 Fragment：为每次启动分配请求码，结果按请求码交回对应的回调。
     */
    public static class ResultFragment extends Fragment {
        private final android.util.SparseArray<ResultCallback> callbacks = new android.util.SparseArray<>();
        private final android.util.SparseArray<Intent> waiting = new android.util.SparseArray<>();
        private int nextRequestCode = 1;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained fragment keeps its pending callbacks across configuration changes.
            setRetainInstance(true);
            // 加入宿主之前请求的启动
            for (int i = 0; i < waiting.size(); i++) {
                // Starts the launches queued while the fragment was not yet added.
                startActivityForResult(waiting.valueAt(i), waiting.keyAt(i));
            }
            waiting.clear();
        }

        void start(Intent intent, ResultCallback callback) {
            // Fragment request codes must fit in 16 bits; after 65,535 launches the counter wraps
            // to 0 and codes repeat.
            int requestCode = nextRequestCode++ & 0xffff;
            callbacks.put(requestCode, callback);
            // Not yet added when the constructor had to fall back to the deferred commit.
            if (isAdded()) {
                startActivityForResult(intent, requestCode);
            } else {
                waiting.put(requestCode, intent);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ResultCallback callback = callbacks.get(requestCode);
            // The entry is removed so each callback runs once; data may be null.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onResult(resultCode, data);
            }
        }
    }
}
