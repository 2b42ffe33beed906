/*
 * Draws messages carrying a DemoCustomProductAttachment as a single text line holding the
 * attachment's productCustomField value.
 */
package com.pelnotro.android.lib_common.widget.qiyu.viewholder;

import android.content.Context;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.widget.qiyu.DemoCustomProductAttachment;

/**
 * 自定义 UI 展示
 */

public class DemoProductViewHolder extends UnicornMessageViewHolder {

    private TextView productText;

    @Override
    public int getViewHolderResId() {
        return R.layout.viewholder_demo_product;
    }

    @Override
    public void inflateFindView() {
        productText = findViewById(R.id.tv_demo_view_holder);
    }

    @Override
    public void bindContentView(IMMessage data, Context context) {
        DemoCustomProductAttachment attachment = (DemoCustomProductAttachment) data.getAttachment();
        // The getter parses the JSON on first use, and a missing field gives null, which TextView
        // shows as empty text; any other attachment type fails the cast above.
        productText.setText(attachment.getCustomProductString());
    }
}
