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

    /**
     * Told whether the text is shown whole (expanded), cut (collapsed), or too short to cut.
     */
    public interface OnExpandStateListener {
        void onExpanded(android.widget.TextView tv);

        void onCollapsed(android.widget.TextView tv);

        void onNotExpandable(android.widget.TextView tv);
    }

    private int collapsedLines = 2;
    private boolean expanded;

    /**
     * Shows the text; when it needs more than the collapsed lines, the toggle view switches between
     * the whole text and the cut one and the listener hears each state.
     */
    public void setExpandText(final android.widget.TextView toggle, CharSequence text, boolean expandedAtStart,
                              final OnExpandStateListener listener) {
        collapsedLines = getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE ? getMaxLines() : collapsedLines;
        expanded = expandedAtStart;
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                android.text.Layout layout = getLayout();
                boolean cut = layout != null && (getLineCount() > collapsedLines
                        || layout.getEllipsisCount(Math.max(0, getLineCount() - 1)) > 0);
                if (!cut && !expanded) {
                    listener.onNotExpandable(toggle);
                    return;
                }
                apply(toggle, listener);
                toggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        expanded = !expanded;
                        apply(toggle, listener);
                    }
                });
            }
        });
    }

    private void apply(android.widget.TextView toggle, OnExpandStateListener listener) {
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        if (expanded) {
            listener.onExpanded(toggle);
        } else {
            listener.onCollapsed(toggle);
        }
    }

    /**
     * Text put before the toggle where the collapsed text is cut.
     */
    public void setEllipsizeText(String ellipsizeText) {
        this.ellipsizeText = ellipsizeText;
    }

    private String ellipsizeText = "";

    /**
     * Shows the text collapsed or whole; the toggle switches between them.
     */
    public void setContent(final android.widget.TextView toggle, CharSequence text, boolean expandedAtStart) {
        setExpandText(toggle, text, expandedAtStart, new OnExpandStateListener() {
            @Override
            public void onExpanded(android.widget.TextView tv) {
                tv.setVisibility(VISIBLE);
            }

            @Override
            public void onCollapsed(android.widget.TextView tv) {
                tv.setVisibility(VISIBLE);
                tv.setText(ellipsizeText);
            }

            @Override
            public void onNotExpandable(android.widget.TextView tv) {
                tv.setVisibility(GONE);
            }
        });
    }

    public boolean isChanged() {
        return expanded;
    }

    /**
     * Expands (true) or collapses the text.
     */
    public void setChanged(boolean changed) {
        expanded = changed;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
    }
}
