package com.pelnotro.android.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * App公用工具
 *
 */
public class AppUtils {

    private static Context appContext;

    private AppUtils() {
        // to prevent instanial.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Only the application context is kept, so no Activity is held by this static field. This must
     * run before getContext, getString or isDebuggable.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * Walks down the ContextWrapper chain, because a view's context may wrap the Activity. It
     * throws if the chain ends without reaching one.
     */
    public static @NonNull
    Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("View " + view + " is not attached to an Activity");
    }

    public static String getString(@StringRes int resdId) {
        return appContext.getResources().getString(resdId);
    }

    /**
     * Release Mode or Debug Mode.
     *
     * @return release mode or debug mode .
     */
    public static boolean isDebuggable() {
        boolean isDebug = false;
        if (!StringUtils.isBlank(appContext.getPackageName())) {
            try {
                ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0);

                if (ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    isDebug = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isDebug;
    }


    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int component) {
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(component, fragment);
        // commit() only schedules the transaction, so the fragment is not attached when this
        // method returns.
        transaction.commit();
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    public static void callPhone (Context mContext){
        Intent intent = new Intent(Intent.ACTION_DIAL);				//调转到拨打电话界面
        String phone = "000-000-0000";
        intent.setData(Uri.parse("tel:"+phone+" "));			//为intent对象传递参数,电话号码
        mContext.startActivity(intent);							//打开拨打电话界面
    }

    /**
     * Checks that the specified object reference is not null. This method
     * is designed primarily for doing parameter validation in methods
     * and constructors.
     *
     * @param obj     the object reference to check for nullity
     * @param message detail message to be used in the event that a {@code
     *                NullPointerException} is thrown
     * @param <T>     the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj, String message) {

        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    @SuppressWarnings("unused")
    public static <T> T requireNonNullArgument(T obj, String errorMessage) {
        if (obj == null) {
            throw new IllegalArgumentException(errorMessage);
        }
        return obj;
    }

    public static <T> void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

}
