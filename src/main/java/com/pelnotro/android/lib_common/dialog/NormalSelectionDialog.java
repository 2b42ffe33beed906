/*
 * Shows a bottom-anchored option list as a dialog. A Builder collects text, sizes, colours and an
 * index listener. The constructor inflates the layout, sizes the window and wires the cancel
 * button, and setItems then fills the item container with one button per string. setItems must run
 * before any items appear, because refreshViews reads the list that only setItems assigns. Each
 * item button reports its position through the Builder's listener and leaves the dialog open; only
 * the bottom button dismisses it, and bindDialog can drop that listener once the window detaches.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.utils.DensityUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;

import java.util.ArrayList;

public class NormalSelectionDialog {
	private Dialog dialog;
	private Builder builder;
	private TextView titleView;
	private LinearLayout itemContainer;// item按钮的父容器
	private Button bottomButton;// 底部按钮
	private View contentView;
	/**
	 * Null until setItems runs; after that it is never null, because setItems swaps a null
	 * argument for an empty list.
	 */
	private ArrayList<String> items;
	/**
	 * Last index handed to the listener; written only when a listener is set at click time.
	 */
	private int selectedIndex;

	public NormalSelectionDialog(Builder builder) {
		this.builder = builder;
		dialog = new Dialog(this.builder.getContext(), R.style.bottomDialogStyle);
		contentView = View.inflate(this.builder.getContext(), R.layout.widget_bottom_dialog, null);

		dialog.setContentView(contentView);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Width is the screen width scaled by the Builder ratio and truncated, e.g. 1080 px × 0.92
		// = 993.6, giving 993 px.
		wl.width = (int) (ScreenUtils.getScreenWidth(this.builder.getContext()) * builder.getWidthRatio());
		wl.gravity = Gravity.BOTTOM;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);

		// 标题，选项按钮父容器，底部按钮
		titleView = (TextView) contentView.findViewById(R.id.action_dialog_title);
		itemContainer = (LinearLayout) contentView.findViewById(R.id.action_dialog_linearlayout);
		bottomButton = (Button) contentView.findViewById(R.id.action_dialog_botbtn);
		bottomButton.setText(builder.getBottomText());
		bottomButton.setTextColor(Color.parseColor("#FFFF8210"));
		bottomButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bottom button only closes the dialog; it does not call the item listener.
				dialog.dismiss();
			}
		});

		// Read once here, so changing the Builder flag after build() does not affect this dialog.
		dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
	}

	/**
	 * Applies the title settings and appends item buttons to the container. It never removes
	 * buttons itself, so callers must clear old ones first, as setItems does.
	 */
	private void refreshViews() {
		// 设置标题是否可见
		if (builder.isTitleVisible()) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(builder.getTitleText());
			titleView.setTextColor(builder.getTitleColor());
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.getTitleSize());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
			lp.height = DensityUtils.dp2px(builder.getContext(), builder.getTitleHeight());
			titleView.setLayoutParams(lp);

            // The title background depends on whether items follow: with items it takes the top
            // shape, and with none it stands alone as the single shape.
            if (items.size() != 0) {
				titleView.setBackgroundResource(R.drawable.selector_widget_actiondialog_top);
			}
            else
            {
                titleView.setBackgroundResource(R.drawable.selector_widget_actiondialog_single);
            }
		} else {
			titleView.setVisibility(View.GONE);
		}

		// getDimension returns pixels, so the size is applied with the pixel unit rather than sp.
		bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder
				.getContext().getResources().getDimension(R.dimen.sp_13));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, builder.getButtonHeight());
		// This margin is in raw pixels, not converted from dp.
		lp1.topMargin = 10;
		bottomButton.setLayoutParams(lp1);

		// 设置按钮默认背景
		if (items.size() == 1) {
			// A lone item sits under the title as the bottom shape, or stands on its own as the
			// single shape when the title is hidden.
			Button button = createItemButton(items.get(0), 0);
			if (builder.isTitleVisible()) {
				// 如果标题可见，则item按钮是底端据按钮
				button.setBackgroundResource(R.drawable.selector_widget_actiondialog_bottom);
			} else {
				// 如果标题不可见，则item按钮为单个按钮
				button.setBackgroundResource(R.drawable.selector_widget_actiondialog_single);
			}
			itemContainer.addView(button);
		} else if (items.size() > 1) {
			// With three items and a visible title, the shapes run middle, middle, bottom under
			// the top-shaped title; with the title hidden, they run top, middle, bottom.
			for (int i = 0; i < items.size(); i++) {
				Button button = createItemButton(items.get(i), i);
				if (!builder.isTitleVisible() && i == 0) {
					// 如果标题不可见，则为顶端按钮
					button.setBackgroundResource(R.drawable.selector_widget_actiondialog_top);
				} else if (i == items.size() - 1) {
					// 最后的按钮为底端按钮
					button.setBackgroundResource(R.drawable.selector_widget_actiondialog_bottom);
				} else {
					// 其余按钮为中间按钮
					button.setBackgroundResource(R.drawable.selector_widget_actiondialog_middle);
				}
				itemContainer.addView(button);
			}
		}
	}

	/**
	 * 生成Item按钮
	 * @param text 按钮文字
	 * @param index 按钮顺序
	 * @return 按钮
	 */
	private Button createItemButton(String text, final int index) {
		// Height comes from buttonHeight, which is already in pixels; text size is applied in sp.
		final Button button = new Button(builder.getContext());
		button.setText(text);
		// The position is stored as the tag and read back on click.
		button.setTag(index);
		button.setTextColor(builder.getItemTextColor());
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.getItemTextSize());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, builder.getButtonHeight());
		button.setLayoutParams(lp1);
		//设置按钮监听回调
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (builder.getItemClickListener() != null) {
					// Parses the tag set at creation back to an int, so it equals index.
					selectedIndex = Integer.parseInt(button.getTag().toString());
					builder.getItemClickListener().onButtonClick(button, selectedIndex);
				}
			}
		});
		return button;
	}

	/**
	 * 设置Item内容，根据内容数目子动设置按钮背景
	 */
	public void setItems(ArrayList<String> items) {
		// 移除第一个之后的子控件
		if (itemContainer.getChildCount() > 1) {
			// Keeps the child at index 0 and drops every later one, so repeated calls replace the
			// items instead of appending duplicates.
			itemContainer.removeViewsInLayout(1, itemContainer.getChildCount() - 1);
		}
		this.items = items == null ? new ArrayList<String>() : items;
		refreshViews();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		// On a dialog that is not showing, this does nothing.
		if (dialog != null && dialog.getWindow() != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 窗口分离时释放按钮点击监听
	 */
	public void bindDialog() {
		// Only the Builder's listener reference is cleared on detach; the buttons stay wired, but
		// their null check then skips the callback.
		builder.clearOnDetach(dialog);
	}

	/**
	 * Holds every setting the dialog reads. The dialog keeps this same Builder and reads title and
	 * item values each time setItems runs, so setters for those still take effect on later
	 * setItems calls after build().
	 */
	public static class Builder {

		private Context context;// 声明上下文,获取资源文件要用
		private boolean titleVisible;// 判断标题是否可见
		private int titleHeight;// 设置标题高度
		private String titleText;// 设置标题内容
		private int titleColor;// 设置标题颜色
		private float titleSize;// 设置标题字体大小

		private float widthRatio;// 设置dialog的宽度,以屏幕宽度为基准

		private int buttonHeight;// 设置按钮的高度

		private int itemTextColor;// 设置选项字体的颜色
		private float itemTextSize;// 设置选项字体的大小
		private ButtonIndexListener itemClickListener;// 设置按钮机点击监听

		private String bottomText;
		private boolean canceledOnTouchOutside;// 设置点击外部是否关闭dialog

		/**
		 * @param context
		 *   上下文
		 * @Description :NormalSelectionDialog.Builder的构造方法
		 */
		public Builder(Context context) {
			// 传入上下文,获取资源
			this.context = context;

			// 设置标题是否可见
			titleVisible = false;
			// Title height is in dp; refreshViews converts it to pixels.
			titleHeight = 65;
			titleText = "请选择";
			titleColor = ContextCompat.getColor(context, R.color.black_light);
			// Title and item text sizes are in sp.
			titleSize = 13;
			// 设置点击监听
			itemClickListener = null;
			// Stored in pixels, unlike titleHeight; setButtonHeight also converts its dp argument.
			buttonHeight = DensityUtils.dp2px(context, 45);
			widthRatio = .92f;

			itemTextColor = ContextCompat.getColor(this.context, R.color.black_light);
			itemTextSize = 14;

			bottomText = "取消";
			// 设置点击外部是否关闭dialog
			canceledOnTouchOutside = true;
		}

        /**
         * On API 18 and later, adds a window-attach observer to the dialog's decor view that nulls
         * the item listener when the window detaches; on older versions it does nothing. The
         * listener belongs to the Builder, so every dialog built from this Builder loses it.
         */
        public void clearOnDetach(Dialog dialog) {
            if (Build.VERSION.SDK_INT >= 18) {
                dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {

                    }

                    @Override
                    public void onWindowDetached() {
						Builder.this.itemClickListener = null;
                    }
                });
            }
        }

		/**
		 * @return NormalSelectionDialog
		 * @Description : 创建对话框
		 */
		public NormalSelectionDialog build() {
			return new NormalSelectionDialog(this);
		}

		public Context getContext() {
			return context;
		}

		/**
		 * @param context 上下文
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置上下文
		 */
		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public boolean isTitleVisible() {
			return titleVisible;
		}

		/**
		 * @param titleVisible 标题是否可见
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置标题时候可见
		 */
		public Builder setTitleVisible(boolean titleVisible) {
			this.titleVisible = titleVisible;
			return this;
		}

		public int getTitleHeight() {
			return titleHeight;
		}

		public Builder setTitleHeight(int titleHeight) {
			this.titleHeight = titleHeight;
			return this;
		}

		public String getTitleText() {
			return titleText;
		}

		/**
		 * @param titleText 标题文本
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置标题文本
		 */
		public Builder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}

		public int getTitleColor() {
			return titleColor;
		}

		/**
		 * @param titleColor 标题颜色
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置标题颜色
		 */
		public Builder setTitleColor(@ColorRes int titleColor) {
			// Takes a colour resource id and resolves it at once with the current context, so
			// setContext must be called before this to take effect.
			this.titleColor = ContextCompat.getColor(context, titleColor);
			return this;
		}

		public float getTitleSize() {
			return titleSize;
		}

		/**
		 * @param titleSize 标题字体大小
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置标题字体大小
		 */
		public Builder setTitleSize(int titleSize) {
			this.titleSize = titleSize;
			return this;
		}
		public ButtonIndexListener getItemClickListener() {
			return itemClickListener;
		}

		/**
		 * @param itemClickListener 对应按钮点击监听
		 * @return NormalSelectionDialog.Builder
		 * @Description :各个按钮的监听
		 */
		public Builder setItemClickListener(ButtonIndexListener itemClickListener) {
			this.itemClickListener = itemClickListener;
			return this;
		}

		public int getButtonHeight() {
			return buttonHeight;
		}

		/**
		 * @param buttonHeight
		 * 按钮的高度
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置按钮高度
		 */
		public Builder setButtonHeight(int buttonHeight) {
			// The argument is in dp and is stored converted to pixels.
			this.buttonHeight = DensityUtils.dp2px(context, buttonHeight);
			return this;
		}

		public float getWidthRatio() {
			return widthRatio;
		}

		/**
		 * @param widthRatio
		 * 宽度占屏幕的比例
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置dialog宽度占屏幕的比例
		 */
		public Builder setWidthRatio(float widthRatio) {
			// Fraction of the screen width that the constructor applies; 1.0 spans the full width.
			this.widthRatio = widthRatio;
			return this;
		}

		public int getItemTextColor() {
			return itemTextColor;
		}

		public Builder setItemTextColor(@ColorRes int itemTextColor) {
			this.itemTextColor = ContextCompat.getColor(context, itemTextColor);
			return this;
		}

		public float getItemTextSize() {
			return itemTextSize;
		}

		/**
		 * @param itemTextSize
		 * 选项按钮字体的大小
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置选项按钮字体大小
		 */
		public Builder setItemTextSize(int itemTextSize) {
			this.itemTextSize = itemTextSize;
			return this;
		}

		public String getBottomText() {
			return bottomText;
		}

		/**
		 * @param bottomText
		 * 底部按钮文本
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置底部按钮文本
		 */
		public Builder setBottomText(String bottomText) {
			this.bottomText = bottomText;
			return this;
		}

		public boolean isCanceledOnTouchOutside() {
			return canceledOnTouchOutside;
		}

		/**
		 * @param canceledOnTouchOutside
		 * 是否在外部点击后关闭
		 * @return NormalSelectionDialog.Builder
		 * @Description : 设置点击外部后dialog是否关闭
		 */
		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}


	}
}
