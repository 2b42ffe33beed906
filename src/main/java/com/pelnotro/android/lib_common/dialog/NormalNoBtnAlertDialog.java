/*
 * Shows a centred dialog with a title and a message, configured by a Builder before create(). All
 * of its buttons start hidden, and an optional single middle button can be shown. The constructor
 * inflates the layout, hides every button and the divider, and sizes the window from screen
 * fractions. applyBuilder then copies texts, colours and sizes into the views. Clicks go through
 * onClick to listeners still held in the Builder, which registerDetachCleanup can null once the
 * window detaches; no button closes the dialog by itself.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;

public class NormalNoBtnAlertDialog implements View.OnClickListener {

    /**
     * Platform dialog behind show, dismiss and isShowing; getDialog exposes it for direct changes.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private Button midButton;
    /**
     * The divider is a TextView here; it is hidden in the constructor and again in single-button
     * mode.
     */
    private TextView dividerLine;
    private Builder builder;
    private View contentView;

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Only replaces the reference; the views, window setup and click wiring done in the
     * constructor stay with the dialog created there.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public NormalNoBtnAlertDialog(Builder builder) {
        this.builder = builder;
        final Context context = builder.getContext();//将builder里的context赋值给dialog里的context
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        contentView = View.inflate(context, R.layout.widget_dialog_normal, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_normal_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_normal_content);
        leftButton = (Button) contentView.findViewById(R.id.dialog_normal_leftbtn);
        rightButton = (Button) contentView.findViewById(R.id.dialog_normal_rightbtn);
        midButton = (Button) contentView.findViewById(R.id.dialog_normal_midbtn);
        dividerLine = (TextView) contentView.findViewById(R.id.dialog_normal_line);
        // Applied unconditionally: the Builder default 0.23 on a 1920 px tall screen gives 441 px
        // (441.6 truncated), and a ratio of 0 gives no minimum.
        contentView.setMinimumHeight((int) (ScreenUtils.getScreenHeight(context) * builder.getMinHeightRatio()));
        dialog.setContentView(contentView);

        //默认都不用显示
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        midButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);


        // Width is a screen fraction: the default 0.65 on a 1080 px wide screen gives 702 px,
        // while height wraps the content and the window is centred.
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Runs after the default hiding above, so its choice about the middle button overrides it.
        applyBuilder(builder);
    }

    /**
     * Only outside-touch cancelling is set here, and back-key cancelling stays at the Dialog's own
     * setting. Only the middle button is made visible here; the left and right buttons keep the
     * state the constructor gave them.
     */
    private void applyBuilder(Builder builder) {
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        if (builder.isTitleShown()) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //是否单个按钮
        if (builder.isMidButtonShown()){
            // Re-hides the divider and side buttons that the constructor already hid; when false,
            // nothing here changes visibility.
            midButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
        titleView.setText(builder.getTitle());
        titleView.setTextColor(builder.getTitleColor());
        // setTextSize(float) reads its argument as sp, so the Builder's 16 and 14 defaults mean 16
        // sp and 14 sp, unlike the pixel sizes in NormalChangeBtnAlertDialog.
        titleView.setTextSize(builder.getTitleTextSize());
        messageView.setText(builder.getContent());
        messageView.setTextColor(builder.getContentColor());
        messageView.setTextSize(builder.getContentTextSize());
        leftButton.setText(builder.getLeftText());
        leftButton.setTextColor(builder.getLeftColor());
        leftButton.setTextSize(builder.getButtonTextSize());
        rightButton.setText(builder.getRightText());
        rightButton.setTextColor(builder.getRightColor());
        rightButton.setTextSize(builder.getButtonTextSize());
        midButton.setText(builder.getMidText());
        midButton.setTextColor(builder.getMidColor());
        midButton.setTextSize(builder.getButtonTextSize());
        // One listener serves all three buttons, and onClick tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        midButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click whose matching listener is null does nothing, and no branch closes the dialog.
        int i = v.getId();
        if (i == R.id.dialog_normal_leftbtn && builder.getButtonListener() != null) {
            builder.getButtonListener().onLeftClick(leftButton);

        } else if (i == R.id.dialog_normal_rightbtn && builder.getButtonListener() != null) {
            builder.getButtonListener().onRightClick(rightButton);
        } else if (i == R.id.dialog_normal_midbtn && builder.getMidClickListener() != null){
            builder.getMidClickListener().onClick(midButton);
        }
    }

    /**
     * 显示弹框
     */
    public void show() {
        dialog.show();
    }

    /**
     * 销毁弹框
     */
    public void dismiss() {
        // Closes the platform dialog directly, with no window check and no callback.
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Call after create(). From API 18, the Builder's button and middle listeners are nulled once
     * the decor view detaches, so later clicks do nothing.
     */
    public void registerDetachCleanup() {
        builder.clearListenersOnDetach(dialog);
    }

    /**
     * Colour setters take resource ids and resolve them with the current context; text sizes are
     * plain sp numbers.
     */
    public static class Builder {
        private Context context;
        private String title; //标题文本
        private int titleColor; //标题文本颜色
        private String content; //对话框展示文本
        private int contentColor; //对话框文本颜色
        private String leftText; //左面按钮文本
        private int leftColor; //左面按钮文本颜色
        private String rightText; //右面按钮文本
        private int rightColor; //右面按钮文本颜色
        private DialogButtonListener buttonListener; //按钮对话框监听器
        private View.OnClickListener midClickListener; //按钮监听器
        private boolean titleShown; //是否显示标题
        private boolean canceledOnTouchOutside; //点击外部是否可以消失
        private float widthRatio; //占屏幕宽度的比例
        private int titleTextSize; //标题字号大小
        private int contentTextSize; //展示字号大小
        private int buttonTextSize; //底部按钮字号大小
        private float minHeightRatio;


        private boolean midButtonShown; //是否显示一个按钮
        private String midText; //中间按钮文本
        /**
         * Resolved colour int for the middle button's text.
         */
        private int midColor;


        /**
         * Colour defaults are resolved from the context straight away. The minimum height starts
         * at 0.23 of the screen, where NormalChangeBtnAlertDialog starts at 0.
         */
        public Builder(Context context) {
            this.context = context;
            title = "温馨提示";
            titleColor = ContextCompat.getColor(this.context, R.color.black_light);
            content = "";
            contentColor = ContextCompat.getColor(this.context, R.color.black_light);
            midButtonShown = false;
            midText = "确定";
            midColor = ContextCompat.getColor(this.context, R.color.black_light);
            leftText = "取消";
            leftColor = ContextCompat.getColor(this.context, R.color.black_light);
            rightText = "确定";
            rightColor = ContextCompat.getColor(this.context, R.color.black_light);
            buttonListener = null;
            midClickListener = null;
            titleShown = false;
            canceledOnTouchOutside = true;
            minHeightRatio = 0.23f;
            widthRatio = 0.65f;
            titleTextSize = 16;
            contentTextSize = 14;
            buttonTextSize = 14;
        }

        /**
         * Below API 18 no attach listener API exists, so nothing is registered. The nulling acts
         * on this Builder, so every dialog created from it loses its listeners.
         */
        public void clearListenersOnDetach(final Dialog dialog) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    buttonListener = null;
                    midClickListener = null;
                }
            });
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public Builder setTitleColor(@ColorRes int titleColor) {
            this.titleColor = ContextCompat.getColor(context, titleColor);
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public int getContentColor() {
            return contentColor;
        }

        public Builder setContentColor(@ColorRes int contentColor) {
            this.contentColor = ContextCompat.getColor(context, contentColor);
            return this;
        }

        public boolean isMidButtonShown() {
            return midButtonShown;
        }

        public Builder setMidButtonShown(boolean midButtonShown) {
            this.midButtonShown = midButtonShown;
            return this;
        }

        public String getMidText() {
            return midText;
        }

        public Builder setMidText(String midText) {
            this.midText = midText;
            return this;
        }

        public int getMidColor() {
            return midColor;
        }

        public Builder setMidColor(@ColorRes int midColor) {
            this.midColor = ContextCompat.getColor(context, midColor);
            return this;
        }

        public String getLeftText() {
            return leftText;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public int getLeftColor() {
            return leftColor;
        }


        public Builder setLeftColor(@ColorRes int leftColor) {
            this.leftColor = ContextCompat.getColor(context, leftColor);
            return this;
        }

        public String getRightText() {
            return rightText;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public int getRightColor() {
            return rightColor;
        }

        public Builder setRightColor(@ColorRes int rightColor) {
            this.rightColor = ContextCompat.getColor(context, rightColor);;
            return this;
        }

        public DialogButtonListener getButtonListener() {
            return buttonListener;
        }

        public Builder setButtonListener(DialogButtonListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        public View.OnClickListener getMidClickListener() {
            return midClickListener;
        }

        public Builder setMidClickListener(View.OnClickListener midClickListener) {
            this.midClickListener = midClickListener;
            return this;
        }

        public boolean isTitleShown() {
            return titleShown;
        }

        public Builder setTitleShown(boolean titleShown) {
            this.titleShown = titleShown;
            return this;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        /**
         * Covers outside touches only; this Builder has no back-key setting.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public int getContentTextSize() {
            return contentTextSize;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public int getButtonTextSize() {
            return buttonTextSize;
        }

        /**
         * Shared by all three buttons and read as sp.
         */
        public Builder setButtonTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        public float getMinHeightRatio() {
            return minHeightRatio;
        }

        /**
         * Fraction of screen height; 0 removes the minimum.
         */
        public Builder setMinHeightRatio(float minHeightRatio) {
            this.minHeightRatio = minHeightRatio;
            return this;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Later colour setters resolve with the new context, while colours already stored stay as
         * they are.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current values.
         */
        public NormalNoBtnAlertDialog create() {
            return new NormalNoBtnAlertDialog(this);
        }
    }

}
