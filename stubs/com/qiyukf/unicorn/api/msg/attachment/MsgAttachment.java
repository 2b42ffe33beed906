// Stand-in for Qiyu's MsgAttachment (com.qiyukf.unicorn.api.msg.attachment), which is not served:
// the content of a custom chat message.
package com.qiyukf.unicorn.api.msg.attachment;

import android.content.Context;

public interface MsgAttachment {
    String toJson(boolean send);

    boolean countToUnread();

    String getContent(Context context);
}
