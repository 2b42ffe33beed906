/*
 * Pairs one SpeedEnum value with a boolean selected flag, which starts false.
 */
package com.pelnotro.android.lib_common.bean;

import com.pelnotro.android.lib_common.enums.SpeedEnum;

public class SpeedBean {
    /**
     * The fields are package-private, so classes in this package can also read and write them
     * directly.
     */
    SpeedEnum speedEnum;
    boolean selected;

    public SpeedEnum getSpeedEnum() {
        return speedEnum;
    }

    public void setSpeedEnum(SpeedEnum speedEnum) {
        this.speedEnum = speedEnum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
