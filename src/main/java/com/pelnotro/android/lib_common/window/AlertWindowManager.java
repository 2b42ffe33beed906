/*
 * Shows a draggable floating bubble over other apps and, when it is tapped, a panel with developer
 * tools: switching the API base URL, showing the token, version and top activity name, and routing
 * shortcuts. The flow starts at show(), which checks the overlay permission through
 * vendor-specific ROM helpers or Settings.canDrawOverlays and either adds the bubble or opens a
 * permission screen. Tapping the bubble adds the panel window, hides the bubble and rebinds the
 * panel listeners. An environment button stores a new base URL and schedules ConnectTask, which
 * rebuilds the HTTP configuration on a background thread and posts a message to WindowHandler. The
 * handler then calls goToMainActivity on the thread that called show().
 */
package com.pelnotro.android.lib_common.window;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.pop.PushRouter;
import com.pelnotro.android.lib_common.utils.AppVersionUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.window.rom.HuaweiUtils;
import com.pelnotro.android.lib_common.window.rom.MeizuUtils;
import com.pelnotro.android.lib_common.window.rom.MiuiUtils;
import com.pelnotro.android.lib_common.window.rom.OppoUtils;
import com.pelnotro.android.lib_common.window.rom.Rom360Utils;
import com.pelnotro.android.lib_common.window.rom.RomUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.logging.HttpLoggingInterceptor;

public class AlertWindowManager {
    private static final String ROM_360_TAG = "rom360";
    private static final String HUAWEI_TAG = "huawei";
    private static final String MEIZU_TAG = "meizu";
    private static final String MIUI_TAG = "miui";
    private static final String OPPO_TAG = "oppo";
    private static final String COMMON_ROM_TAG = "common_rom";
    /**
     * Set in addAlertWindow and cleared in dismiss; showClickView and the drag code use it, so the
     * bubble must have been shown first.
     */
    private WindowManager windowManager;
    /**
     * The bubble view. It is inflated once and reused until dismiss() sets it to null, so the next
     * show() inflates a fresh one.
     */
    private View alertView;
    /**
     * The panel view. It is inflated on the first bubble tap and is kept across dismiss(), so
     * later panels reuse the same view.
     */
    private View clickView;
    /**
     * Holds the bubble's position. The drag listener and the snap animation change x and y here,
     * and updateAlertPosition pushes the new values to the window manager.
     */
    private WindowManager.LayoutParams layoutParams;
    private boolean pending = false;
    private ResultCallback resultCallback;
    private Disposable disposable;
    /**
     * The context from the latest show() call. ConnectTask and the token toast read it.
     */
    private Context context;
    /**
     * Replaced on every show() call. The no-argument Handler constructor binds it to the calling
     * thread's Looper, so show() must run on a thread that has one, such as the main thread.
     */
    private Handler handler;
    /**
     * Written by the environment buttons on the UI thread and read by ConnectTask on the scheduler
     * thread when the task runs. A second click within the one-second delay therefore replaces the
     * URL that the first task will use.
     */
    private String baseUrl;
    private ScheduledExecutorService scheduler;

    /**
     * Receives the outcome of a permission request. true means only that the settings or vendor
     * screen was launched, not that the user granted the permission.
     */
    interface ResultCallback {
        void onResult(boolean succeed);
    }


    private AlertWindowManager() {
    }

    /**
     * Class initialization runs only once, so getInstance always returns the same instance, and
     * that instance is created on the first call.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final AlertWindowManager INSTANCE = new AlertWindowManager();
    }

    public static AlertWindowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True if either the bubble or the panel is attached to a window. Below KitKat both checks
     * fail, so the method returns false.
     */
    public boolean isAlertShowing() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && alertView != null && alertView.isAttachedToWindow())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && clickView != null && clickView.isAttachedToWindow());
    }

    /**
     * The callback is stored only when permission is missing, and grantPermissionByRom is its only
     * caller. When the bubble can be shown at once, the callback is never invoked.
     */
    public void show(Context context, ResultCallback callback) {
        handler = new WindowHandler(AlertWindowManager.this);
        this.context = context;
        if (hasOverlayPermission(context)) {
            addAlertWindow(context);
        } else {
            // Clears the stored show flag so that the bubble is not treated as enabled until the
            // permission has been granted.
            new SpHelper(context, "isShowAlertWindow").putBoolean("isShowAlertWindow", false);
            resultCallback = callback;
            requestOverlayPermission(context);
        }
    }

    @SuppressLint("CheckResult")
    private void addAlertWindow(Context context) {
        // Binds the window manager to the current context. The panel and the drag code later reuse
        // this instance.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (alertView == null) {
            alertView = LayoutInflater.from(context).inflate(R.layout.alert_window_layuot, null);
        }

        // Listeners are set again on every call, so a reused bubble picks up the current context.
        setupAlertListeners(context);

        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, overlays from apps must use TYPE_APPLICATION_OVERLAY. Older
            // versions take TYPE_PHONE.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, which the drag
        // and snap arithmetic relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets touches outside the 200×200 bubble
        // reach the windows behind it and keeps the bubble from taking key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        layoutParams.width = 200;
        layoutParams.height = 200;

        // Places the bubble against the right edge, because its width is also 200. On a display
        // 1080 pixels wide, x is 880.
        layoutParams.x = windowManager.getDefaultDisplay().getWidth() - 200;
        layoutParams.y = 0;


        // The isAttachedToWindow check stops a repeated show() from adding the same view twice.
        // Any failure in addView is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !alertView.isAttachedToWindow()) {
            try {
                windowManager.addView(alertView, layoutParams);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Runs only if both the window manager and the bubble exist, so calling dismiss() twice does
     * nothing the second time. The panel is removed only while it is attached.
     */
    public void dismiss() {
        if (windowManager != null && alertView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && alertView.isAttachedToWindow()) {
                windowManager.removeViewImmediate(alertView);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && clickView != null && clickView.isAttachedToWindow()) {
                windowManager.removeViewImmediate(clickView);
            }
            windowManager = null;
            alertView = null;
            if (disposable != null && disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * The click listener opens the panel. The touch listener drags the bubble and snaps it to a
     * side edge when it is released.
     */
    private void setupAlertListeners(Context context) {
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClickView(context);
                setupClickViews(context);
            }
        });
        alertView.setOnTouchListener(new View.OnTouchListener() {
            int startX;
            int startY;
            boolean moved;
            int targetX;
            long downTime;

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hasHandle = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // These are touch coordinates inside the view, which gives the offset of
                        // the finger from the bubble's corner.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        downTime = System.currentTimeMillis();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the offset keeps the grabbed point under the finger while
                        // the bubble moves. Returning true here consumes the move events.
                        layoutParams.x = (int) (event.getRawX() - startX);
                        layoutParams.y = (int) (event.getRawY() - startY);
                        updateAlertPosition();
                        hasHandle = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Whether the gesture was a drag is judged only by time: a press that
                        // lasts more than 100 ms counts as moved, however little it travelled.
                        moved = (System.currentTimeMillis() - downTime) > 100;

                        if (alertView != null) {
                            // Snap to the nearest horizontal screen edge
                            if (layoutParams.x + alertView.getMeasuredWidth() / 2
                                    >= windowManager.getDefaultDisplay().getWidth() / 2) {
                                targetX = windowManager.getDefaultDisplay().getWidth() - alertView.getMeasuredWidth();
                            } else {
                                targetX = 0;
                            }
                            // The duration in milliseconds equals the distance in pixels. In the
                            // example, moving from 500 to 880 takes 380 ms.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX)
                                    .setDuration(Math.abs((layoutParams.x - targetX)));
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    layoutParams.x = (Integer) animation.getAnimatedValue();
                                    updateAlertPosition();
                                }
                            });
                            valueAnimator.start();
                            // Returning false after a short press passes the release on to the
                            // view, so its click listener can open the panel. After a longer press
                            // the event is consumed and no click fires.
                            hasHandle = moved;
                        }
                        break;
                }
                return hasHandle;
            }
        });
    }

    /**
     * Called on every bubble click. The first call creates a single-thread scheduler that later
     * calls reuse, and each call rebinds all panel listeners. Each environment button schedules a
     * ConnectTask on that scheduler.
     */
    private void setupClickViews(Context context) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The listeners capture this local copy, so every task they schedule goes to the same
        // single thread.
        ScheduledExecutorService service = scheduler;
        TextView userTv = clickView.findViewById(R.id.aw_user_tv);
        TextView changeNetTv = clickView.findViewById(R.id.aw_change_net_tv);
        ConstraintLayout changeNetLayout = clickView.findViewById(R.id.aw_change_net_cl);
        ImageView closeIv = clickView.findViewById(R.id.aw_close_iv);

        TextView aw_environment_debug_tv = clickView.findViewById(R.id.aw_environment_debug_tv);
        TextView aw_environment_onLine_tv = clickView.findViewById(R.id.aw_environment_onLine_tv);
        TextView aw_phone_info_tv = clickView.findViewById(R.id.aw_phone_info_tv);
        TextView aw_cur_activity_name_tv = clickView.findViewById(R.id.aw_cur_activity_name_tv);
        TextView aw_environment_tencent_tv = clickView.findViewById(R.id.aw_environment_tencent_tv);
        TextView aw_to_main_tv = clickView.findViewById(R.id.aw_to_main_tv);
        EditText aw_environment_custom_et = clickView.findViewById(R.id.aw_environment_custom_et);
        Button aw_environment_cuntom_bt = clickView.findViewById(R.id.aw_environment_cuntom_bt);
        ImageView aw_back_iv = clickView.findViewById(R.id.aw_back_iv);
        TextView aw_html_test_tv = clickView.findViewById(R.id.aw_html_test_tv);
        // The "url" preferences hold the current base URL under "BaseUrl" and the last custom host
        // under "customTv". The custom host is used to prefill the input field.
        SpHelper sph = new SpHelper(context, "url");
        String url = sph.getString("BaseUrl", "https://api.backend.example/app/api/");
        aw_environment_custom_et.setText(sph.getString("customTv", "192.168.3.25:8000"));
        // If no URL is stored, the value from AppDataManager.channel is used, and the label is
        // chosen from that value.
        if (TextUtils.isEmpty(url)) {
            url = AppDataManager.channel;
        }
        // The first matching substring decides the current-environment label, so the order of
        // these checks matters: a URL that contains "test" is labelled as the test environment
        // even if it contains another key as well.
        if (url.contains("test")) {
            changeNetTv.setText("切换环境（当前线下）");
        } else if (url.contains("192")) {
            changeNetTv.setText("切换环境（当前自定义）");
        } else if (url.contains("new")) {
            changeNetTv.setText("切换环境（当前Tencent）");
        } else {
            changeNetTv.setText("切换环境（当前线上）");
        }
        // Shows or hides the list of environment buttons.
        changeNetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeNetLayout.getVisibility() == View.VISIBLE) {
                    changeNetLayout.setVisibility(View.GONE);
                } else {
                    changeNetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the show flag before closing both windows, so the bubble stays off until
                // it is enabled again.
                new SpHelper(context, "isShowAlertWindow").putBoolean("isShowAlertWindow", false);
                dismiss();
            }
        });
        userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the token each time the view is tapped. The view shows either the token or
                // a null marker.
                String token = UserPrefs.getInstance().getToken(context);
                if (StringUtils2.isEmpty(token)) {
                    ToastUtils.showShortToast(AlertWindowManager.this.context, "token 为空");
                    userTv.setText("token is null ");
                } else {
                    userTv.setText("token:\n" + token);
                }
            }
        });
        aw_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings the bubble back and closes only the panel. This reverses showClickView.
                if (alertView != null) {
                    alertView.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && clickView != null && clickView.isAttachedToWindow()) {
                    windowManager.removeViewImmediate(clickView);
                }

            }
        });
        aw_environment_debug_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each environment button follows the same pattern: set baseUrl, save it as
                // "BaseUrl" and schedule a ConnectTask to run after one second.
                baseUrl = "https://test.api.backend.example/app/api/";
                new SpHelper(context, "url").putString("BaseUrl", "https://test.api.backend.example/app/api/");
                AlertWindowManager.ConnectTask task = new AlertWindowManager.ConnectTask();
                service.schedule(task, 1, TimeUnit.SECONDS);
            }
        });
        aw_environment_onLine_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseUrl = "https://api.backend.example/app/api/";
                new SpHelper(context, "url").putString("BaseUrl", baseUrl);
                AlertWindowManager.ConnectTask task = new AlertWindowManager.ConnectTask();
                service.schedule(task, 1, TimeUnit.SECONDS);
            }
        });
        aw_environment_tencent_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseUrl = "https://new.api.backend.example/app/api/";
                new SpHelper(context, "url").putString("BaseUrl", baseUrl);
                AlertWindowManager.ConnectTask task = new AlertWindowManager.ConnectTask();
                service.schedule(task, 1, TimeUnit.SECONDS);
            }
        });
        aw_environment_custom_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel window is created without FLAG_NOT_FOCUSABLE, so enabling focus here
                // lets the field take keyboard input.
                aw_environment_custom_et.setFocusable(true);
                aw_environment_custom_et.setFocusableInTouchMode(true);
                aw_environment_custom_et.requestFocus();
                clickView.setFocusable(true);
            }
        });
        aw_environment_cuntom_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = aw_environment_custom_et.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr)) {
                    baseUrl = "http://" + inputStr + "/app/api/";
                    SpHelper sph = new SpHelper(context, "url");
                    sph.putString("BaseUrl", baseUrl);
                    sph.putString("customTv", inputStr);
                    AlertWindowManager.ConnectTask task = new AlertWindowManager.ConnectTask();
                    service.schedule(task, 1, TimeUnit.SECONDS);
                }
            }
        });
        aw_cur_activity_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the name of the top activity on demand and shows it in place of the label.
                String className = com.vise.utils.view.ActivityUtil.getTopActivityName(context);
                aw_cur_activity_name_tv.setText(className);
            }
        });
        aw_html_test_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed deep link to PushRouter, which exercises the same routing that
                // push messages use.
                String urlKey = "ZJXStudent://show/parentCenter?ref=aHR0cHM6Ly9hcHB2aWV3LnpqeGsxMi5jb20vYmluZFBhcmVudA==";
                PushRouter.getInstance().routeUrl(urlKey, context);

            }
        });


        // Opens the main screen through ARouter with position 0, without logging out.
        aw_to_main_tv.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("position", 0)
                    .navigation();
        });
        // Replaces the label with the app's version name.
        aw_phone_info_tv.setOnClickListener(v -> {
            String version = AppVersionUtils.getVersionName(context);
            aw_phone_info_tv.setText(version);

        });
    }

    /**
     * Adds the panel window next to the bubble and hides the bubble. It depends on windowManager
     * having been set by addAlertWindow.
     */
    private void showClickView(Context context) {
        if (clickView == null) {
            clickView = LayoutInflater.from(context).inflate(R.layout.alert_window_click_layuot, null);
        }

        // A local set of parameters separate from the bubble's field, so dragging the bubble never
        // moves the panel.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Only NOT_TOUCH_MODAL is set, so the panel can take focus for the custom host field while
        // touches outside it still reach the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_300);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && clickView != null && !clickView.isAttachedToWindow()) {
            windowManager.addView(clickView, layoutParams);
        }
        // GONE hides the bubble without removing its window, so going back only needs to make it
        // VISIBLE again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && alertView != null && alertView.isAttachedToWindow()) {
            alertView.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the current layoutParams to the bubble's window. The attachment and null checks let
     * animation frames that arrive after dismiss() do nothing.
     */
    private void updateAlertPosition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && alertView != null
                && layoutParams != null
                && alertView.isAttachedToWindow()) {
            windowManager.updateViewLayout(alertView, layoutParams);
        }
    }

    /**
     * Below Android M, the vendor helpers decide whether permission is granted. From M onward, and
     * on other ROMs, checkCanDrawOverlays decides.
     */
    public boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiuiRom()) {
                return checkMiuiOverlay(context);
            } else if (RomUtils.isMeizuRom()) {
                return checkMeizuOverlay(context);
            } else if (RomUtils.isHuaweiRom()) {
                return checkHuaweiOverlay(context);
            } else if (RomUtils.is360Rom()) {
                return checkRom360Overlay(context);
            } else if (RomUtils.isOppoRom()) {
                return checkOppoOverlay(context);
            }
        }
        return checkCanDrawOverlays(context);
    }

    private boolean checkHuaweiOverlay(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMiuiOverlay(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMeizuOverlay(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean checkRom360Overlay(Context context) {
        return Rom360Utils.checkFloatWindowPermission(context);
    }

    private boolean checkOppoOverlay(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * Meizu ROMs always use the Meizu helper. Elsewhere, Settings.canDrawOverlays is called
     * through reflection on M and later. Below M, or if the reflection call throws, the result
     * stays true.
     */
    private boolean checkCanDrawOverlays(Context context) {
        boolean result;
        if (RomUtils.isMeizuRom()) {
            result = checkMeizuOverlay(context);
        } else {
            Boolean canDraw = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    canDraw = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    Log.e("TAG", Log.getStackTraceString(e));
                }
            }
            result = canDraw;
        }
        return result;
    }

    /**
     * Below M, a ROM that matches none of the vendor checks gets no request and no callback.
     * hasOverlayPermission already returns true for such ROMs, so this branch is not reached in
     * that case.
     */
    private void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiuiRom()) {
                requestMiuiPermission(context);
            } else if (RomUtils.isMeizuRom()) {
                requestMeizuPermission(context);
            } else if (RomUtils.isHuaweiRom()) {
                requestHuaweiPermission(context);
            } else if (RomUtils.is360Rom()) {
                requestRom360Permission(context);
            } else if (RomUtils.isOppoRom()) {
                requestOppoPermission(context);
            }
        } else {
            requestCommonPermission(context);
        }
    }

    private void requestRom360Permission(Context context) {
        grantPermissionByRom(context, ROM_360_TAG);
    }

    private void requestHuaweiPermission(Context context) {
        grantPermissionByRom(context, HUAWEI_TAG);
    }

    private void requestMeizuPermission(Context context) {
        grantPermissionByRom(context, MEIZU_TAG);
    }

    private void requestMiuiPermission(Context context) {
        grantPermissionByRom(context, MIUI_TAG);
    }

    private void requestOppoPermission(Context context) {
        grantPermissionByRom(context, OPPO_TAG);
    }

    /**
     * On a Meizu ROM the Meizu helper is used even on M and later. Otherwise the system overlay
     * settings screen is opened.
     */
    private void requestCommonPermission(Context context) {
        if (RomUtils.isMeizuRom()) {
            requestMeizuPermission(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                grantPermissionByRom(context, COMMON_ROM_TAG);
            }
        }
    }


    /**
     * Each vendor branch reports success as soon as its apply call returns. Only the common branch
     * can report false, when opening the settings screen throws. A null resultCallback here would
     * throw.
     */
    private void grantPermissionByRom(Context context, String rom) {
        switch (rom) {
            case ROM_360_TAG:
                Rom360Utils.applyPermission(context);
                resultCallback.onResult(true);
                break;
            case HUAWEI_TAG:
                HuaweiUtils.applyPermission(context);
                resultCallback.onResult(true);
                break;
            case MEIZU_TAG:
                MeizuUtils.applyPermission(context);
                resultCallback.onResult(true);
                break;
            case MIUI_TAG:
                MiuiUtils.applyPermission(context);
                resultCallback.onResult(true);
                break;
            case OPPO_TAG:
                OppoUtils.applyPermission(context);
                resultCallback.onResult(true);
                break;
            case COMMON_ROM_TAG:
                try {
                    openOverlaySettings(context);
                    resultCallback.onResult(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCallback.onResult(false);
                }
                break;
        }
    }

    public void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        // Reads the ACTION_MANAGE_OVERLAY_PERMISSION constant through reflection. A missing field
        // raises an exception, which grantPermissionByRom turns into onResult(false).
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI opens the overlay settings for this app directly.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Runs after a base URL switch: logs out, restores the bubble, closes the panel and opens the
     * main screen with position 2.
     */
    private void goToMainActivity() {
        LogoutHelper.logout(context);

        if (alertView != null) {
            alertView.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && clickView != null && clickView.isAttachedToWindow()) {
            windowManager.removeViewImmediate(clickView);
        }

        ARouter.getInstance()
                .build("/app/MainActivity")
                .withInt("position", 2)
                .navigation();
    }

    /**
     * Submitted to the ScheduledExecutorService as a plain Runnable, so it runs on the scheduler
     * thread.
     */
    public class ConnectTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Re-initializes HttpManager and rebuilds its configuration with the latest
                // baseUrl, fresh headers, a Stetho network interceptor and body-level logging.
                HttpManager.init(context);
                // OkHttp请求配置信息
                HttpManager.getRequestConfig()
                        //配置请求Heads
                        .setHeaders(HttpHeaderBuilder.buildHeaders(context))
                        //配置请求主机地址
                        .setBaseUrl(baseUrl)
                        .addNetworkInterceptor(new StethoInterceptor())
                        //打印Response
                        .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
                // Posts message 66 to the handler from show(). This moves goToMainActivity off the
                // scheduler thread. If anything above throws, the message is never sent and no
                // navigation happens.
                handler.sendEmptyMessageAtTime(66, 80);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the manager through a WeakReference. If the reference has been cleared, message 66 is
     * ignored.
     */
    static class WindowHandler extends Handler {
        WeakReference<AlertWindowManager> managerRef;

        public WindowHandler(AlertWindowManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            AlertWindowManager manager = managerRef.get();
            switch (msg.what) {
                // Sent once the base URL switch has been applied
                case 66:
                    if (manager != null) {
                        manager.goToMainActivity();
                    }

                    break;
            }
        }
    }


}
