package com.pelnotro.android;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.MainApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import server.StubServer;

/**
 * The app's own Application, started after the server stand-in, with the environment setting
 * ("url" / "BaseUrl") pointing at it, as the environment switch would set it.
 */
public class TestApp extends MainApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        AppRun.forgetLastTap();
        StubServer.reset();
        new SpHelper(this, "url").putString("BaseUrl", StubServer.start());
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Answers still on their way from the server stand-in would reach the next test's main looper
     * (and a late 4000 would log that test out, cancelling its calls): let them arrive in this
     * test, up to 3 s. ARouter keeps its state in statics, which outlive a test: it starts again
     * with the next app. So does FileProvider's cache of roots, built from this test's folders.
     */
    @Override
    public void afterTest(Method method) {
        try {
            long end = System.currentTimeMillis() + 3000;
            do {
                Thread.sleep(100);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            } while (HttpManager.getOkHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
        } catch (InterruptedException | RuntimeException e) {
            // what the ended test's screens do with a late answer is not the next test's concern
        }
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
