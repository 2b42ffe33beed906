/*
 * Draws one guide page as a full-size overlay: a dark translucent fill with each highlight's area
 * cleared to show the screen beneath, plus each highlight's guide layout placed above or below
 * that area. Highlight rectangles are recomputed on every draw and touch, so they follow where the
 * highlighted views lie at that moment. Guide layouts are added once, after the first layout pass.
 * A release inside a highlight that has a listener goes to that listener; other taps fall through
 * to the overlay's own click handling.
 */
package com.pelnotro.android.lib_common.widget.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnotro.android.lib_common.widget.guide.model.GuidePage;
import com.pelnotro.android.lib_common.widget.guide.model.HighLight;
import com.pelnotro.android.lib_common.widget.guide.model.RelativeGuide;

/**
 * 一页引导的遮罩：半透明背景，高亮区挖空，说明布局放在高亮区上方或下方
 */
@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xB3000000;

    private final GuidePage page;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean guidesAdded;

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        // A FrameLayout skips onDraw by default; the overlay must draw its own fill and holes.
        setWillNotDraw(false);
        // Being clickable makes the overlay consume touches, so the views beneath it don't receive
        // them.
        setClickable(true);
        // Clearing pixels needs a layer of its own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!guidesAdded) {
            // The highlight positions are known only once the overlay is laid out.
            guidesAdded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    addRelativeGuides();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            for (HighLight highLight : page.getHighLights()) {
                OnClickListener listener = highLight.getOnClickListener();
                // The first highlight that has a listener and contains the release point takes the
                // tap, and the overlay's own click, which moves to the next page, does not run.
                if (listener != null && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    listener.onClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void addRelativeGuides() {
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide guide = highLight.getRelativeGuide();
            if (guide == null) {
                continue;
            }
            RectF rect = highLight.getRectF(this);
            View view = LayoutInflater.from(getContext()).inflate(guide.getLayoutRes(), this, false);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (guide.getGravity() == Gravity.TOP) {
                params.gravity = Gravity.BOTTOM;
                // For a guide above the area, the bottom margin is the distance from the area's
                // top to the overlay's bottom plus padding; e.g. height 1000, rect.top 600 and
                // padding 20 give 420, so the view's bottom sits 20 px above the area.
                params.bottomMargin = (int) (getHeight() - rect.top + guide.getPadding());
            } else {
                params.gravity = Gravity.TOP;
                // Otherwise the view's top sits padding pixels below the area's bottom.
                params.topMargin = (int) (rect.bottom + guide.getPadding());
            }
            addView(view, params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The CLEAR paint then punches each highlight out of this fill, which works because the
        // view draws on its own software layer.
        canvas.drawColor(BACKGROUND_COLOR);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            // Every highlight is cut as a rounded rectangle with equal x and y radius; its shape
            // is not consulted.
            canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
        }
    }
}
