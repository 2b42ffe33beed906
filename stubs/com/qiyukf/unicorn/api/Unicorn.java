// Plain stand-in for Qiyu customer-service chat (com.qiyukf.unicorn), which is not served: the chat
// can't be opened here, so opening it says so in a toast and shows no screen.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, "在线客服无法在此打开", Toast.LENGTH_SHORT).show();
    }

    /** There is no chat service to hand the user's details to. */
    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }
}
