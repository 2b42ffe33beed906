/*
 * Starts a guide: with wraps the fragment in a new GuideBuilder, whose build gives the controller
 * that shows it.
 */
package com.pelnotro.android.lib_common.widget.guide;

import androidx.fragment.app.Fragment;

import com.pelnotro.android.lib_common.widget.guide.core.GuideBuilder;

/**
 * 新手引导的入口：Guide.with(fragment) 开始搭建引导页
 */
public class Guide {

    public static GuideBuilder with(Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}
