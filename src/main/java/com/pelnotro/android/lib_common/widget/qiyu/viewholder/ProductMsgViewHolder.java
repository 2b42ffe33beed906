/*
 * Renders the SDK's product cards as one text line built from the title, description and picture
 * URL. It shows or hides a send label and its divider according to the target state flag passed in
 * by the base class. The views used in binding are only set once inflateFindView has run.
 */
package com.pelnotro.android.lib_common.widget.qiyu.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.ProductViewHolderBase;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.pelnotro.android.lib_common.R;

public class ProductMsgViewHolder extends ProductViewHolderBase {

    private TextView productText;
    private TextView sendTextView;
    private View sendLineView;

    private View getSendLineView() {
        return findViewById(R.id.view_ysf_msg_item_send_line);
    }

    @Override
    public void bindTextMsgView(Context context, ProductAttachment data, Boolean targetState) {
        // Plain string concatenation, so a null field appears as the word null.
        String text = "标题：" + data.getTitle()
                + "描述：" + data.getDesc() + "图片 url" + data.getPicture();
        productText.setText(text);

        // targetState is a boxed Boolean, so a null value throws NullPointerException when it is
        // unboxed here.
        if (targetState) {
            sendLineView.setVisibility(View.VISIBLE);
            sendTextView.setVisibility(View.VISIBLE);
        } else {
            sendLineView.setVisibility(View.GONE);
            sendTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewHolderResId() {
        return R.layout.item_msg_product_viewholder;
    }

    @Override
    public void inflateFindView() {
        productText = findViewById(R.id.tv_msg_item_product_text);
        sendTextView = findViewById(R.id.tv_msg_item_product_send);
        sendLineView = findViewById(R.id.view_ysf_msg_item_send_line);
    }
}
