/*
 * Base for the custom toasts. It stores text instead of applying it, keeps a main-looper Handler
 * for subclasses to post themselves on, and finds the TextView inside whatever view is set.
 * Subclasses post this Runnable after DELAY_MS and, in run(), copy the stored text into the
 * TextView before showing.
 */
package com.pelnotro.android.lib_common.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotro.android.lib_common.R;

/**
 * 创建自定义Toast的基类
 *
 */
abstract class BaseToast extends Toast implements Runnable {

    /**
     * 延迟 300 毫秒显示
     */
    static final int DELAY_MS = 300;

    /**
     * 主线程 Handler
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 当前显示的文本
     */
    private CharSequence text;

    /**
     * Toast 显示的视图
     */
    private TextView textView;

    BaseToast(Application application) {
        super(application);
    }

    /**
     * 修改 Toast 显示的内容
     */
    @Override
    public void setText(CharSequence text) {
        // Only stores the text. It reaches the TextView when a subclass's run() copies it, so a
        // later call before that replaces it.
        this.text = text;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // Search order is the view itself, then the child with the known id, then the first
        // TextView found depth-first. If none is found, the view stays set but an
        // IllegalArgumentException is thrown.
        if (view instanceof TextView) {
            textView = (TextView) view;
            return;
        }
        // 如果当前的 View 是复杂的 View 结构，则需要从中找到 TextView
        View findTextView = view.findViewById(R.id.toast_main_text_view_id);
        if (findTextView instanceof TextView) {
            textView = (TextView) findTextView;
            return;
        }

        if (view instanceof ViewGroup) {
            textView = findTextView((ViewGroup) view);
            if (textView != null) {
                return;
            }
        }
        throw new IllegalArgumentException("The home_fragment_ad_layout must contain a TextView");
    }

    /**
     * Searches depth-first and returns the first TextView in child order, descending into each
     * nested group before moving to the next child. Returns null when there is none.
     */
    private static TextView findTextView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView textView = findTextView((ViewGroup) child);
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    final Handler getHandler() {
        return handler;
    }

    final TextView getTextView() {
        return textView;
    }

    final CharSequence getText() {
        return text;
    }
}
