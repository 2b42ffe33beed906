/*
 * Custom chat message payload for the Unicorn SDK carrying a text and an image URL: toJson writes
 * both under the TAG_STRING and TAG_URL keys, getContent returns only the text, and countToUnread
 * keeps these messages out of the unread count.
 */
package com.pelnotro.android.lib_common.widget.qiyu;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息数据
 */

public class DemoAttachment implements MsgAttachment {

    public static final String TAG_STRING = "tag_string";
    public static final String TAG_URL = "tag_url";

    private String msgContent;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }


    @Override
    public String toJson(boolean b) {
        // A field left null is dropped rather than written, because JSONObject.put removes the key
        // for a null value; the boolean argument does not change the output.
        JSONObject jsonObject = new JSONObject();
        try {
            // 要将所封装的字段通过json保存起来
            jsonObject.put(TAG_STRING, getMsgContent());
            jsonObject.put(TAG_URL,getImgUrl());
        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }

    @Override
    public boolean countToUnread() {
        return false;
    }

    @Override
    public String getContent(Context context) {
        return msgContent;
    }
}
