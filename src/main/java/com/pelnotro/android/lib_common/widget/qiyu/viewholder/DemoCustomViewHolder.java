/*
 * Draws DemoAttachment messages in the chat list as a centred row without an avatar. It shows the
 * attachment's text and image URL in two plain text fields and hides the base class's progress bar
 * once bound.
 */
package com.pelnotro.android.lib_common.widget.qiyu.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.widget.qiyu.DemoAttachment;

/**
 *
 * 自定义 UI 展示
 */

public class DemoCustomViewHolder extends UnicornMessageViewHolder {

    private TextView contentText;

    private TextView urlText;

    @Override
    public int getViewHolderResId() {
        return R.layout.viewholder_demo_custom;
    }

    @Override
    public void inflateFindView() {
        contentText = findViewById(R.id.tv_view_holder_demo_text);
        urlText = findViewById(R.id.tv_view_holder_demo_url);
    }

    @Override
    public void bindContentView(IMMessage data, Context context) {
        // The cast assumes the message was built with a DemoAttachment, and any other attachment
        // type throws ClassCastException; the text views stay null until inflateFindView has run.
        DemoAttachment attachment = (DemoAttachment) data.getAttachment();

        contentText.setText(attachment.getMsgContent());
        urlText.setText(attachment.getImgUrl());
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        // 不显示头像
        return false;
    }
}
