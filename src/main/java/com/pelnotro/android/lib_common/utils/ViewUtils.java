/*
 * Computes where a child view sits inside an ancestor by walking up the tree and summing each
 * level's hit-rect offset. The size comes from the child's measured width and height.
 */
package com.pelnotro.android.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewUtils {

    private final static String NO_SAVE_STATE_FRAME_NAME = "NoSaveStateFrameLayout";
    public static Rect getRelativeRect(View parent, View child) {
        if(child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        View root = null;
        Context context = child.getContext();
        if(context instanceof Activity) {
            root = ((Activity) context).getWindow().getDecorView();
        }
        Rect rect = new Rect();
        Rect temp = new Rect();
        if(child == parent) {
            child.getHitRect(rect);
        } else {
            // Stops at the ancestor or at the Activity's decor view. For example, a child at left
            // 10 in a container at left 20 inside the parent gives left 30.
            for(View cur = child; cur != root && cur != parent;) {
                cur.getHitRect(temp);

                // Levels whose class is named NoSaveStateFrameLayout add no offset.
                if(!cur.getClass().getSimpleName().equals(NO_SAVE_STATE_FRAME_NAME)) {
                    rect.left += temp.left;
                    rect.top += temp.top;
                }

                cur = (View) cur.getParent();
                if(cur == null) {
                    throw new IllegalArgumentException("the view is not showing in the window!");
                }
                // When the new level is a page of a ViewPager, the walk jumps to the ViewPager
                // itself, so the page's own offset is never added.
                if(cur.getParent() != null && cur.getParent() instanceof ViewPager) {
                    cur = (View) cur.getParent();
                }
            }
            rect.right = rect.left + child.getMeasuredWidth();
            rect.bottom = rect.top + child.getMeasuredHeight();
        }
        return rect;
    }
}
