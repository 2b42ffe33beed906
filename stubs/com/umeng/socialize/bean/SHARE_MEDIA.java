// Stand-in for Umeng share's platform enum (com.umeng.socialize.bean), which is not served. The app
// indexes values() without GENERIC: 4 Qzone, 5 QQ, 7 WeChat, 8 WeChat Moments.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    GOOGLEPLUS("Google+"),
    GENERIC("通用"),
    SMS("短信"),
    EMAIL("邮件"),
    SINA("新浪微博"),
    QZONE("QQ空间"),
    QQ("QQ"),
    RENREN("人人网"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }
}
