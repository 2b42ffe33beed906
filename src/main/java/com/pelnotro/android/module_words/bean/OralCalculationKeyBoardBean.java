/*
 * Pairs a keyboard key's view with an int resource id and a string. Setters return this, so values
 * can be chained after the no-argument constructor.
 */
package com.pelnotro.android.module_words.bean;

import android.view.View;

public class OralCalculationKeyBoardBean {
    private View view;
    private int resId;
    private String resString;

    public OralCalculationKeyBoardBean(View view, int resId, String resString) {
        this.view = view;
        this.resId = resId;
        this.resString = resString;
    }

    public View getView() {
        return view;
    }

    public OralCalculationKeyBoardBean setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * Leaves view and resString null and resId 0 until the chained setters fill them.
     */
    public OralCalculationKeyBoardBean() {
    }

    public int getResId() {
        return resId;
    }

    public OralCalculationKeyBoardBean setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public String getResString() {
        return resString;
    }

    public OralCalculationKeyBoardBean setResString(String resString) {
        this.resString = resString;
        return this;
    }

}
