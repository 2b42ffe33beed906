// Stand-in for Qiyu's UnicornAttachmentBase (com.qiyukf.unicorn.api.msg.attachment), which is not
// served: a custom message kept as the raw JSON it came in.
package com.qiyukf.unicorn.api.msg.attachment;

import android.content.Context;

public class UnicornAttachmentBase implements MsgAttachment {
    protected String attach;

    public UnicornAttachmentBase(String json) {
        this.attach = json;
    }

    @Override
    public String toJson(boolean send) {
        return attach;
    }

    @Override
    public boolean countToUnread() {
        return true;
    }

    @Override
    public String getContent(Context context) {
        return attach;
    }
}
