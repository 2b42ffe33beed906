// Stand-in for Qiyu's YSFUserInfo (com.qiyukf.unicorn.api), which is not served: the user's id and
// details (a JSON array) for the chat.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
