package com.pelnotro.android;

import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.MainApplication;

import server.StubServer;

/**
 * The app's own Application, started after the server stand-in, with the environment setting
 * ("url" / "BaseUrl") pointing at it, as the environment switch would set it.
 */
public class TestApp extends MainApplication {
    @Override
    public void onCreate() {
        StubServer.reset();
        new SpHelper(this, "url").putString("BaseUrl", StubServer.start());
        super.onCreate();
    }
}
