// Plain stand-in for the Tencent push SDK (TPNS): the answer to a (un)registration.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
