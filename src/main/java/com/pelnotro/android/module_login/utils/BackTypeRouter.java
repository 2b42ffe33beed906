/*
 * Chooses where the app goes once login finishes, based on the integer "backType" stored in the
 * "zjx_back_type" preferences. Each handled value opens one ARouter path; several of them open
 * MainActivity with a tab "position" extra. When no value is stored, the start tab depends on
 * whether a token is saved in the "zjx_data" preferences.
 */
package com.pelnotro.android.module_login.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;

public class BackTypeRouter {


    public static void route(Context mContext) {
        int backType;
        SpHelper spHelper = new SpHelper(mContext, "zjx_back_type");
        // -1 is the default when the key is absent. A stored value with no branch below, such as 6
        // or 10, leads to no navigation at all.
        backType = spHelper.getInt("backType", -1);
        if (backType == 1) {
            ARouter.getInstance().build("/home/DubInfoActivity").navigation();
        } else if (backType == 2) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 0).navigation();
        } else if (backType == 7) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 2).navigation();


        } else if (backType == 8) {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 1).navigation();

        } else if (backType == 3) {

            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", 4).navigation();

        } else if (backType == 4) {
            ARouter.getInstance().build("/mine/FeedBackActivity").navigation();
        } else if (backType == 5) {
            ARouter.getInstance().build("/home/LoreListActivity").navigation();
        } else if (backType == 9) {
            //跳转视频播放页面
            ARouter.getInstance().build("/home/VideoFullScreenPlayActivity")
                    .navigation();
        } else if (backType == -1) {
            // Example: a saved non-empty token sets index to 2, so MainActivity opens at position
            // 2. A missing or empty token keeps position 0.
            int index = 0;
            String token = new SpHelper(mContext, "zjx_data").getString("token");

            if (!StringUtils2.isEmpty(token)) {

                index = 2;
            }
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", index).navigation();

        }
    }
}
