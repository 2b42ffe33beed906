/*
 * Each test builds one of these screens under Robolectric: the ad page from an intent, the eye
 * notice from the activity that CountdownService starts, and the error-exit screen by handing an
 * exception to the default uncaught-exception handler. It then taps the screen's one button and
 * checks where the app goes next, and where a fresh login is needed, that the token in "zjx_data"
 * was cleared.
 */
package com.pelnotro.android.module_main;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.lib_common.service.CountdownService;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.module_main.view.ErrorExitActivity;
import com.pelnotro.android.module_main.view.EyeProtectionDialogActivity;
import com.pelnotro.android.module_main.view.GuideActivity;
import com.pelnotro.android.module_main.view.SplashWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens module_main opens over the others: the ad's web page, the eye-protection notice and
 * the error-exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    @Test
    public void adPageLoadsTheLinkAndBackGoesOn() {
        // The ad link is StubServer's base URL with "app/api/" replaced by the static page path.
        String link = StubServer.baseUrl().replace("app/api/", "static/ad.html");
        SplashWebActivity web = Robolectric.buildActivity(SplashWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashWebActivity.class).putExtra("spSplashURL", link)).setup().get();
        assertEquals(link, ((X5WebView) web.findViewById(R.id.splash_web_view)).getUrl());
        web.findViewById(R.id.layout_toolbar_back).performClick();
        // Back finishes the ad page and then opens the guide.
        assertTrue(web.isFinishing());
        AppRun.follow(GuideActivity.class);
    }

    @Test
    public void eyeCountdownOutsideStudyTimeShowsTheNoticeAndReloginLogsOut() {
        // The time is taken as minutes since midnight, e.g. 14:05 gives 845.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);
        SpHelper data = new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data");
        data.putString("token", "token-grade");
        // At midnight the start is 23:59 so that start and end still differ; otherwise the window
        // is 00:00 to the current minute.
        data.putString("eyeStartTime", now == 0 ? "23:59" : "00:00");
        // The window ends at the current minute, which the test expects the service to count as
        // outside study time.
        data.putString("eyeEndTime", String.format("%02d:%02d", now / 60, now % 60));
        data.putString("eyeMaxTime", "30");
        // The service is created, then started once with flags 0 and start id 1.
        Robolectric.buildService(CountdownService.class).create().startCommand(0, 1);

        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The notice is started by action string, not by class, so the test sets the class itself
        // to build it.
        assertEquals("zjx.EyeProtectionDialogActivity", notice.getAction());
        EyeProtectionDialogActivity eye = Robolectric.buildActivity(EyeProtectionDialogActivity.class,
                notice.setClass(RuntimeEnvironment.getApplication(), EyeProtectionDialogActivity.class)).setup().get();
        assertEquals("还未到学习时间哦", ((TextView) eye.findViewById(R.id.dialog_activity_title)).getText().toString());

        eye.findViewById(R.id.dialog_activity_relogin).performClick();
        assertTrue(eye.isFinishing());
        // Relogin clears the token to the empty string.
        assertEquals("", data.getString("token", ""));
    }

    @Test
    public void crashOpensErrorExitWhoseButtonClearsDataForLogin() {
        new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data").putString("token", "token-grade");
        // Calling the default handler directly acts as a crash without throwing; the handler kills
        // the process, which the shadow records, and opens the error-exit screen.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ErrorExitActivity exit = AppRun.follow(ErrorExitActivity.class);

        exit.findViewById(R.id.dialog_round_midbtn).performClick();
        assertTrue(exit.isFinishing());
        assertEquals("", new SpHelper(exit, "zjx_data").getString("token", ""));
        // The login screen is also started by action string.
        assertEquals("zjx.LoginActivity", shadowOf(exit).getNextStartedActivity().getAction());
    }
}
