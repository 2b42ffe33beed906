package com.pelnotro.android.lib_common.widget.expandtext;

import android.text.SpannableStringBuilder;

/**
 * 分段高亮文本（HighlightTextUtils.buildPartSpannable 返回）
 */
public class MySpannableStringBuilder extends SpannableStringBuilder {
}
