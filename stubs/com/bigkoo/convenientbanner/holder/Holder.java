package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Replacement for ConvenientBanner's page holder: finds its views once, then shows one item.
 */
public abstract class Holder<T> {
    final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
