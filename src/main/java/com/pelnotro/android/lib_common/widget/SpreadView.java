/*
 * Draws a filled circle around the view centre whose radius grows each frame and then restarts,
 * giving a pulsing ring. onSizeChanged fixes the centre and baseRadius, and onDraw draws each
 * entry of circleRadii at baseRadius plus that entry, grows the entry by step, then schedules its
 * own next redraw, so the animation keeps running for as long as the view is drawn.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * use:
 * 扩散raydar
 */
public class SpreadView extends View {
    //每次迭代半径增量，以达到扩散效果
    private int step;
    //圆心x坐标
    private float centerX;
    //圆心y坐标
    private float centerY;
    //扩散范围
    private int maxSpread;
    //基础半径
    private int baseRadius;
    /**
     * Milliseconds between redraws, passed to postInvalidateDelayed.
     */
    private int frameDelay;
    private Paint paint;
    /**
     * Growth past baseRadius for each circle; it starts with one zero so onDraw's read of the last
     * entry never meets an empty list.
     */
    private List<Integer> circleRadii;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        step = getResources().getDimensionPixelOffset(R.dimen.dp_1);
        maxSpread = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        frameDelay = 90;
        circleRadii = new ArrayList<>();
        circleRadii.add(0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_70F5BE42));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // With h 100 and maxSpread 30 px, baseRadius is 20, so the circle reaches about half the
        // height before it restarts.
        baseRadius = (h / 2 - maxSpread);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0; i < circleRadii.size(); i++) {
            int radius = circleRadii.get(i);
            canvas.drawCircle(centerX, centerY, radius + baseRadius, paint);
            circleRadii.set(i, radius + step);
        }
        // Trace with step 3 and maxSpread 30: after 11 frames the entry is 33, so a 0 is appended,
        // and the removal below drops the 33, leaving [0] again.
        if(circleRadii.get(circleRadii.size() - 1) > maxSpread) {
            circleRadii.add(0);
        }
        if(circleRadii.size() >= 2 ) {
            circleRadii.remove(0);
        }
        postInvalidateDelayed(frameDelay);
    }
}
