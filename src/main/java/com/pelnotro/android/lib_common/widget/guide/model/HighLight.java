/*
 * Describes one highlighted area of a guide page, either a view grown by padding or a fixed
 * rectangle, together with corner rounding and optional options. The overlay asks it for its
 * current rectangle and for the options' listener and guide layout, each null when no options were
 * given.
 */
package com.pelnotro.android.lib_common.widget.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * 引导页上的一个高亮区：一个控件（四周加 padding）或一块固定矩形
 */
public class HighLight {

    public enum Shape {
        /**
         * A rectangle whose corners are rounded by the highlight's round value.
         */
        ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, RectF rect, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rect = rect;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /**
     * The area in the coordinates of the overlay: a fixed rectangle as given, a view where it
     * lies on screen now.
     */
    public RectF getRectF(View overlay) {
        // A fixed rectangle is copied, so callers may change the returned one freely.
        if (view == null) {
            return new RectF(rect);
        }
        int[] viewLocation = new int[2];
        int[] overlayLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        overlay.getLocationInWindow(overlayLocation);
        // Both positions are window coordinates, so their difference places the view inside the
        // overlay; e.g. view at (100, 300), overlay at (0, 80) and padding 8 give a rectangle from
        // (92, 212) to (108 + width, 228 + height).
        float left = viewLocation[0] - overlayLocation[0];
        float top = viewLocation[1] - overlayLocation[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public View.OnClickListener getOnClickListener() {
        return options == null ? null : options.onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return options == null ? null : options.relativeGuide;
    }
}
