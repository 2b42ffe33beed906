// Stand-in for the NIM message type that Qiyu hands its view holders (com.qiyukf.nimlib), which is
// not served.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

public interface IMMessage {
    MsgAttachment getAttachment();
}
