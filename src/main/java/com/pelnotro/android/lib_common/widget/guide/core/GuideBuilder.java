package com.pelnotro.android.lib_common.widget.guide.core;

import androidx.fragment.app.Fragment;

import com.pelnotro.android.lib_common.widget.guide.listener.OnPageChangedListener;
import com.pelnotro.android.lib_common.widget.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导的构建器：label 标识这套引导（记录已显示次数），showCounts 为最多显示次数
 */
public class GuideBuilder {

    final Fragment fragment;
    String label;
    int showCounts = 1;
    final List<GuidePage> guidePages = new ArrayList<>();
    OnPageChangedListener onPageChangedListener;

    public GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Names this guide; the number of times it has been shown is kept under it.
     */
    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * How many times the guide shows at most; once by default.
     */
    public GuideBuilder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public GuideBuilder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public GuideBuilder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public GuideController build() {
        return new GuideController(this);
    }
}
