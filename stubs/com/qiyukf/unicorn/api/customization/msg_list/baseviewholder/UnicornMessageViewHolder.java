// Plain stand-in for Qiyu's custom message view holder (com.qiyukf.unicorn), which is not served.
// The chat screen never opens here, so no holder is ever inflated or bound.
package com.qiyukf.unicorn.api.customization.msg_list.baseviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class UnicornMessageViewHolder {
    /** The message's item view (the layout of getViewHolderResId()). */
    protected View view;
    protected ProgressBar progressBar;

    public abstract int getViewHolderResId();

    public abstract void inflateFindView();

    public abstract void bindContentView(IMMessage data, Context context);

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean showAvatar() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return view == null ? null : (T) view.findViewById(id);
    }
}
