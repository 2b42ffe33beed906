package com.pelnotro.android.lib_common.widget.expandtext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开/收起的文本：收起时最多显示 maxLineCount 行，超出部分以省略号结尾
 */
public class ExpandTextView extends AppCompatTextView {

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lines shown while collapsed; longer text ends with an ellipsis.
     */
    public void setMaxLineCount(int maxLineCount) {
        setMaxLines(maxLineCount);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
