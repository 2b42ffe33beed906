/*
 * Popup that floats a short text with an icon above a view. setTextAndIcon fills its single
 * TextView. show places the popup, starts a rise-and-fade animation on that TextView and dismisses
 * the popup when the animation ends. The popup is transparent, takes neither focus nor touches,
 * and sizes itself to the text.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞/加分的飘字：在锚点视图上方显示文字和图标，向上飘起并淡出后消失
 */
public class GoodView extends PopupWindow {
    /**
     * Length of the rise-and-fade in milliseconds.
     */
    private static final int DURATION = 800;
    private final TextView textView;

    public GoodView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FE5252"));
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // Not touchable, so taps reach the window beneath while the text floats.
        setTouchable(false);
    }

    public void setTextAndIcon(String text, int iconRes) {
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }

    /**
     * Shows above the anchor, floats up and fades out, then dismisses itself.
     */
    public void show(View anchor) {
        if (isShowing()) {
            // A call made while an earlier popup is still up closes it first, so the animation
            // starts over.
            dismiss();
        }
        // Measured before showing so the offsets below can use its size.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the text over the anchor: an anchor 100 px wide and text 60 px wide give x = 20.
        int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor. Moving it up by the anchor's height
        // plus its own puts its bottom at the anchor's top: an anchor 40 px high and text 24 px
        // high give y = -64.
        int y = -anchor.getHeight() - textView.getMeasuredHeight();
        showAsDropDown(anchor, x, y);
        AnimationSet set = new AnimationSet(true);
        // Rises by the anchor's height while the alpha runs from 1 to 0, both over DURATION.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -anchor.getHeight()));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        // Keeps the faded end state, so the text does not reappear before the popup is gone.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted to run after this callback returns; isShowing covers a popup
                // that has already been closed.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(set);
    }
}
