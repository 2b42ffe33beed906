// Plain stand-in for a Shanyan one-tap login listener (SDK not served): the code and result of a call.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
