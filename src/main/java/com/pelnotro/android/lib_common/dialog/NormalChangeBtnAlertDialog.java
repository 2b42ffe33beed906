/*
 * Builds and shows a centred, rounded alert dialog whose title, message, buttons, sizes, colours
 * and cancel rules come from a Builder filled in before create(). The constructor inflates the
 * layout and sizes the window from screen fractions. applyBuilder then copies the Builder's view
 * settings into the views once, so later Builder edits to text, colour or visibility are not seen.
 * Button clicks go through onClick to listeners still held by the Builder, and
 * registerDetachCleanup can null those listeners once the window detaches. Cancelling by back key
 * or outside touch goes through dismiss(), so the dismiss callback fires before the cancel
 * callback.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.ScreenUtils;

/**
 * 包括一个或两个按钮的对话框
 */

public class NormalChangeBtnAlertDialog implements View.OnClickListener{

    /**
     * Platform dialog that owns the window; show, dismiss and isShowing all delegate to it.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView singleButton; //单个按钮
    /**
     * Line above the button row; it is hidden either by setDividerVisible(false) or by
     * setButtonsHidden(true).
     */
    private final View dividerLine;
    /**
     * Kept after construction because onClick and registerDetachCleanup read the listeners from it
     * at click or detach time rather than copying them.
     */
    private Builder builder;
    /**
     * Read by the cancel listener after dismiss() has run; null means cancelling only closes the
     * dialog.
     */
    private CancelCallback cancelCallback;
    private DismissCallback dismissCallback;
    /**
     * Row holding the left and right buttons; it is hidden in single-button mode or when all
     * buttons are hidden.
     */
    private LinearLayout bottomLayout;
    /**
     * topSpace pads the top when there is no title and titleSpace follows a shown title;
     * applyBuilder keeps exactly one of them visible.
     */
    private Space topSpace;
    private Space titleSpace;
    private View contentView;

    public CancelCallback getCancelCallback() {
        return cancelCallback;
    }

    /**
     * Returns this so it can be chained after create(); the cancel listener reads the field at
     * cancel time, so it may be set any time before then.
     */
    public NormalChangeBtnAlertDialog setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public interface CancelCallback {

        void onCancel();
    }

    public interface DismissCallback {

        void onDismiss();
    }

    /**
     * Does all view and window setup eagerly, so afterwards only the Builder's listeners and this
     * object's callbacks are read again.
     */
    public NormalChangeBtnAlertDialog(Builder builder) {
        this.builder = builder;
        final Context context = builder.getContext();//将builder里的context赋值给dialog里的context
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        contentView = View.inflate(context, R.layout.widget_dialog_round, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_round_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_round_content);
        leftButton = (TextView) contentView.findViewById(R.id.dialog_round_leftbtn);
        rightButton = (TextView) contentView.findViewById(R.id.dialog_round_rightbtn);
        singleButton = (TextView) contentView.findViewById(R.id.dialog_round_singlebtn);
        titleSpace  = (Space) contentView.findViewById(R.id.dialog_space);
        topSpace  = (Space) contentView.findViewById(R.id.space_top);
        dividerLine = contentView.findViewById(R.id.dialog_round_line);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.dialog_bottom_ll);

        // minHeightRatio defaults to 0, so by default no minimum is set. For example, a ratio of
        // 0.3 on a 1920 px tall screen gives a 576 px minimum, with the cast truncating any
        // fraction.
        if (builder.getMinHeightRatio() > 0) {
            contentView.setMinimumHeight((int) (ScreenUtils.getScreenHeight(context) * builder.getMinHeightRatio()));
        }
        dialog.setContentView(contentView);
        final Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Width is a fraction of screen width: the default 0.65 on a 1080 px wide screen gives 702
        // px, while height follows the content.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * builder.getWidthRatio());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        if (builder.dimAmount >= 0) {
            lp.dimAmount = builder.dimAmount;
        }

        // In full-screen mode, each time the system reports a change in UI visibility, such as
        // bars shown by a swipe, the listener writes the immersive flags back onto the dialog's
        // decor view.
        if (builder.fullScreen) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions;
                    // IMMERSIVE_STICKY exists only from API 19 (KITKAT), so older devices get the
                    // same flags without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }

                    window.getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }

        // Commits width, height, gravity and dim in one call; edits made to lp have no effect on
        // the window until this runs.
        window.setAttributes(lp);
        applyBuilder(builder);

        // Back key or outside touch, as allowed by the Builder, lands here. dismiss() runs first,
        // so a dismiss callback always fires before the cancel callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
                if (getCancelCallback() != null) {
                    getCancelCallback().onCancel();
                }
            }
        });
    }

    /**
     * Later branches override earlier ones, so the buttonsHidden block must stay after the
     * single-button and divider blocks for it to win.
     */
    private void applyBuilder(Builder builder) {
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        dialog.setCancelable(builder.isCancelable());
        if (builder.isTitleShown()) {
            topSpace.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleSpace.setVisibility(View.VISIBLE);
        } else {
            topSpace.setVisibility(View.VISIBLE);
            titleSpace.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        //是否单个按钮显示，默认为显示左右两个按钮
        if (builder.isSingleButtonShown()) {
            // Single mode shows the lone button and hides the whole left/right row; when false
            // nothing is changed here and visibility comes from the layout.
            singleButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
        if (!builder.isDividerVisible()) {
            dividerLine.setVisibility(View.GONE);
        }
        // leftVisible defaults to true; hiding only the left button leaves the right one alone in
        // the row.
        if (!builder.leftVisible) {
            leftButton.setVisibility(View.GONE);
        }
        //是否隐藏按钮
        if (builder.isButtonsHidden()) {
            // Hides every button area plus the divider, whatever singleButtonShown or
            // dividerVisible asked for above.
            dividerLine.setVisibility(View.GONE);
            singleButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        titleView.setText(builder.getTitle());
        titleView.setTextColor(builder.getTitleColor());
        // Sizes are pixel values (COMPLEX_UNIT_PX), matching the Builder defaults read with
        // getDimensionPixelOffset; an sp number passed here is taken as raw pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getTitleTextSize());
        messageView.setText(builder.getContent());
        messageView.setTextColor(builder.getContentColor());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getContentTextSize());
        leftButton.setText(builder.getLeftText());
        // The weight is written only when it is positive and the params are LinearLayout params,
        // otherwise the layout's own weight is kept. It is set before the first show, so the first
        // layout pass uses it.
        if (builder.leftWeight > 0 && leftButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) leftButton.getLayoutParams()).weight = builder.leftWeight;
        }
        titleView.getPaint().setFakeBoldText(builder.titleBold);
        leftButton.setTextColor(builder.getLeftColor());
        rightButton.setText(builder.getRightText());
        rightButton.setTextColor(builder.getRightColor());
        // A resolved colour of 0 counts as unset, so a resource that resolves to fully transparent
        // black also keeps the layout's background.
        if (builder.getRightButtonBgColor() != 0) {
            rightButton.setBackgroundColor(builder.getRightButtonBgColor());
        }
        //单个按钮属性
        singleButton.setText(builder.getSingleText());
        singleButton.setTextColor(builder.getSingleColor());
        singleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getSingleTextSize());

        // All three buttons share this object as listener, and onClick tells them apart by view
        // id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by id, and a click whose matching listener is null does nothing. None of the
        // branches closes the dialog, so listeners must call dismiss() themselves.
        int i = v.getId();
        if (i == R.id.dialog_round_leftbtn && builder.getButtonListener() != null) {
            builder.getButtonListener().onLeftClick(leftButton);

        } else if (i == R.id.dialog_round_rightbtn && builder.getButtonListener() != null) {
            builder.getButtonListener().onRightClick(rightButton);
        } else if (i == R.id.dialog_round_singlebtn && builder.getSingleClickListener() != null){
            builder.getSingleClickListener().onClick(singleButton);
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
        // Dismisses and notifies only while the dialog still has a window. The dismiss callback
        // runs after dialog.dismiss() returns, once for every such call.
        Window window = dialog.getWindow();
        if (window != null) {
            dialog.dismiss();
            if (getDismissCallback() != null) {
                getDismissCallback().onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Call after create(). Once the dialog's decor view detaches from its window, the Builder
     * drops both button listeners, so later clicks reach no listener.
     */
    public void registerDetachCleanup() {
        builder.clearListenersOnDetach(dialog);
    }

    public DismissCallback getDismissCallback() {
        return dismissCallback;
    }

    /**
     * Unlike setCancelCallback, this setter does not return this, so it cannot be chained.
     */
    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Collects settings whose defaults are filled in from the context at construction. Its setters
     * return this, and create() builds a dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private boolean dividerVisible = true;
        private String title; //标题文本
        private int rightButtonBgColor;
        private int titleColor; //标题文本颜色
        private CharSequence content; //对话框展示文本
        private int contentColor; //对话框文本颜色
        private String leftText; //左面按钮文本
        private int leftColor; //左面按钮文本颜色
        private String rightText; //右面按钮文本
        private int rightColor; //右面按钮文本颜色
        private DialogButtonListener buttonListener; //左右按钮对话框监听器
        private View.OnClickListener singleClickListener; //单个按钮事件
        private boolean titleShown; //是否显示标题
        private boolean canceledOnTouchOutside; //点击外部是否可以消失
        private boolean cancelable; //点击后退键是否可以消失
        private boolean singleButtonShown; //是否单个按钮显示
        private boolean buttonsHidden; //是否隐藏按钮
        private String singleText; //单个按钮文本
        private int singleColor; //单个按钮文本颜色
        private float widthRatio; //占屏幕宽度的比例
        private int titleTextSize; //标题字号大小
        private int contentTextSize; //展示字号大小
        private int singleTextSize; //单个按钮字号大小
        /**
         * Fraction of screen height used as the minimum content height; 0, the default, skips it.
         */
        private float minHeightRatio;

        /**
         * When true, the constructor installs the system UI listener that re-applies the immersive
         * flags.
         */
        private boolean fullScreen;
        /** Dimming behind the dialog, 0 to 1; below 0 keeps the theme's. */
        private float dimAmount = -1;


        /**
         * Resolves all default colours and text sizes from the given context straight away, so
         * that context needs its resources; the text sizes are kept in pixels.
         */
        public Builder(Context context) {
            this.context = context;
            title = "温馨提示";
            titleColor = ContextCompat.getColor(this.context, R.color.black_light);
            content = "";
            contentColor = ContextCompat.getColor(this.context, R.color.black_light);
            leftText = "取消";
            leftColor = ContextCompat.getColor(this.context, R.color.black_light);
            rightText = "确定";
            rightColor = ContextCompat.getColor(this.context, R.color.black_light);
            buttonListener = null;
            singleClickListener = null;
            titleShown = false;
            canceledOnTouchOutside = true;
            cancelable = true;
            singleButtonShown = false;
            buttonsHidden = false;
            singleText = "确定";
            singleColor = ContextCompat.getColor(this.context, R.color.color_FFC910);
            widthRatio = 0.65f;
            titleTextSize = this.context.getResources().getDimensionPixelOffset(R.dimen.sp_16);
            contentTextSize = this.context.getResources().getDimensionPixelOffset(R.dimen.sp_14);
            singleTextSize = this.context.getResources().getDimensionPixelOffset(R.dimen.sp_16);
            fullScreen = false;
        }

        /**
         * Registers an attach listener on the dialog's decor view. Below API 18 (JELLY_BEAN_MR2)
         * this listener API does not exist, so nothing is registered and the listeners stay set.
         * The nulling acts on this Builder, so every dialog created from it loses its listeners
         * too.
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
                    singleClickListener = null;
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

        /**
         * Takes a colour resource id and stores the colour int resolved with the Builder's current
         * context; a later setContext does not re-resolve it.
         */
        public Builder setTitleColor(@ColorRes int titleColor) {
            this.titleColor = ContextCompat.getColor(context, titleColor);
            return this;
        }

        public CharSequence getContent() {
            return content;
        }

        public Builder setContent(CharSequence content) {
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
            this.rightColor = ContextCompat.getColor(context, rightColor);
            ;
            return this;
        }

        public int getRightButtonBgColor() {
            return rightButtonBgColor;
        }

        /** The right button's fill colour (0, the default, keeps the layout's background). */
        public Builder setRightButtonBgColor(@ColorRes int rightButtonBgColor) {
            this.rightButtonBgColor = ContextCompat.getColor(context, rightButtonBgColor);
            return this;
        }

        public DialogButtonListener getButtonListener() {
            return buttonListener;
        }

        public Builder setButtonListener(DialogButtonListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        public View.OnClickListener getSingleClickListener() {
            return singleClickListener;
        }

        public Builder setSingleClickListener(View.OnClickListener singleClickListener) {
            this.singleClickListener = singleClickListener;
            return this;
        }



        public boolean isTitleShown() {
            return titleShown;
        }

        public Builder setTitleShown(boolean titleShown) {
            this.titleShown = titleShown;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * The argument order is outside touch first, back key second; for example (false, true)
         * lets only the back key cancel.
         */
        public Builder setCancelableAndOutsideTouch(boolean outside, boolean cancel) {
            this.cancelable = cancel;
            this.canceledOnTouchOutside = outside;
            return this;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        /**
         * Sets back-key and outside-touch cancelling to the same value.
         */
        public Builder setAllCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            canceledOnTouchOutside = cancelable;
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

        /**
         * Expects a pixel size, since applyBuilder applies it as COMPLEX_UNIT_PX; for example, 16
         * means 16 px, not 16 sp.
         */
        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public float getMinHeightRatio() {
            return minHeightRatio;
        }

        public Builder setMinHeightRatio(float minHeightRatio) {
            this.minHeightRatio = minHeightRatio;
            return this;
        }

        public float getWidthRatio() {
            return widthRatio;
        }


        /**
         * Used as a fraction of screen width with no clamping, so 1 gives the full screen width.
         */
        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public boolean isSingleButtonShown() {
            return singleButtonShown;
        }

        public boolean isDividerVisible() {
            return dividerVisible;
        }

        /**
         * Whether the line above the buttons shows (it does by default).
         */
        public Builder setDividerVisible(boolean dividerVisible) {
            this.dividerVisible = dividerVisible;
            return this;
        }

        /**
         * This dialog has no close icon, so there is nothing to show or hide.
         */
        public Builder setCloseIconVisible(boolean closeIconVisible) {
            return this;
        }

        public Builder setSingleButtonShown(boolean singleButtonShown) {
            this.singleButtonShown = singleButtonShown;
            return this;
        }

        public boolean isButtonsHidden() {
            return buttonsHidden;
        }

        public Builder setButtonsHidden(boolean buttonsHidden) {
            this.buttonsHidden = buttonsHidden;
            return this;
        }

        public String getSingleText() {
            return singleText;
        }

        public Builder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public int getSingleColor() {
            return singleColor;
        }

        /**
         * Takes an already resolved colour int, unlike the other colour setters, which take
         * resource ids.
         */
        public Builder setSingleColor(int singleColor) {
            this.singleColor = singleColor;
            return this;
        }
        public int getSingleTextSize() {
            return singleTextSize;
        }

        /**
         * Pixel size, applied as COMPLEX_UNIT_PX like the title and content sizes.
         */
        public Builder setSingleTextSize(int singleTextSize) {
            this.singleTextSize = singleTextSize;
            return this;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Affects only later colour setters and create(); values already resolved in the
         * constructor keep the old context's results.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Defaults to true; applyBuilder hides the left button when it is false.
         */
        private boolean leftVisible = true;

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * Kept for the callers that say so: no button dismisses this dialog by itself (see onClick).
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            return this;
        }

        public Builder setLeftVisible(boolean leftVisible) {
            this.leftVisible = leftVisible;
            return this;
        }

        private boolean titleBold; //标题加粗
        private float leftWeight; //左面按钮的宽度权重

        public Builder setTitleBold(boolean titleBold) {
            this.titleBold = titleBold;
            return this;
        }

        /**
         * Values of 0 or below leave the layout's weight as it is.
         */
        public Builder setLeftWeight(float leftWeight) {
            this.leftWeight = leftWeight;
            return this;
        }

        /**
         * Each call builds a new dialog with its own views, reading the Builder's current values.
         */
        public NormalChangeBtnAlertDialog create() {
            return new NormalChangeBtnAlertDialog(this);
        }
    }

}
