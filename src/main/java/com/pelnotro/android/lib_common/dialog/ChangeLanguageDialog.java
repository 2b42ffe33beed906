/*
 * Shows a centered language picker dialog with a Chinese option on the left and an English option
 * on the right. Builder collects the options, and build() runs the private constructor, which
 * reads them once. The constructor inflates the layout, colors the two labels from languageType,
 * wires both clicks to the listener and sizes the window. The listener itself is read from the
 * builder on each click, so a listener set on the builder after build() still takes effect.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;

/**
 * 视频切换中/英文版的对话框：左边中文版，右边英文版，当前语言高亮。
 * 点击后交给 DialogButtonListener（onLeftClick 中文，onRightClick 英文），由调用方关闭
 */
public class ChangeLanguageDialog {

    /**
     * languageType values: 1 Chinese, 2 English.
     */
    public static final int LANGUAGE_CHINESE = 1;
    public static final int LANGUAGE_ENGLISH = 2;

    /**
     * Created in the constructor; show, dismiss and isShowing all act on this one Dialog.
     */
    private final Dialog dialog;

    private ChangeLanguageDialog(final Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        View contentView = View.inflate(context, R.layout.dialog_change_language, null);
        TextView chineseView = contentView.findViewById(R.id.change_language_chinese);
        TextView englishView = contentView.findViewById(R.id.change_language_english);
        // Only these two colors are used: the selected one for the current language and the normal
        // one for the other.
        int selected = ContextCompat.getColor(context, R.color.color_FFC910);
        int normal = ContextCompat.getColor(context, R.color.color_999999);
        // A languageType other than LANGUAGE_CHINESE or LANGUAGE_ENGLISH leaves both labels in the
        // normal color; for example, 2 makes English selected and Chinese normal.
        chineseView.setTextColor(builder.languageType == LANGUAGE_CHINESE ? selected : normal);
        englishView.setTextColor(builder.languageType == LANGUAGE_ENGLISH ? selected : normal);
        chineseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing, and the dialog stays open.
                if (builder.listener != null) {
                    builder.listener.onLeftClick(v);
                }
            }
        });
        englishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onRightClick(v);
                }
            }
        });
        dialog.setContentView(contentView);
        // With cancelable false the back key no longer closes the dialog; touch-outside is set
        // separately on the next line.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        // If there is no window, the dialog keeps the size and position that come from its style.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 65% of the screen width, truncated to an int; on a 1080 px wide screen
            // that is 702 px.
            lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * When setLanguageType is never called, Chinese is highlighted.
         */
        private int languageType = LANGUAGE_CHINESE;
        /**
         * Set by setOnButtonClickListener.
         */
        private DialogButtonListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setLanguageType(int languageType) {
            this.languageType = languageType;
            return this;
        }

        public Builder setOnButtonClickListener(DialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new, separate Dialog from the builder's current values.
         */
        public ChangeLanguageDialog build() {
            return new ChangeLanguageDialog(this);
        }
    }

    /**
     * Reports the wrapped Dialog's own state, so it turns false after dismiss or after the user
     * cancels.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }
}
