package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotro.android.lib_common.R;

/**
 * 空页面/错误页：盖在绑定的内容视图上，显示提示和"重新加载"按钮
 */
public class EmptyLayout extends LinearLayout {
    private final TextView messageView;
    private final Button retryButton;
    private final android.widget.ImageView imageView;
    private View contentView;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // the empty state's picture (found by its id, tvEmptyIv, by the screens that size it)
        imageView = new android.widget.ImageView(context);
        imageView.setId(R.id.tvEmptyIv);
        imageView.setVisibility(GONE);
        addView(imageView);
        messageView = new TextView(context);
        messageView.setText(R.string.empty_layout_error_text);
        addView(messageView);
        retryButton = new Button(context);
        retryButton.setText(R.string.empty_layout_retry_text);
        addView(retryButton);
        setVisibility(GONE);
    }

    /**
     * The view that showError hides and showContent shows again.
     */
    public void bindView(View view) {
        contentView = view;
    }

    public void showError() {
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setNoNetBtnClick(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    /**
     * The empty state: the given message above the given picture, no retry button.
     */
    public void showEmpty(String message, int imageRes) {
        messageView.setText(message);
        imageView.setImageResource(imageRes);
        imageView.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        showError();
    }
}
