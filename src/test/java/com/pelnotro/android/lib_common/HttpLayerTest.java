/*
 * Tests the HTTP layer through requests that the models send to StubServer, with a Recorder
 * keeping what each callback was given. userInfo stores a token, rebuilds the shared headers from
 * it and waits for the user request to be answered. A known token gets its data read as DataBean.
 * An empty token fails with code 4000 and the server's message. A port with no listener fails with
 * NetworkConfig.INVALID_ID.
 */
package com.pelnotro.android.lib_common;

import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.NetworkConfig;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.model.MainModelImpl;
import com.pelnotro.android.module_main.model.SplashModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The HTTP layer under the models: the reply's code decides between onSuccess and onFailure, and
 * data is read as the callback's type.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /** What a callback was given: the data, or the failure's code and message. */
    private static class Recorder<T> extends HttpCallback<T> {
        T data;
        /**
         * Stays null until either callback runs, which is what the waits poll for.
         */
        Integer code;
        String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            code = 1000;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /** SplashModelImpl's user request, sent with the token as a logged-in app sends it. */
    private static Recorder<DataBean> userInfo(String token) {
        // The headers are built from the stored token, so the token is saved first and the shared
        // config's headers are rebuilt afterwards; without the rebuild the request would carry
        // whatever headers were set before.
        new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data").putString("token", token);
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()));
        Recorder<DataBean> user = new Recorder<>();
        new SplashModelImpl().getUserInfo(RuntimeEnvironment.getApplication(), new HashMap<>(), user);
        Wait.until("the user", () -> user.code != null);
        return user;
    }

    @Test
    public void dataIsReadAsTheCallbacksType() {
        // For token-grade StubServer answers with a user whose grade id is 3, and the data arrives
        // as a DataBean because that is the Recorder's type.
        assertEquals("3", userInfo("token-grade").data.getGradeId());

        Recorder<Object> count = new Recorder<>();
        Map<String, String> params = new HashMap<>();
        params.put("code", "special");
        params.put("type", "1");
        // With Recorder<Object> the data arrives as a fastjson JSONObject; StubServer is reset
        // when each test's app starts, so this first report of special/1 gives a count of 1, both
        // in the reply and in StubServer's own tally.
        new MainModelImpl().reportDownloadPv(RuntimeEnvironment.getApplication(), params, count);
        Wait.until("the count", () -> count.code != null);
        assertEquals(1, ((com.alibaba.fastjson.JSONObject) count.data).getIntValue("count"));
        assertEquals(1, StubServer.downloadCount("special", "1"));
    }

    @Test
    public void otherCodesFailWithTheServersMessage() {
        // An empty token is answered with code 4000, which goes to onFailure together with the
        // server's message.
        Recorder<DataBean> user = userInfo("");
        assertEquals(4000, (int) user.code);
        assertEquals("登录已过期，请重新登录", user.msg);
    }

    @Test
    public void unreachableServerFailsWithInvalidId() {
        String serverUrl = HttpManager.getRequestConfig().getBaseUrl();
        // Here the failure comes from the connection rather than from a reply code; the finally
        // puts StubServer's address back for the rest of the test's app.
        HttpManager.getRequestConfig().setBaseUrl("http://127.0.0.1:1/app/api/");
        try {
            Recorder<DataBean> ad = new Recorder<>();
            new SplashModelImpl().loadAd(RuntimeEnvironment.getApplication(), Collections.emptyMap(), ad);
            Wait.until("the failure", () -> ad.code != null);
            assertEquals(NetworkConfig.INVALID_ID, (int) ad.code);
        } finally {
            HttpManager.getRequestConfig().setBaseUrl(serverUrl);
        }
    }
}
