/*
 * Shows a guide's pages one at a time as overlays on the activity's content frame and counts
 * showings per label in shared preferences. show compares the stored count with showCounts,
 * records one more showing before anything is drawn, and starts at page 0. Each tap on an overlay
 * removes it and adds the next page's overlay until the list ends. currentLayout holds the overlay
 * on screen and blocks a second show while it is set.
 */
package com.pelnotro.android.lib_common.widget.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnotro.android.lib_common.widget.guide.model.GuidePage;

/**
 * 显示和移除新手引导。show 时若这套引导已显示够 showCounts 次则不显示；
 * 否则记一次，把遮罩盖在页面内容上，点击遮罩翻到下一页，最后一页后移除
 */
public class GuideController {

    /**
     * Preferences file that keeps how often each label has been shown.
     */
    private static final String PREFS_NAME = "guide_show_counts";

    private final GuideBuilder builder;
    private GuideLayout currentLayout;
    private int current;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.fragment.getActivity();
        // Nothing happens without a live activity, without pages, or while a page is already up.
        if (activity == null || activity.isFinishing() || builder.guidePages.isEmpty() || currentLayout != null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A label never shown reads 0; with the default showCounts of 1 the first show passes and
        // stores 1, and a later show finds 1 >= 1 and returns.
        int shown = prefs.getInt(builder.label, 0);
        if (shown >= builder.showCounts) {
            return;
        }
        // The showing counts as soon as it starts, even if the user leaves before the last page.
        prefs.edit().putInt(builder.label, shown + 1).apply();
        current = 0;
        showPage(activity);
    }

    private void showPage(final Activity activity) {
        GuidePage page = builder.guidePages.get(current);
        final FrameLayout content = activity.findViewById(android.R.id.content);
        final GuideLayout layout = new GuideLayout(activity, page);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(layout);
                currentLayout = null;
                // After the last page nothing new is added, so the guide ends with currentLayout
                // null and can be shown again if the count allows.
                if (current + 1 < builder.guidePages.size()) {
                    current++;
                    showPage(activity);
                }
            }
        });
        content.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        // The listener hears each page as it goes on screen, page 0 included.
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(current);
        }
    }

    /**
     * Takes the guide off the screen at once, whatever page it is on.
     */
    public void remove() {
        if (currentLayout != null && currentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
    }
}
