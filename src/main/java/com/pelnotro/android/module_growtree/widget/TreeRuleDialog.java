/*
 * Wraps a centred Dialog that shows a title, a text and a confirm button, sized as fractions of
 * the screen. A Builder collects the context, texts, size ratios and click listener, and build
 * passes the builder to the constructor. The constructor inflates the layout, sizes the window and
 * applies the builder's texts. Confirm clicks are forwarded to the builder's listener, which is
 * looked up at click time. attachListener, called after construction, registers a window-detach
 * hook that clears that listener.
 */
package com.pelnotro.android.module_growtree.widget;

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
import com.pelnotro.android.lib_common.widget.RoundTextView;

public class TreeRuleDialog implements View.OnClickListener{

    /**
     * Kept after construction because onClick and attachListener read the builder later. Changing
     * the builder's listener after build therefore still affects this dialog.
     */
    private Builder builder;
    private View contentView;
    private Dialog dialog;
    private final TextView titleView;
    private final TextView contentText;
    private final RoundTextView confirmButton;

    public TreeRuleDialog(Builder builder) {
        this.builder = builder;

        Context context = builder.getContext();
        // The dialog style comes from the lib_common R that is imported. Layout and view ids use
        // the module_growtree R, written out in full.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        contentView = View.inflate(context, com.pelnotro.android.module_growtree.R.layout.tree_rule_dialog_layout, null);
        titleView = contentView.findViewById(com.pelnotro.android.module_growtree.R.id.tree_rule_dialog_title);
        contentText = contentView.findViewById(com.pelnotro.android.module_growtree.R.id.tree_rule_dialog_content);
        confirmButton = contentView.findViewById(com.pelnotro.android.module_growtree.R.id.tree_rule_dialog_btn);

        // Uses the same height as the window below. With the default ratio of 0.8 on a 2000 px
        // tall screen, both are 1600 px.
        contentView.setMinimumHeight((int) (ScreenUtils.getScreenHeight(context)  * builder.getHeightRatio()));
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Casting truncates: a 1080 px wide screen with the default ratio of 0.89 gives 961.2,
        // stored as 961.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        lp.height = (int) (ScreenUtils.getScreenHeight(context) * builder.getHeightRatio());
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        applyBuilder(builder);
    }

    private void applyBuilder(TreeRuleDialog.Builder builder) {
        // Tapping outside the window cancels the dialog, so callers cannot rely on the confirm
        // click being the only way it closes.
        dialog.setCanceledOnTouchOutside(true);

        titleView.setText(builder.getTitle());
        contentText.setText(builder.getContent());

        confirmButton.setOnClickListener(this);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Swapping the dialog changes what show, dismiss and isShowing act on. The title, content and
     * button views stay bound to the first dialog's content view.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * Each call adds one more attach listener to the current dialog's decor view. Once that window
     * detaches, the builder's click listener is cleared.
     */
    public void attachListener(){
        builder.attachWindowListener(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == com.pelnotro.android.module_growtree.R.id.tree_rule_dialog_btn) {
            // The listener is null by default and after the window detaches, so the null check
            // keeps a click from throwing. The listener is handed confirmButton, which is the view
            // that was clicked.
            if(builder.getClickListener() != null) {
                builder.getClickListener().onClick(confirmButton);
            }
        }
    }

    public static class Builder{
        private Context context;
        private String content;
        private float widthRatio;
        private float heightRatio;
        private String title;
        private View.OnClickListener clickListener;

        /**
         * Defaults: empty content, 89% of screen width, 80% of screen height and a title read from
         * resources. The context must be non-null, because its resources are read here.
         */
        public Builder(Context context) {
            this.context = context;
            this.content = "";
            this.widthRatio = 0.89f;
            this.heightRatio = 0.8f;
            this.title = context.getResources().getString(com.pelnotro.android.module_growtree.R.string.growth_rules_text);
            this.clickListener = null;
        }

        public void attachWindowListener(final Dialog dialog){
            // OnWindowAttachListener exists only from API 18, so on older devices nothing is
            // registered and the click listener is never cleared.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {

                    }

                    @Override
                    public void onWindowDetached() {
                        // Clearing the listener means a later click does nothing, and the dialog
                        // no longer holds the listener once its window is gone.
                        clickListener = null;
                    }
                });
            }
        }

        public Context getContext() {
            return context;
        }

        public TreeRuleDialog.Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public String getContent() {
            return content;
        }

        public TreeRuleDialog.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public TreeRuleDialog.Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public float getHeightRatio() {
            return heightRatio;
        }

        public TreeRuleDialog.Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public TreeRuleDialog.Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current state, and every dialog built
         * shares this builder.
         */
        public TreeRuleDialog build(){
            return new TreeRuleDialog(this);
        }
    }
}
