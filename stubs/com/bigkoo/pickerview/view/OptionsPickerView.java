// Small working replacement for Android-PickerView 4.1.x: up to three linked wheels (NumberPickers) in a dialog;
// "确定" reports the positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int option1, option2, option3;
    private NumberPicker[] wheels;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener,
                             OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null, null);
    }

    @SuppressWarnings("unchecked")
    public void setPicker(List<T> items1, List<? extends List<T>> items2, List<? extends List<? extends List<T>>> items3) {
        this.items1 = items1;
        this.items2 = (List<List<T>>) items2;
        this.items3 = (List<List<List<T>>>) items3;
    }

    /**
     * In this stub the positions are only stored and take effect at the next show();
     * Android-PickerView also moves wheels that are already showing.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        int count = items3 != null ? 3 : items2 != null ? 2 : 1;
        wheels = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new NumberPicker(context);
            final int level = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                refill(level + 1);
                if (changeListener != null) {
                    changeListener.onOptionsSelectChanged(value(0), value(1), value(2));
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(wheels[0], items1, option1);
        refill(1);
        if (count > 1) wheels[1].setValue(Math.min(option2, wheels[1].getMaxValue()));
        refill(2);
        if (count > 2) wheels[2].setValue(Math.min(option3, wheels[2].getMaxValue()));
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setPositiveButton("确定", (d, w) -> listener.onOptionsSelect(value(0), value(1), value(2), row))
                .setNegativeButton("取消", null).create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private int value(int level) {
        return wheels != null && level < wheels.length ? wheels[level].getValue() : 0;
    }

    private void refill(int level) {
        if (wheels == null || level >= wheels.length) return;
        if (level == 1) {
            fill(wheels[1], items2 != null && value(0) < items2.size() ? items2.get(value(0)) : null, 0);
            refill(2);
        } else if (level == 2) {
            List<List<T>> byCity = items3 != null && value(0) < items3.size() ? items3.get(value(0)) : null;
            fill(wheels[2], byCity != null && value(1) < byCity.size() ? byCity.get(value(1)) : null, 0);
        }
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(n, 1)];
        names[0] = "";
        for (int i = 0; i < n; i++) {
            // In this stub every item is shown as String.valueOf(item); Android-PickerView shows
            // getPickerViewText() for items that implement IPickerViewData and toString() for the
            // others.
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }
}
