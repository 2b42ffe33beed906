// Plain stand-in for Qiyu's product message view holder (com.qiyukf.unicorn), which is not served.
// The chat screen never opens here, so no holder is ever inflated or bound.
package com.qiyukf.unicorn.api.customization.msg_list.baseviewholder;

import android.content.Context;
import android.view.View;

import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;

public abstract class ProductViewHolderBase {
    /** The message's item view (the layout of getViewHolderResId()). */
    protected View view;

    public abstract int getViewHolderResId();

    public abstract void inflateFindView();

    public abstract void bindTextMsgView(Context context, ProductAttachment data, Boolean targetState);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return view == null ? null : (T) view.findViewById(id);
    }
}
