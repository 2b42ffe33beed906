/*
 * Bus event with one int flag telling receivers to end the running guide; 0 by default, 1 once
 * ended.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class GuideEvent implements IEvent {
    //用户在考试中,这次的引导应终止
    // 0默认值,未终止引导
    // 1已经终止引导处理
    private int hindGuide;

    public int getHindGuide() {
        return hindGuide;
    }

    public GuideEvent setHindGuide(int hindGuide) {
        this.hindGuide = hindGuide;
        return this;
    }
}
