package com.pelnotro.android.lib_common.widget.guide.model;

/**
 * 高亮区的附加设置：旁边的说明布局
 */
public class HighlightOptions {

    RelativeGuide relativeGuide;

    private HighlightOptions() {
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
