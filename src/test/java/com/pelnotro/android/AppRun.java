package com.pelnotro.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.SpHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the tests share: the state a run of the app leaves, and following the app from one
 * screen to the one it starts.
 */
public final class AppRun {
    private AppRun() {
    }

    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A run after the first: the guide and the permission notice have been seen; with a token, signed in as that server user. */
    public static void laterRun(String token) {
        new SpHelper(RuntimeEnvironment.getApplication(), "zjx_is_first_open").putBoolean("isFirstOpen", false);
        new SpHelper(RuntimeEnvironment.getApplication(), "sp_permission").putBoolean("isFirstGetPermission", false);
        if (token != null) {
            new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data").putString("token", token);
            // the signed-in user's row, as the login stores it (the tabs read the user from it)
            UserBean user = new UserBean();
            user.setToken(token);
            user.setGradeId(StubServer.gradeOf(token));
            AppDataManager.getInstance().getDatabase().getUserBeanDao().insert(user);
            // and the request headers made at the login, from the token stored then
            HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()));
        }
    }

    /** The next screen that the app starts, once it has started it. */
    public static Intent started(String what) {
        Wait.until(what, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The Activity that the app started last (once it has), created and resumed; fails when none was started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent next = started(expected.getSimpleName());
        assertNotNull("no activity was started", next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * A screen's own field: what another thread fills in (presenter.queryUser) where nothing on
     * screen tells it.
     */
    public static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ClickGuard keeps the last tap's time in a static, which outlives a test, while the clock
     * starts again with each test: forget that tap.
     */
    public static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.pelnotro.android.lib_common.utils.ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
