/*
 * Pill-shaped switch drawn by hand. onDraw paints the track in COLOR_ON or COLOR_OFF according to
 * the opened flag, and draws the thumb at the right end when opened or the left end when closed.
 * Clicks route through the listener, and only setOpened changes what is drawn.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮。点击时不直接切换，而是通知监听者 toggleToOn / toggleToOff，
 * 由监听者在操作成功后调用 setOpened 改变显示状态；没有监听者时直接切换
 */
public class SwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#FF4CD964");
    private static final int COLOR_OFF = Color.parseColor("#FFE5E5E5");
    private static final int COLOR_THUMB = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 51 by 31 dp, which resolveSize keeps unless the parent fixes or caps the
        // size; at density 2 that is 102 by 62 px.
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes the track ends full semicircles and centres the thumb vertically.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb is inset by 7% of the height inside the track: at 62 px high, radius 31 minus
        // 4.34 gives a thumb of radius 26.66, centred 31 px in from the chosen end.
        float inset = h * 0.07f;
        float cx = opened ? w - radius : radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    /**
     * Sets the state that the switch shows; the listener is not called.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {

        /**
         * The user tapped a closed switch.
         */
        void toggleToOn(SwitchView view);

        /**
         * The user tapped an open switch.
         */
        void toggleToOff(SwitchView view);
    }
}
