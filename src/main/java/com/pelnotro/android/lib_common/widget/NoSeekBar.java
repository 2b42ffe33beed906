/*
 * SeekBar that ignores touches; its progress changes only from code.
 */
package com.pelnotro.android.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 只显示进度、不能拖动的 SeekBar
 */
public class NoSeekBar extends AppCompatSeekBar {

    public NoSeekBar(Context context) {
        super(context);
    }

    public NoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false without calling super means the thumb never moves and the event goes to the
     * parent; setProgress still updates the bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
