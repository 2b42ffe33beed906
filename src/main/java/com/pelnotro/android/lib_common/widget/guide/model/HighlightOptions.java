/*
 * Carries a highlight's optional guide layout and tap listener, set only through Builder; build
 * returns the same instance the builder keeps changing.
 */
package com.pelnotro.android.lib_common.widget.guide.model;

import android.view.View;

/**
 * 高亮区的附加设置：旁边的说明布局
 */
public class HighlightOptions {

    /**
     * Package-private so HighLight reads them directly; null when unset, which the overlay treats
     * as no guide view and no tap handler.
     */
    RelativeGuide relativeGuide;
    View.OnClickListener onClickListener;

    private HighlightOptions() {
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        /** Called when the highlighted area is tapped (instead of the overlay's own tap). */
        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
