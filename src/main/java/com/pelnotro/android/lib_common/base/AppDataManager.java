/*
 * Performs one-time app setup from a Context. It opens the local database and keeps its session in
 * a static field, starts the analytics SDK with the channel read from the APK, and loads a custom
 * typeface into AppConstants. init must run before loadFont, because loadFont reads the appContext
 * that init stores. Later code reaches the session through getDatabase, which opens the database
 * on demand if init never ran, and releaseDatabases empties three of its tables at logout.
 */
package com.pelnotro.android.lib_common.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.db.BeanSession;
import com.pelnotro.android.lib_common.db.DBProvider;
import com.pelnotro.android.lib_common.db.DatabaseSchema;
import com.pelnotro.android.lib_common.utils.LogUtils;

/**
 * 管理数据库、友盟统计等基础初始化
 */
public class AppDataManager {
    public volatile static String channel;
    private static BeanSession database;
    //单例
    private static final AppDataManager INSTANCE = new AppDataManager();


    public static Context appContext = null;

    private AppDataManager() {
    }

    public static AppDataManager getInstance() {
        return AppDataManager.INSTANCE;
    }

    public static void init(Context context) throws PackageManager.NameNotFoundException {
        appContext = context;
        // getApplicationInfo either returns a value or throws NameNotFoundException, which
        // propagates to the caller, so setup runs whenever the package is found.
        if (channel != null || context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA) != null) {
            initDatabase(context);
            initUmeng(context);
            AppConstants.TYPEFACE_CUSTOM = loadFont("fonts/impact.ttf");//自定义字体
        }
    }

    public static Typeface loadFont(String fontLocation) {
        return Typeface.createFromAsset(appContext.getAssets(), fontLocation);
    }

    //初始化数据库
    private static void initDatabase(Context context) {
        DBProvider openHelper = new DBProvider(context, "zjx_userBean.db", null);
        // Opening a writable database creates or upgrades the file as the DBProvider helper
        // defines; the session wraps that connection.
        SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
        database = new DatabaseSchema(sqLiteDatabase).newSession();
    }

    private static void initUmeng(Context context) {
        try {
            // Any failure here is logged and reported to the crash service, so analytics problems
            // do not stop init.
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", com.meituan.android.walle.WalleChannelReader.getChannel(appContext),
                    UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            //设置session 超时时间为 3 秒
            MobclickAgent.setSessionContinueMillis(3000L);
            UMConfigure.setProcessEvent(true);
        } catch (Exception e) {
            LogUtils.error(e);
            CrashReport.postCatchedException(e);
        }
    }

    public static String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 清空数据库表
     */
    public static void releaseDatabases() {
        if (database != null) {
            // The three deletes share one try, so an exception in one skips the tables after it.
            try {
                database.getUserBeanDao().deleteAll();
                database.getPopBeanDao().deleteAll();
                database.getSearchHistoryBeanDao().deleteAll();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }

        }
    }

    public BeanSession getDatabase() {
        try {
            // Falls back to the application instance when init was skipped; if opening fails, the
            // error is reported and null is returned.
            if (database == null) {
                initDatabase(BaseApplication.getIns());
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        return database;
    }

    public void setDatabase(BeanSession database) {
        this.database = database;
    }
}
