/*
 * A speed-picker popup with four fixed rates: 0.8x, 1.0x, 1.2x and 1.5x. A Builder holds the
 * listener, the selected index and the size. The private constructor inflates the layout, routes
 * the four views' clicks here, colours the selected one and forwards every dismissal to the
 * listener. A click reports the matching SpeedEnum id and then dismisses, so onDismiss always
 * follows a selection. Call show to display it centred in the window.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.enums.SpeedEnum;

import java.util.ArrayList;
import java.util.List;

public class ChangeModePopuWindow implements View.OnClickListener {

    private final PopupWindow popupWindow;
    private final View contentView;
    private final TextView speed08View;
    private final TextView speed10View;
    private final TextView speed12View;
    private final TextView speed15View;

    /**
     * Holds the views in the fixed order 0.8x, 1.0x, 1.2x, 1.5x. highlightSpeed matches by this
     * position.
     */
    private List<TextView> speedViews;
    /**
     * Kept by reference, so click and dismiss handlers read whatever listener the builder holds at
     * that moment.
     */
    private Builder builder;
    private Context context;
    private TextView selectedView;


    public static class Builder {
        private SpeedSelectListener listener;
        /**
         * Defaults to 0, which highlightSpeed treats as the first (0.8x) view.
         */
        private int selectedSpeed;
        /**
         * Both sizes default to MATCH_PARENT, so the popup fills the window unless the caller sets
         * them.
         */
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.listener = null;
        }

        public int getHeight() {
            return height;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public int getWidth() {
            return width;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public int getSelectedSpeed() {
            return selectedSpeed;
        }

        public Builder setSelectedSpeed(int selectedSpeed) {
            this.selectedSpeed = selectedSpeed;
            return this;
        }


        public SpeedSelectListener getListener() {
            return listener;
        }

        public Builder setListener(SpeedSelectListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Each build inflates a new view and popup around the same builder object.
         */
        public ChangeModePopuWindow build() {
            return new ChangeModePopuWindow(this);
        }

    }

    private ChangeModePopuWindow(Builder builder) {
        this.builder = builder;
        context = builder.context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_change_mode_popup_layout, null);
        // The final true makes the popup focusable. The transparent background drawable, together
        // with outside-touchable, lets a tap outside the content close it.
        popupWindow = new PopupWindow(contentView, builder.width, builder.height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        speed08View = (TextView) contentView.findViewById(R.id.popup_0_8x);
        speed08View.setOnClickListener(this);
        speed10View = (TextView) contentView.findViewById(R.id.popup_1_0x);
        speed10View.setOnClickListener(this);
        speed12View = (TextView) contentView.findViewById(R.id.popup_1_2x);
        speed12View.setOnClickListener(this);
        speed15View = (TextView) contentView.findViewById(R.id.popup_1_5x);
        speed15View.setOnClickListener(this);
        // Must come before highlightSpeed, which walks speedViews.
        collectSpeedViews();
        highlightSpeed(builder.selectedSpeed);
        // Fires on every close (after a click, an outside tap or back), so the listener sees one
        // onDismiss per showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.listener != null) {
                    builder.listener.onDismiss();
                }
            }
        });
    }

    /**
     * Colours by list position, not by view id. For example, selectedSpeed 2 makes the third view
     * (1.2x) yellow and the rest white; a value outside 0–3 leaves all four white.
     */
    private void highlightSpeed(int selectedSpeed) {
        for (int i = 0; i < speedViews.size(); i++) {
            TextView view = speedViews.get(i);
            if (i == selectedSpeed) {
                view.setTextColor(context.getResources().getColor(R.color.color_ffffc910));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    private void collectSpeedViews() {
        // Clears the list rather than appending to it, so repeat calls still leave exactly four
        // entries.
        if (speedViews != null) {
            speedViews.clear();
        } else {
            speedViews = new ArrayList<>();
        }
        speedViews.add(speed08View);
        speedViews.add(speed10View);
        speedViews.add(speed12View);
        speedViews.add(speed15View);
    }

    @Override
    public void onClick(View v) {
        // An unmatched id reports no speed, but the popup is still dismissed below.
        int id = v.getId();
        if (builder.listener != null) {
            if (id == R.id.popup_0_8x) {
                builder.listener.onSpeedSelected(SpeedEnum.SPEED_0_8.getSpeedId());
            } else if (id == R.id.popup_1_0x) {
                builder.listener.onSpeedSelected(SpeedEnum.SPEED_1.getSpeedId());
            } else if (id == R.id.popup_1_2x) {
                builder.listener.onSpeedSelected(SpeedEnum.SPEED_1_2.getSpeedId());
            } else if (id == R.id.popup_1_5x) {
                builder.listener.onSpeedSelected(SpeedEnum.SPEED_1_5.getSpeedId());
            }
        }
        // This runs even with no listener. Dismissing also fires onDismiss through the dismiss
        // listener.
        dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * The popup is centred in the window whatever the anchor's position. The anchor must be a
     * TextView, because the cast throws otherwise.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        selectedView = (TextView) anchor;
        // Hides the navigation keys before the popup appears.
        CommonUtil.hideNavKey(context);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(int selectedSpeed);

        void onDismiss();
    }

    /**
     * Lets callers adjust the underlying PopupWindow beyond what the Builder offers.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
