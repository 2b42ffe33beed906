// Plain stand-in for a Shanyan one-tap login listener (SDK not served): the code and result of a call.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
