/*
 * Shows a centered dialog with a title, a subtitle, an optional background and one confirm button.
 * Builder holds the options with getters and setters. The public constructor, or build(), reads
 * the options once to inflate the layout, set the texts, wire the confirm click and size the
 * window. The confirm click only forwards to the builder's listener, so closing the dialog is left
 * to that listener or the caller.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;

/**
 * 升年级/毕业弹框：背景图、标题、副标题和一个确认按钮。选项在构造时从 Builder 读取一次。
 */
public class FinishSchoolDialog {
    /**
     * Created once in the constructor and used by show, dismiss and isShowing.
     */
    private Dialog dialog;
    /**
     * The inflated layout that holds the title, subtitle and confirm views.
     */
    private View contentView;

    /**
     * Public, so it can be called with a builder directly as well as through build().
     */
    public FinishSchoolDialog(final Builder builder) {
        Context context = builder.getContext();
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        contentView = View.inflate(context, R.layout.finish_school_dialog, null);
        // The default of 0 keeps the layout's own background; any other value is used as a
        // drawable resource.
        if (builder.getBackgroundRes() != 0) {
            contentView.setBackgroundResource(builder.getBackgroundRes());
        }
        ((TextView) contentView.findViewById(R.id.finish_school_dialog_title)).setText(builder.getTitle());
        ((TextView) contentView.findViewById(R.id.finish_school_dialog_subtitle)).setText(builder.getSubTitle());
        // 确认按钮不自行关闭弹框，由监听决定
        contentView.findViewById(R.id.finish_school_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched from the builder at click time, so one set after
                // construction is still called; null makes the click a no-op.
                if (builder.getConfirmListener() != null) {
                    builder.getConfirmListener().onClick(v);
                }
            }
        });
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width times widthRatio, truncated; with the default 0.8 on a
        // 1080 px screen that is 864 px.
        params.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setCancelable(builder.isCancelable());
        // One flag covers both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(builder.isCancelable());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Dismisses only when the dialog has a window; otherwise the call does nothing.
        if (dialog.getWindow() != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private Context context;
        private String title;
        private String subTitle;
        /**
         * Fraction of the screen width that the dialog takes.
         */
        private float widthRatio = 0.8f;
        private boolean cancelable = true;
        /**
         * 0 means no background override.
         */
        private int backgroundRes;
        private View.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public View.OnClickListener getConfirmListener() {
            return confirmListener;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public FinishSchoolDialog build() {
            return new FinishSchoolDialog(this);
        }
    }
}
