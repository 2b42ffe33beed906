/*
 * Product message payload that passes its raw JSON to the Unicorn base class and reads the
 * productCustomField string out of it on first request, caching the result; the setter can replace
 * the cached string.
 */
package com.pelnotro.android.lib_common.widget.qiyu;

import android.text.TextUtils;

import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息数据
 */

public class DemoCustomProductAttachment extends UnicornAttachmentBase {

    private String customProductString;

    public DemoCustomProductAttachment(String json) {
        super(json);
    }

    public String getCustomProductString() {
        // Null or empty means not yet parsed, so a missing field or bad JSON leaves it null and
        // the parse is tried again on every call.
        if (TextUtils.isEmpty(customProductString)) {
            // 获取扩展字段
            try {
                JSONObject jsonObject = new JSONObject(attach);
                customProductString = jsonObject.getString("productCustomField");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return customProductString;
    }

    public void setCustomProductString(String customProductString) {
        this.customProductString = customProductString;
    }
}
