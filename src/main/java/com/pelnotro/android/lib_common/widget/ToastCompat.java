/*
 * Builds toasts whose view is inflated through a wrapping context, so any window manager reached
 * through that view is a proxy that swallows BadTokenException when the window is added. makeText
 * inflates a platform toast on SafeToastContext, moves its view into a new ToastCompat and copies
 * the duration. show also catches the same exception from the platform call. The resource overload
 * resolves the text and takes the same path.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Android 7.x 上 Toast 的窗口令牌失效时，排队的窗口在加入时抛 BadTokenException。这里的 Toast
 * 视图建在 SafeToastContext 上，它交出的 WindowManager 在 addView 时吞掉该异常
 */
public class ToastCompat extends Toast {

    private ToastCompat(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // This platform toast is built only so its standard layout is inflated through the
        // wrapper; the resulting view carries the wrapper as its context.
        Toast base = Toast.makeText(new SafeToastContext(context), text, duration);
        // The returned toast is created on the plain context; only the view it borrows depends on
        // the wrapper.
        ToastCompat toast = new ToastCompat(context);
        toast.setView(base.getView());
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast's window is added later, through the view's context's application context; both
     * are this wrapper, so the window manager it gets is the one below.
     */
    private static class SafeToastContext extends ContextWrapper {

        SafeToastContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            // Returning the wrapper keeps lookups made through the application context on the
            // wrapper too, so they reach the proxy.
            return this;
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                // Cloning the inflater in this context gives every inflated view the wrapper as
                // its context.
                return LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            if (WINDOW_SERVICE.equals(name)) {
                // The real window manager comes from the base context's application context rather
                // than from this wrapper, so the proxy never delegates to itself.
                final Object windowManager = getBaseContext().getApplicationContext().getSystemService(name);
                return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class[]{WindowManager.class},
                        (proxy, method, args) -> {
                            try {
                                return method.invoke(windowManager, args);
                            } catch (InvocationTargetException e) {
                                // Reflection wraps what the delegate throws; a BadTokenException
                                // is logged and null returned in place of the call's result, and
                                // any other cause is rethrown unwrapped.
                                if (e.getCause() instanceof WindowManager.BadTokenException) {
                                    e.getCause().printStackTrace();
                                    return null;
                                }
                                throw e.getCause();
                            }
                        });
            }
            return super.getSystemService(name);
        }
    }
}
