/*
 * Builds a centred modal dialog from a Builder's settings. The constructor inflates the permission
 * layout and sizes the window from screen-size ratios, then bindBuilder applies the cancel flags,
 * the title and a content text with one clickable link span. Button taps come back to onClick,
 * which forwards the confirm tap to the Builder's listener. The other button shows a one-button
 * notice instead of closing. Callers use build() and then show(), dismiss() and isShowing(), which
 * all act on whatever Dialog the dialog field holds at that moment.
 */
package com.pelnotro.android.module_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_main.R;

public class PermissionDialog implements View.OnClickListener {
    private Dialog dialog;
    private final Context context;
    private final Builder builder;
    private final View rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final RoundTextView confirmButton;
    private final RoundTextView cancelButton;
    /**
     * Kept in a field so the notice's own button listener can dismiss it; each tap on the second
     * button replaces it with a newly built notice.
     */
    private NormalChangeBtnAlertDialog alertDialog;
    private SpannableString spannableContent;

    public PermissionDialog(Builder builder) {
        this.builder = builder;
        context = builder.getContext();

        dialog = new Dialog(context, R.style.NormalDialogStyle);
        rootView = View.inflate(context, R.layout.fragment_permission_dialog, null);
        titleView = rootView.findViewById(R.id.permission_dialog_title);
        contentView = rootView.findViewById(R.id.permission_dialog_content1);
        confirmButton = rootView.findViewById(R.id.permission_dialog_btn);
        cancelButton = rootView.findViewById(R.id.permission_dialog_dis_btn);

        // The minimum height is a fraction of the full screen height: with the default ratio 0.8
        // on a 2340 px tall screen the root view is at least 1872 px, and the cast drops any
        // fraction.
        rootView.setMinimumHeight((int) (ScreenUtils.getScreenHeight(context) * builder.getHeightRatio()));
        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window width comes from the width ratio, for example 0.9 of a 1080 px screen gives
        // 972 px. The height wraps the content, which the minimum height above still bounds from
        // below.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        bindBuilder(builder);
    }

    private void bindBuilder(Builder builder) {
        // Both flags default to false in Builder, so unless a setter changes them neither the back
        // key nor a touch outside closes the dialog.
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        dialog.setCancelable(builder.isCancelable());

        titleView.setText(builder.getTitle());

        // The span below covers characters 38 to 52 of this resource text, so the text must be at
        // least 52 characters long for setSpan to accept it.
        spannableContent = new SpannableString(context.getResources().getString(R.string.permission_dialog_content_text1));
        // part of the content text links to the user agreement page
        spannableContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the route registered under this ARouter path; the permission dialog itself
                // stays open.
                ARouter.getInstance().build("/login/UserPactActivity").navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the linked part in the paint's link colour without the usual underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 38, 52, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(spannableContent);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the link would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both buttons share this object as their listener; onClick tells them apart by view id.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.permission_dialog_btn) {
            // A null listener makes the confirm tap do nothing, and this class never dismisses the
            // dialog here; closing is left to the listener.
            if (builder.getConfirmListener() != null) {
                builder.getConfirmListener().onClick(view);
            }
        } else if (view.getId() == R.id.permission_dialog_dis_btn) {
            // The other button does not close this dialog; it only opens a notice over it.
            showAgreementDialog();
        }
    }

    private void showAgreementDialog() {
        String buttonText = "好的";
        alertDialog = new NormalChangeBtnAlertDialog.Builder(context)
                .setSingleButtonShown(true)
                .setTitleShown(true)
                .setTitle("提示")
                .setTitleColor(R.color.color_ff030303)
                .setTitleTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_17))
                .setContent("请审阅后并同意才可使用我们的服务或手动返回退出应用。")
                .setContentColor(R.color.color_ff030303)
                .setContentTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_13))
                .setSingleText(buttonText)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes only the notice, leaving the permission dialog as it was.
                        alertDialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Swaps the Dialog used by show, dismiss and isShowing; the views inflated in the constructor
     * stay set on the dialog they were given to.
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
     * Title, ratios and cancel flags are read once when the PermissionDialog is constructed. The
     * confirm listener is read again on each tap, so setting it after build() still takes effect.
     */
    public static class Builder {
        private Context context;
        private String content;
        private float widthRatio;
        private float heightRatio;
        private String title;
        private View.OnClickListener confirmListener;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        /**
         * Defaults are width 0.9 and height 0.8 of the screen, a title from a string resource, no
         * confirm listener, and both cancel flags false by Java's boolean default. The context
         * must be non-null because its resources are read here.
         */
        public Builder(Context context) {
            this.context = context;
            this.content = "";
            this.widthRatio = (float) 0.9;
            this.heightRatio = (float) 0.8;
            this.title = context.getResources().getString(R.string.permission_dialog_title_text);
            this.confirmListener = null;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public float getHeightRatio() {
            return heightRatio;
        }

        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public View.OnClickListener getConfirmListener() {
            return confirmListener;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        /**
         * Sets the back-key and touch-outside cancel flags to the same value.
         */
        public Builder setCancelableAndOutside(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        /**
         * Mind the argument order: the touch-outside flag comes first and the cancelable flag
         * second.
         */
        public Builder setCancelableFlags(boolean canceledOnTouchOutside, boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call builds a new dialog with freshly inflated views from the current settings.
         */
        public PermissionDialog build() {
            return new PermissionDialog(this);
        }
    }
}
