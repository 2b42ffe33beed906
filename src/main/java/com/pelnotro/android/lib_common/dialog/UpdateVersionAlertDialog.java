/*
 * Shows a centred new-version alert with a title, a version label and message text. Below them it
 * shows a left/right button pair, a single button or no buttons. The nested Builder gathers texts,
 * listeners, layout ratios and flags, and build() hands it to the constructor. The constructor
 * inflates the layout, sizes the window, optionally keeps the system bars hidden, then copies
 * texts and button visibility from the Builder. Clicks are routed to the Builder's listeners at
 * click time, so clearing them there silences the buttons. Calling applyBuilder() after
 * construction registers the detach hook that drops those listeners.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

public class UpdateVersionAlertDialog implements View.OnClickListener {
    private Dialog dialog;
    private View contentView;
    private Builder builder;
    private TextView contentText, titleText, versionText;
    private LinearLayout bottomLayout;

    private RoundTextView leftButton, rightButton, singleButton;

    public UpdateVersionAlertDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.getDialogContext();

        dialog = new Dialog(context, R.style.NormalDialogStyle);
        contentView = View.inflate(context, R.layout.update_dialog_round, null);

        contentText = (TextView) contentView.findViewById(R.id.update_dialog_content);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.update_dialog_bottom_ll);

        leftButton = (RoundTextView) contentView.findViewById(R.id.update_dialog_leftbtn);
        rightButton = (RoundTextView) contentView.findViewById(R.id.update_dialog_rightbtn);
        singleButton = (RoundTextView) contentView.findViewById(R.id.update_dialog_singlebtn);
        titleText = (TextView) contentView.findViewById(R.id.update_dialog_title);
        versionText = (TextView) contentView.findViewById(R.id.update_dialog_version_code);


        // The Builder constructor leaves heightRatio at 0, so no minimum height is applied unless
        // setHeightRatio is given a positive value.
        float heightRatio = builder.getHeightRatio();
        if (heightRatio > 0) {
            contentView.setMinimumHeight((int) (ScreenUtils.getScreenHeight(context) * heightRatio));
        }
        dialog.setContentView(contentView);

        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is screen width times widthRatio; for example, 0.8 on a 1080-pixel screen gives
        // 864 pixels. The default 1.0 spans the full width.
        params.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;

        if (builder.isCoverEnabled()) {
            // keep the system bars hidden whenever their visibility changes
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The flag value depends only on whether the API level is 19 and above or
                    // below. The same value is written back after each visibility change.
                    int flags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
                    window.getDecorView().setSystemUiVisibility(flags);
                }
            });
        }
        // The attributes are written back only after the listener setup; the width, height and
        // gravity edits take effect here.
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

    /**
     * Must be called after construction for the Builder's detach hook to be registered, because
     * the constructor does not register it.
     */
    public void applyBuilder() {
        builder.applyAttachListener(dialog);
    }

    /**
     * The visibility checks run in order, so when single-button and hide-bottom are both set,
     * hide-bottom wins and no button shows. With neither set, the button row and single button
     * keep their visibility as inflated from the layout.
     */
    private void applyBuilderOptions(Builder builder) {
        dialog.setCanceledOnTouchOutside(builder.isCancelable());
        dialog.setCancelable(builder.isCancelable());

        if (builder.isSingleButton()) {
            singleButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }

        if (builder.isHideBottom()) {
            singleButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }


        // The texts are taken from the Builder as they are now. The content has no default value,
        // the title defaults to the Builder's preset string, and the version defaults to an empty
        // string.
        contentText.setText(builder.getContent());
        versionText.setText(builder.getVersionCode());
        titleText.setText(builder.getTitle());
        // All three buttons share this object as their click listener, and onClick tells them
        // apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
    }

    /**
     * Both pair buttons report to the one DialogButtonListener, through onLeftClick or
     * onRightClick, while the single button uses a plain View.OnClickListener. When a listener is
     * missing, the click does nothing. No branch dismisses the dialog, so a listener must call
     * dismiss() itself when needed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if ((id == R.id.update_dialog_leftbtn)
                && (builder.getLeftListener() != null)) {
            builder.getLeftListener().onLeftClick(leftButton);
        }

        // The right button is also checked against the left listener, because that same
        // DialogButtonListener object carries onRightClick.
        if ((id == R.id.update_dialog_rightbtn)
                && (builder.getLeftListener() != null)) {
            builder.getLeftListener().onRightClick(rightButton);
        }

        if ((id == R.id.update_dialog_singlebtn)
                && (builder.getSingleListener() != null)) {
            builder.getSingleListener().onClick(singleButton);
        }
    }

    /**
     * Holds options that the dialog constructor reads once, plus the listeners, which onClick
     * reads on every click. The defaults are cancelable, the preset title, an empty version code,
     * the two-button layout with its row shown, cover off, widthRatio 1.0 and heightRatio 0.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable;
        private int color;
        private String content;
        private int padding;
        private String title, versionCode;
        private boolean coverEnabled;
        private boolean hideBottom;
        private boolean singleButtonFlag;
        private float heightRatio;
        private float widthRatio;
        private DialogButtonListener leftListener;
        private View.OnClickListener singleListener;


        public Builder(Context context) {
            this.context = context;
            this.title = "新版本";
            this.versionCode = "";
            this.leftListener = null;
            this.singleListener = null;
            this.cancelable = true;
            this.singleButtonFlag = false;
            this.coverEnabled = false;
            this.hideBottom = false;
            this.widthRatio = 1.0f;

        }

        /**
         * Registers a window attach listener only on API 18 and above. Below that it returns
         * without one, so the listeners are never cleared automatically.
         */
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
                    // Once the dialog window detaches, both listeners are nulled, so later clicks
                    // are ignored and the Builder stops referencing the caller's listeners.
                    // Reusing this Builder for another dialog then needs them set again.
                    leftListener = null;
                    singleListener = null;
                }
            });
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public boolean isHideBottom() {
            return hideBottom;
        }

        public Builder setHideBottom(boolean hideBottom) {
            this.hideBottom = hideBottom;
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

        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;

            return this;
        }

        public int getColor() {
            return color;
        }

        /**
         * Resolves the colour resource at once through the current context, so the context must be
         * set first. Changing the context later does not resolve it again.
         */
        public Builder setColorRes(@ColorRes int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DialogButtonListener getLeftListener() {
            return leftListener;
        }

        public Builder setLeftListener(DialogButtonListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public View.OnClickListener getSingleListener() {
            return singleListener;
        }

        public Builder setSingleListener(View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }


        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * Writes the same cancelable field as setCancelable, which drives both back-button cancel
         * and outside-touch cancel.
         */
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public int getPadding() {
            return padding;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public boolean isCoverEnabled() {
            return coverEnabled;
        }

        public Builder setCoverEnabled(boolean coverEnabled) {
            this.coverEnabled = coverEnabled;
            return this;
        }

        public boolean isSingleButton() {
            return singleButtonFlag;
        }

        /**
         * When set, the single button is shown and the left/right row is hidden, unless
         * hide-bottom is also set.
         */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButtonFlag = singleButton;
            return this;
        }

        public Context getDialogContext() {
            return context;
        }

        /**
         * Writes the same field as setContext; the constructor inflates and themes the dialog with
         * this context.
         */
        public Builder setDialogContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call builds a new dialog from the current values, and that dialog keeps this
         * Builder itself for later listener lookups.
         */
        public UpdateVersionAlertDialog build() {
            return new UpdateVersionAlertDialog(this);
        }
    }
}
