/*
 * Static helpers for the status bar: colouring it, making it translucent, toggling
 * fitsSystemWindows on the content root, reading its height and switching its icons to dark. The
 * static initialiser reads a system property through reflection once to set isMiuiV6.
 * setLightStatusBar picks a mode, checking Android M first, then isMiuiV6, then hasSmartBar, and
 * setLightStatusBarByMode dispatches to one of three routines. The two reflection-based routines
 * look up fields and methods that only some builds have, and return false when any lookup or call
 * throws.
 */
package com.pelnotro.android.lib_common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    public static final int MODE_MIUI = 0;
    public static final int MODE_FLYME = 1;
    public static final int MODE_ANDROID_M = 3;
    /**
     * True only when the property starts with "V", the number after it is at least 6 and the SDK
     * is below 24; set once when the class loads.
     */
    private static boolean isMiuiV6 = false;

    static {
        try {
            // android.os.SystemProperties is a hidden platform class, so its static get(String) is
            // reached by reflection, and invoke ignores the receiver for a static method.
            Class buildClazz = Class.forName("android.os.SystemProperties");
            Method callBackMethod = buildClazz.getDeclaredMethod("get", String.class);
            String miuiVersion = (String) callBackMethod.invoke(buildClazz, "ro.miui.ui.version.name");
            // The number after "V" is compared as an integer, so "V10" counts as above "V6". Any
            // reflection or parse failure leaves isMiuiV6 false.
            isMiuiV6 = miuiVersion.startsWith("V") && Integer.parseInt(miuiVersion.substring(1)) >= 6
                    && android.os.Build.VERSION.SDK_INT < 24;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Lollipop and later colour the window's own status bar; KitKat makes the bar translucent
        // and lets SystemBarTintManager paint behind it; older versions do nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(statusColor);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(statusColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // setSystemUiVisibility replaces all flags, so a light-status flag set earlier is
            // cleared; call setLightStatusBar after this method.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // On KitKat only the translucent flag is added to the window attributes.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
        }
    }

    public static void setRootFitsSystemWindows(Activity activity, boolean fits) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Acts on the first child of the content frame, so it has an effect only after
            // setContentView; with no child, nothing changes.
            ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
            if(contentFrameLayout.getChildCount() > 0) {
                ViewGroup parentView = (ViewGroup)contentFrameLayout.getChildAt(0);
                if(parentView != null) {
                    parentView.setFitsSystemWindows(fits);
                }
            }
        }
    }

    /**
     * MIUI6 and above, Flyme, Android M and above
     */
    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        // The return value says whether a mode was chosen, not whether it took effect, because
        // setLightStatusBarByMode's result is discarded; dark set to true asks for dark icons.
        boolean result = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLightStatusBarByMode(activity, MODE_ANDROID_M, dark);
                return true;
            }
            if(isMiuiV6) {
                setLightStatusBarByMode(activity, MODE_MIUI, dark);
                return true;
            }
            if(hasSmartBar()) {
                setLightStatusBarByMode(activity, MODE_FLYME, dark);
                return true;
            }
            return result;
        }

        return result;
    }

    public static boolean setLightStatusBarByMode(Activity activity, int mode, boolean dark) {
        boolean result = false;
        // Any mode other than MODE_MIUI and MODE_FLYME, MODE_ANDROID_M included, goes to the
        // Marshmallow routine.
        switch (mode) {
            case MODE_MIUI:
                result = setMiuiLightMode(activity, dark);
                break;
            case MODE_FLYME:
                result = setFlymeLightMode(activity, dark);
                break;
            default:
                result = setMarshmallowLightMode(activity, dark);
                break;
        }
        return result;
    }

    public static boolean setMarshmallowLightMode(Activity activity, boolean dark) {
        boolean result = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if(decorView != null) {
                // Only the light-status bit changes and other visibility flags are kept; the view
                // is written only when the value differs.
                int vis = decorView.getSystemUiVisibility();
                if(dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if(decorView.getSystemUiVisibility() != vis) {
                    decorView.setSystemUiVisibility(vis);
                }
                result = true;
            }
        }
        return result;
    }

    public static boolean setFlymeLightMode(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // If either field is missing, the exception is caught and false is returned. The
            // static flag value is read with a null receiver and the instance field from the
            // window's own params, which setAttributes then applies.
            Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int value = flag.getInt(null);
            int originFlag = meizuFlags.getInt(layoutParams);
            if(dark) {
                meizuFlags.setInt(layoutParams, originFlag | value);
            } else {
                meizuFlags.setInt(layoutParams, originFlag & ~value);
            }
            window.setAttributes(layoutParams);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean setMiuiLightMode(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParamsClass);
            // setExtraFlags is looked up on the runtime window class; dark passes the flag twice,
            // otherwise 0 and then the flag.
            Method method = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            //仅需要设置这个flag即可
            method.setAccessible(true);
            if(dark) {
                method.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                method.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Returns 0 when the platform dimension is missing; unlike StatusBarHeightView, there is
        // no SDK check.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean hasSmartBar() {
        try{
            // getMethod either returns the method or throws, so the result is true exactly when
            // android.os.Build declares a public hasSmartBar method; the method is never invoked.
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return method != null;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Source-only annotation listing the three mode constants for lint checks.
     */
    @IntDef({MODE_MIUI, MODE_FLYME, MODE_ANDROID_M})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }

}
