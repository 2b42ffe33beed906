/*
 * Checks that the debug window's environment switch sends the app's requests to a new address. The
 * test first points both the saved "url"/"BaseUrl" setting and the shared request config at a
 * closed port. It then grants overlay drawing, starts WindowShowService, clicks its bubble to open
 * the panel, and types StubServer's host and port into the custom field. After the switch it
 * expects the setting and the request config to hold StubServer's base URL, MainActivity to be
 * started, and a download report to reach StubServer at that address.
 */
package com.pelnotro.android.lib_common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.window.WindowShowService;
import com.pelnotro.android.module_main.model.MainModelImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug window that MineFragment's switch starts (WindowShowService): its environment switch
 * writes the "url"/"BaseUrl" setting, and the requests that follow go to that address.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugWindowTest {

    /** The switch adds its interceptors to the shared request config; later tests start without them. */
    @After
    public void dropInterceptors() {
        HttpManager.getRequestConfig().getInterceptors().clear();
        HttpManager.getRequestConfig().getNetworkInterceptors().clear();
    }

    @Test
    public void switchingTheEnvironmentSendsTheRequestsThere() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The app runs against an address where nothing answers, until the window switches it.
        int deadPort;
        // Binding port 0 lets the system pick a free port; the socket closes at the end of the
        // try, so nothing listens there afterwards and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        String deadUrl = "http://127.0.0.1:" + deadPort + "/app/api/";
        // The saved setting and the in-memory request config are separate values, so both are
        // pointed at the dead address; the asserts below check each one after the switch.
        new SpHelper(app, "url").putString("BaseUrl", deadUrl);
        HttpManager.getRequestConfig().setBaseUrl(deadUrl);

        // Set before the service is built, so overlay drawing is already allowed when its onCreate
        // and onStartCommand run.
        ShadowSettings.setCanDrawOverlays(true);
        // create() and then startCommand with flags 0 and start id 1 run the service the way a
        // start request would; get() gives the instance whose WindowManager windowViews reads.
        WindowShowService service = Robolectric.buildService(WindowShowService.class,
                new Intent(app, WindowShowService.class)).create().startCommand(0, 1).get();
        // The bubble is the first window view; the wait also needs it attached before it is
        // clicked.
        Wait.until("the bubble", () -> windowViews(service).size() == 1 && windowViews(service).get(0).isAttachedToWindow());
        windowViews(service).get(0).performClick();
        // Clicking the bubble adds a second view, the panel, at index 1.
        Wait.until("the panel", () -> windowViews(service).size() == 2);
        View panel = windowViews(service).get(1);

        panel.findViewById(R.id.aw_change_net_tv).performClick();
        String stub = StubServer.start();
        String hostAndPort = stub.substring("http://".length(), stub.indexOf("/app/api/"));
        ((EditText) panel.findViewById(R.id.aw_environment_custom_et)).setText(hostAndPort);
        panel.findViewById(R.id.aw_environment_cuntom_bt).performClick();

        // The setting is already written when the click returns; the request config and the
        // restart of MainActivity are checked only after the looper has run.
        assertEquals(stub, new SpHelper(app, "url").getString("BaseUrl"));
        // peek leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        Wait.until("the switch to be applied", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(stub, HttpManager.getRequestConfig().getBaseUrl());
        assertEquals("com.pelnotro.android.module_main.view.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Counting from the value before the request keeps the check independent of earlier
        // reports for the same code and type.
        int before = StubServer.downloadCount("debug", "1");
        Map<String, String> params = new HashMap<>();
        params.put("code", "debug");
        params.put("type", "1");
        // A one-element array lets the anonymous callback set it; null means no answer yet, and
        // 1000 marks success because onSuccess is given no code.
        final Integer[] code = {null};
        new MainModelImpl().reportDownloadPv(app, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                code[0] = 1000;
            }

            @Override
            public void onFailure(int failure, String msg) {
                code[0] = failure;
            }
        });
        Wait.until("the count", () -> code[0] != null);
        // A refused connection would end in onFailure with another code, so 1000 shows that the
        // request reached StubServer at the switched address.
        assertEquals(1000, (int) code[0]);
        assertEquals(before + 1, StubServer.downloadCount("debug", "1"));
    }

    /**
     * Returns the views that Robolectric's WindowManager shadow holds for this context, in the
     * order they were added.
     */
    private static List<View> windowViews(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
