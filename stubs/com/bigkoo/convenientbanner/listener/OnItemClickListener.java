package com.bigkoo.convenientbanner.listener;

/**
 * Replacement for ConvenientBanner's page click listener: the data position of the tapped page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
