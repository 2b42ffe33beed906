package com.pelnotro.android.lib_common.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的声波线：startAnim 后几条正弦线持续流动，振幅跟随 setVolume 传入的音量（0–100）
 */
public class WaveLineView extends View {

    private static final int MAX_VOLUME = 100;
    private static final int LINE_COUNT = 3;
    /**
     * Redraw interval of the running wave, in milliseconds.
     */
    private static final long FRAME_DELAY = 16L;
    /**
     * Phase step per frame, in radians.
     */
    private static final float PHASE_STEP = 0.15f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;
    /**
     * Current and target amplitude as a share of half the height; the current one eases towards
     * the target so the wave does not jump between volume reports.
     */
    private float amplitude;
    private float targetAmplitude;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            phase += PHASE_STEP;
            amplitude += (targetAmplitude - amplitude) * 0.2f;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startAnim() {
        if (running) {
            return;
        }
        running = true;
        post(frame);
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(frame);
        amplitude = 0;
        targetAmplitude = 0;
        invalidate();
    }

    /**
     * Volume of the recording, 0 to 100; values outside are clamped. Even silence keeps a low
     * wave so the user sees that recording runs.
     */
    public void setVolume(int volume) {
        int v = Math.max(0, Math.min(MAX_VOLUME, volume));
        targetAmplitude = 0.1f + 0.9f * v / MAX_VOLUME;
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float mid = getHeight() / 2f;
        for (int line = 0; line < LINE_COUNT; line++) {
            // The lines share the wave but shrink and fade one after another.
            float lineAmp = amplitude * mid * (1f - line * 0.3f);
            paint.setColor(Color.argb(255 - line * 70, 0x4C, 0xAF, 0xFF));
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                // The envelope keeps both ends of each line on the middle.
                double envelope = Math.sin(Math.PI * x / width);
                float y = (float) (mid + lineAmp * envelope * Math.sin(x * 2 * Math.PI / width * 2 + phase + line));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
