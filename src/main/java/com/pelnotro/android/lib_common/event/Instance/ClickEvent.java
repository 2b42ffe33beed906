/*
 * Bus event carrying three int flags that tell receivers which page to switch to; each setter
 * returns the event so flags can be chained before posting.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class ClickEvent implements IEvent {
    /**
     * Package-private and defaulting to 0, so any flag not set stays 0.
     */
    int clickLanguageBtn;//跳转到语文页
    int clickCollectionBtn;//跳转到收藏页面
    int clickVideoBtn;//跳转到视频页

    public int getClickLanguageBtn() {
        return clickLanguageBtn;
    }

    public ClickEvent setClickLanguageBtn(int clickLanguageBtn) {
        this.clickLanguageBtn = clickLanguageBtn;
        return this;
    }

    public int getClickCollectionBtn() {
        return clickCollectionBtn;
    }

    public ClickEvent setClickCollectionBtn(int clickCollectionBtn) {
        this.clickCollectionBtn = clickCollectionBtn;
        return this;
    }

    public int getClickVideoBtn() {
        return clickVideoBtn;
    }

    public ClickEvent setClickVideoBtn(int clickVideoBtn) {
        this.clickVideoBtn = clickVideoBtn;
        return this;
    }
}
