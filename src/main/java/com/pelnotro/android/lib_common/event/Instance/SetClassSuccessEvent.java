/*
 * Bus event reporting the result of setting a class: isClassSet starts at 0, failure, until it is
 * set to 1.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

/**
 * 1:设置班级成功
 * 0:设置班级失败
 */
public class SetClassSuccessEvent implements IEvent {
    private int isClassSet = 0;
    public int getIsClassSet() {
        return isClassSet;
    }

    public SetClassSuccessEvent setIsClassSet(int isClassSet) {
        this.isClassSet = isClassSet;
        return this;
    }

}
