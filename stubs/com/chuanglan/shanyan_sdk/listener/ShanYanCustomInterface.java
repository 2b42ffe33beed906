// Plain stand-in for Shanyan's listener of a custom view on its authorization page (SDK not served).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
