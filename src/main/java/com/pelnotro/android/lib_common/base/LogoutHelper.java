/*
 * Logs the user out by tearing down local state in order: pending HTTP requests, every listed
 * SharedPreferences file, request headers, database rows, the countdown service and push-service
 * accounts. BaseFragment.onFail calls logout for codes 4000 and 3000.
 */
package com.pelnotro.android.lib_common.base;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.service.CountdownService;
import com.pelnotro.android.lib_common.utils.SpHelper;

public class LogoutHelper {


    /**
     * 清空存储在SP里的数据
     */
    public static void clearAllPrefs(Context context) {
        // Each name is a separate preferences file that is emptied completely; a file missing from
        // this list survives logout.
        new SpHelper(context, "zjx_Project").clear();
        new SpHelper(context, "accountBind").clear();
        new SpHelper(context, "userId").clear();
        new SpHelper(context, "userInfo").clear();
        new SpHelper(context, "zjx_data").clear();
        new SpHelper(context, "sp_notify").clear();
        new SpHelper(context, "sp_eye_time").clear();
        new SpHelper(context, "user_status").clear();
        new SpHelper(context, "zjx_feed_back").clear();
        new SpHelper(context, "zjx_back_type").clear();
        new SpHelper(context, "zjx_address").clear();
        new SpHelper(context, "isShowAlertWindow").clear();
        new SpHelper(context, "notify_setting").clear();
        new SpHelper(context, "SP_URL").clear();
        new SpHelper(context, "XG_SP").clear();
        new SpHelper(context, AppConstants.CACHE_GRADE_SP_NAME).clear();
        // A failure here is reported to the crash service instead of interrupting logout.
        try {
            HttpManager.getDisposable();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * 退出登录，清除请求、SP数据、数据库和推送账号
     */
    public static void logout(Context context) {
        HttpManager.cancelAll();
        HttpManager.getDisposable();
        //清除sp相关数据
        clearAllPrefs(context);
        // Headers are rebuilt only after the preferences are cleared, so any value the builder
        // reads from them is already gone.
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(context));

        //清数据库
        AppDataManager.releaseDatabases();

        //停止倒计时服务
        context.stopService(new Intent(context, CountdownService.class));

        XGPushManager.clearAccounts(context); //清除推送账号

    }

}
