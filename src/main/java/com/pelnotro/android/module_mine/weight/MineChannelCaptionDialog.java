/*
 * Shows a dialog with a single caption button and hands that button's clicks to a listener kept on
 * the Builder. The Builder holds the settings, and build() passes the Builder itself to the
 * dialog's constructor. The constructor inflates the layout, sizes the window from the width ratio
 * and wires up the button. Because the dialog keeps a reference to the Builder, the listener is
 * looked up when a click happens rather than copied at build time. registerWindowListener uses
 * that same link to clear the listener once the window detaches.
 */
package com.pelnotro.android.module_mine.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

/**
 * The class is its own click listener, so every button click passes through onClick and is then
 * forwarded to the Builder's listener.
 */
public class MineChannelCaptionDialog implements View.OnClickListener {
    private Dialog dialog;
    /**
     * The Builder is kept rather than copied, so onClick sees listener changes made after build(),
     * including the null written on window detach.
     */
    private Builder builder;
    private View contentView;
    /**
     * The button is looked up once in the constructor from the inflated view, which is why the
     * field can be final.
     */
    private final RoundTextView captionButton;

    public MineChannelCaptionDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.getContext();
        this.dialog = new Dialog(context, R.style.NormalDialogStyle);
        this.contentView = View.inflate(context, com.pelnotro.android.module_mine.R.layout.mine_channel_capiton, null);
        this.captionButton = contentView.findViewById(com.pelnotro.android.module_mine.R.id.mine_channel_caption_btn);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the screen width times the ratio, truncated by the int cast. For example,
        // 1080 px times the default 0.89 gives 961.2, so the window is 961 px wide. The ratio is
        // read only here, so changing it on the Builder after build() has no effect on this
        // dialog.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes object is edited and then written back, and the new width and height take
        // effect only through this call.
        dialogWindow.setAttributes(lp);
        bindListeners(builder);
    }

    private void bindListeners(Builder builder) {
        // A tap outside the window cancels the dialog as well as the button's own handling.
        dialog.setCanceledOnTouchOutside(true);
        captionButton.setOnClickListener(this);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Replacing the dialog only changes which one show, dismiss and isShowing act on. The layout,
     * size and outside-touch setting were applied to the dialog created in the constructor.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Call this after build(). On API levels below 18 it registers nothing, so the listener is
     * never cleared there.
     */
    public void registerWindowListener() {
        builder.addWindowDetachListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold, so a null listener, whether never set or cleared on detach,
        // makes the click do nothing.
        if (v.getId() == com.pelnotro.android.module_mine.R.id.mine_channel_caption_btn && builder.getClickListener() != null) {
            // The stored button is passed on, and it is the same view whose id was just matched.
            builder.getClickListener().onClick(this.captionButton);
        }
    }

    public static class Builder {
        private Context context;
        private String text;
        private float heightRatio;
        private float widthRatio;
        private String rulesText;
        private View.OnClickListener clickListener;
        /**
         * Defaults are an empty text, a height ratio of 0.8 and a width ratio of 0.89. The rules
         * text is loaded from a string resource right away, so the context must not be null.
         */
        public Builder(Context context) {
            this.context = context;
            this.text = "";
            this.heightRatio = 0.8f;
            this.widthRatio = 0.89f;
            // The string is read once here, so a later setContext does not reload it from the new
            // context.
            this.rulesText = this.context.getResources().getString(com.pelnotro.android.module_mine.R.string.growth_rules_text);
            this.clickListener = null;
        }

        public void addWindowDetachListener(Dialog dialog) {
            // OnWindowAttachListener was added in API 18, so older devices skip registration
            // entirely.
            if (Build.VERSION.SDK_INT >= 18) {
                dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {

                    }

                    @Override
                    public void onWindowDetached() {
                       // This clears the field shared by every dialog built from this Builder.
                       // Later clicks are ignored until setClickListener is called again.
                       clickListener =null;
                    }
                });
            }
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public String getText() {
            return text;
        }

        public Builder setText(String text) {
            this.text = text;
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

        public String getRulesText() {
            return rulesText;
        }

        public Builder setRulesText(String rulesText) {
            this.rulesText = rulesText;
            return this;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder, and with it the same listener
         * field.
         */
        public MineChannelCaptionDialog build() {
            return new MineChannelCaptionDialog(this);
        }
    }
}
