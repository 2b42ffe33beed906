/*
 * Supplies the banner library with a layout id for each page and wraps each inflated page view in
 * a LocalImageHolderView that shares the Context given here.
 */
package com.pelnotro.android.lib_common.holder;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.pelnotro.android.lib_common.R;

public class MyCBViewHolderCreator implements CBViewHolderCreator {
    private Context context;

    public MyCBViewHolderCreator(Context context) {
        this.context = context;

    }

    @Override
    public Holder createHolder(View itemView) {
        return new LocalImageHolderView(itemView, context);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain base_banner_iv, because LocalImageHolderView.updateUI looks
        // that view up on every bind.
        return R.layout.banner_layout;
    }
}
