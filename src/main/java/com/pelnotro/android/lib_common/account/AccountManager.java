package com.pelnotro.android.lib_common.account;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.pelnotro.android.lib_common.utils.LogUtils;

/**
 * 把路由 Postcard 变成可以 startActivityForResult 的 Intent（目标页与参数）
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * The Intent of the route's page with the postcard's extras and flags. A path with no route
     * gives an Intent with no target, as ARouter's own navigation opens nothing for it.
     */
    public Intent buildIntent(Postcard postcard, Context context) {
        Intent intent = new Intent();
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            LogUtils.error("AccountManager", "no route: " + postcard.getPath());
            return intent;
        }
        intent.setClass(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        return intent;
    }
}
