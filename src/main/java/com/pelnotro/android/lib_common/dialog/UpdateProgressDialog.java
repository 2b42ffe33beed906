/*
 * Shows a centred update progress dialog, sized relative to the screen, whose bar and percentage
 * label are driven by setProgress. The nested Builder collects context, cancelability and size
 * ratios, and build() passes it to the constructor. The constructor inflates the layout, sizes the
 * window and applies the options once, so changing the Builder afterwards does not alter a dialog
 * already built. Callers then use show(), setProgress() and dismiss() on the returned object.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.SpringProgressView;

public class UpdateProgressDialog {
    private Dialog dialog;
    private View contentView;
    private Builder builder;
    private SpringProgressView progressView;
    private TextView progressText;

    public UpdateProgressDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.getDialogContext();

        dialog = new Dialog(context, R.style.NormalDialogStyle);
        contentView = View.inflate(context, R.layout.update_progress_dialog, null);

        progressView = (SpringProgressView) contentView.findViewById(R.id.update_progress_dialog_progress_view);
        progressText = (TextView) contentView.findViewById(R.id.update_dialog_progress_text);

        // A ratio of zero or less skips the minimum height. With the default 0.23 on a
        // 1920-pixel-high screen, the minimum is (int)(1920 * 0.23) = 441 pixels.
        float heightRatio = builder.getHeightRatio();
        if (heightRatio > 0) {
            contentView.setMinimumHeight((int) (ScreenUtils.getScreenHeight(context) * heightRatio));
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fraction of the screen width, so the default 1.0 fills it. Height still wraps
        // the content, which the minimum height above can enlarge.
        params.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;
        // The attributes are written back to the window so that the width, height and gravity
        // edits take effect.
        window.setAttributes(params);
        applyBuilderOptions(builder);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dismisses only while the dialog still has a window; otherwise the call does nothing.
     */
    public void dismiss() {
        if (dialog.getWindow() != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void applyBuilderListener() {
        builder.applyAttachListener(dialog);
    }

    /**
     * One flag controls both cancelling with the back button and cancelling on a touch outside the
     * dialog.
     */
    private void applyBuilderOptions(Builder builder) {
        dialog.setCanceledOnTouchOutside(builder.isCancelable());
        dialog.setCancelable(builder.isCancelable());
    }

    /**
     * Passes the value unchanged to the bar and shows it with a percent sign, so 45 becomes "45%".
     * No clamping is done here.
     */
    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setCurrentCount(progress);
        }

        if (progressText != null) {
            progressText.setText(progress + "%");
        }
    }

    /**
     * Holds the options that the dialog constructor reads. The defaults are cancelable,
     * heightRatio 0.23 and widthRatio 1.0.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable;
        private float heightRatio;
        private float widthRatio;


        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.heightRatio = 0.23f;
            this.widthRatio = 1.0f;

        }

        public void applyAttachListener(Dialog dialog) {
            if (Build.VERSION.SDK_INT < 18) {
                return;
            }
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                }
            });
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public float getHeightRatio() {
            return heightRatio;
        }

        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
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

        /**
         * Has the same effect as setCancelable, since both write the single cancelable field.
         */
        public Builder setCancelableFlag(boolean cancelableFlag) {
            this.cancelable = cancelableFlag;
            return this;
        }

        /**
         * Reads the same field as getContext; the dialog constructor inflates and themes the
         * dialog with this context.
         */
        public Context getDialogContext() {
            return context;
        }

        public Builder setDialogContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call creates a new dialog from the option values current at that moment.
         */
        public UpdateProgressDialog build() {
            return new UpdateProgressDialog(this);
        }
    }
}
