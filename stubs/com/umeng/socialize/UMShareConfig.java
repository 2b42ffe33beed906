// Plain stand-in for Umeng share's UMShareConfig (com.umeng.socialize), which is not served: it
// keeps the one option the app sets.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }
}
