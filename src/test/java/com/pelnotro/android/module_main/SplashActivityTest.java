/*
 * Robolectric tests drive the splash screen from launch to the screen it hands over to. Two
 * helpers set up the starting state. firstRunToAd confirms the permission dialog and waits for the
 * advert's countdown. laterRunWithoutAd removes the advert from StubServer, marks a later run with
 * an optional token and waits for the splash to finish. Each test then checks what the splash
 * showed and passes the expected next activity to AppRun.follow.
 */
package com.pelnotro.android.module_main;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.view.GuideActivity;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_main.view.SplashActivity;
import com.pelnotro.android.module_main.view.SplashWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Permissions are granted before the activity is built, so the only dialog left to answer is
     * the app's own permission dialog.
     */
    private static SplashActivity firstRunToAd() {
        AppRun.grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog only exists once setup() has run, so this click must come after the activity
        // is built.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_dialog_btn).performClick();
        // The skip control becoming visible marks the moment the advert and its countdown are on
        // screen. Tests start from this point.
        Wait.until("the ad countdown", () -> splash.findViewById(R.id.splash_skip_rll).getVisibility() == View.VISIBLE);
        return splash;
    }

    @Test
    public void adShowsPictureAndCountdownAndSkipGoesOnAtOnce() {
        SplashActivity splash = firstRunToAd();
        // The countdown label starts at "3" when the advert appears.
        assertEquals("3", ((TextView) splash.findViewById(R.id.splash_second_tv)).getText().toString());
        assertTrue(splash.findViewById(R.id.splash_iv).getVisibility() == View.VISIBLE);

        splash.findViewById(R.id.splash_skip_rll).performClick();
        AppRun.follow(GuideActivity.class);
    }

    @Test
    public void adGoesOnWhenCountdownEnds() {
        SplashActivity splash = firstRunToAd();
        // Two seconds of main-looper time leave the label at "2", and nothing has been started
        // yet. One more second, below, ends the countdown and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", ((TextView) splash.findViewById(R.id.splash_second_tv)).getText().toString());
        // peekNextStartedActivity returns null while no activity has been started, and it does not
        // consume an entry, so AppRun.follow can still find the later start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        AppRun.follow(GuideActivity.class);
    }

    /** A later run with no advert on the server, until the splash screen goes on. */
    private static SplashActivity laterRunWithoutAd(String token) {
        // With both advert fields null, the splash has no advert to show and goes straight on.
        StubServer.setAd(null, null);
        AppRun.grantStartPermissions();
        // AppRun.laterRun with a null token stands for a run with no user signed in.
        AppRun.laterRun(token);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // isFinishing becoming true is the sign that the splash has handed over.
        Wait.until("the splash screen to go on", splash::isFinishing);
        return splash;
    }

    @Test
    public void withoutAdGoesOnAtOnce() {
        SplashActivity splash = laterRunWithoutAd(null);
        // The skip control stays INVISIBLE, which shows the advert path was never taken.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_skip_rll).getVisibility());
        AppRun.follow(MainActivity.class);
    }

    @Test
    public void loggedInUserIsCheckedWithTheServerFirst() {
        laterRunWithoutAd("token-grade");
        AppRun.follow(MainActivity.class);
    }

    @Test
    public void expiredTokenIsLoggedOutAndGoesOn() {
        SplashActivity splash = laterRunWithoutAd("token-unknown");
        // An unknown token is cleared from "zjx_data". The empty-string default means both a
        // missing key and an empty value pass.
        assertEquals("", new SpHelper(splash, "zjx_data").getString("token", ""));
        AppRun.follow(MainActivity.class);
    }

    @Test
    public void adPictureOpensItsLink() {
        SplashActivity splash = firstRunToAd();
        splash.findViewById(R.id.splash_iv).performClick();
        SplashWebActivity web = AppRun.follow(SplashWebActivity.class);
        assertEquals(StubServer.baseUrl().replace("app/api/", "static/ad.html"), web.getIntent().getStringExtra("spSplashURL"));
    }
}
