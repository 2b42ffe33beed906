package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Replacement for ConvenientBanner's holder factory: the page layout, and a holder for it.
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
