/*
 * LinearLayout that reserves space for the status bar. Each constructor reads the platform
 * status_bar_height dimension and the use_type attribute. With type 0, onMeasure reports exactly
 * the status bar height; with type 1, that height moves into the top padding and the view measures
 * normally.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.R;

/**
 * 顶部状态栏的高度
 app:use_type 取值为 0 : 高度为状态栏高度
                    1 ： padding_top 为状态栏高度;
 */
public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int useType;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStatusBarHeight(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatusBarHeight(attrs);

    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        applyStatusBarHeight(attrs);
    }

    private void applyStatusBarHeight(@Nullable AttributeSet attributeSet) {
        //get the height of statusBar
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Below KitKat, or when the platform dimension is not found, the height stays 0.
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            if(resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        //get use type
        if(attributeSet != null) {
            // Without an attribute set, useType keeps its default of 0.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.StatusBarHeightView);
            useType = typedArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            typedArray.recycle();
        }

        // use padding_top
        if(useType == 1) {
            // Replaces only the top padding and keeps the other three.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(useType == 0) {
            // Type 0 ignores the height spec and the children; width comes from getDefaultSize
            // with the suggested minimum width.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
