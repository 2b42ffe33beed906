/*
 * Checks MainActivity's bottom tab bar, opening a tab from a route, the version check with its
 * update download and install, and the start of the eye-protection countdown. Versions come from
 * StubServer, and answers that arrive later are polled with Wait.until. Which activities and
 * services were started is read from Robolectric's shadows, which record starts instead of running
 * them.
 */
package com.pelnotro.android.module_main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.service.CountdownService;
import com.pelnotro.android.lib_common.service.DownloadService;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A tab's text colour shows whether it is checked.
     */
    private static int color(MainActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).getCurrentTextColor();
    }

    /** The update dialog among the dialogs shown (the home tab shows its progress dialog too). */
    private static android.app.Dialog updateDialog() {
        // Each shown dialog is searched for the version-code view, since the tab shown first opens
        // a dialog of its own; null when no update dialog was shown.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.update_dialog_version_code) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void tabBarSwitchesTabs() {
        AppRun.laterRun("token-grade");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 0)).setup().get();
        int checked = ContextCompat.getColor(main, R.color.color_ff4a4a4a);
        int unchecked = ContextCompat.getColor(main, R.color.color_999999);
        RadioGroup tabs = main.findViewById(R.id.main_nav_bottom_group);
        // The bar holds five tabs.
        assertEquals(5, tabs.getChildCount());
        assertEquals(R.id.main_nav_bottom_home, tabs.getCheckedRadioButtonId());

        main.findViewById(R.id.main_nav_bottom_study).performClick();
        assertEquals(checked, color(main, R.id.main_nav_bottom_study));
        assertEquals(unchecked, color(main, R.id.main_nav_bottom_home));
        // The study tab saves clickPosition 2; the dub tab saves 1.
        assertEquals(2, new SpHelper(main, "zjx_data").getInt("clickPosition"));

        main.findViewById(R.id.main_nav_bottom_dub).performClick();
        assertEquals(checked, color(main, R.id.main_nav_bottom_dub));
        assertEquals(unchecked, color(main, R.id.main_nav_bottom_study));
        assertEquals(1, new SpHelper(main, "zjx_data").getInt("clickPosition"));
    }

    @Test
    public void routeWithPositionOpensThatTab() {
        // The route's "position" 4 opens the "mine" tab.
        ARouter.getInstance().build("/app/MainActivity").withInt("position", 4).navigation();
        MainActivity main = AppRun.follow(MainActivity.class);
        assertEquals(4, main.getIntent().getIntExtra("position", -1));
        RadioGroup tabs = main.findViewById(R.id.main_nav_bottom_group);
        assertEquals(R.id.main_nav_bottom_mine, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void treeTabWithoutTokenStaysOnHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav_bottom_tree).performClick();
        RadioGroup tabs = main.findViewById(R.id.main_nav_bottom_group);
        assertEquals(R.id.main_nav_bottom_home, tabs.getCheckedRadioButtonId());
        // With no token, tapping the tree tab leaves home checked and clickPosition at 0.
        assertEquals(0, new SpHelper(main, "zjx_data").getInt("clickPosition"));
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsAndInstalls() {
        // StubServer now reports version 3.1.0, newer than the app's.
        StubServer.setVersion("3.1.0", 0);
        // AppConstants' paths are statics made under the first test's storage: keep to that root
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.EXTERNAL_PROJECT_PATH).getParentFile().toPath());
        // Binding to DownloadService returns the binder of a DownloadService that has been set up,
        // so the download really runs.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        AppRun.grantStartPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until("the update dialog", () -> updateDialog() != null && updateDialog().isShowing());
        assertEquals("V3.1.0", ((android.widget.TextView) updateDialog().findViewById(R.id.update_dialog_version_code)).getText().toString());

        // what the tab shown first started is not the update's
        shadowOf(main).clearNextStartedActivities();
        // The right button starts the download; the installer is opened once it finishes.
        updateDialog().findViewById(R.id.update_dialog_rightbtn).performClick();
        Wait.until("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent is ACTION_VIEW with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionOffersNoUpdateButKeepsTheH5Pages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SpHelper h5 = new SpHelper(main, "sp_h5_urls");
        Wait.until("the version info", () -> h5.contains("aboutUs"));
        assertTrue(h5.getString("aboutUs").endsWith("/static/about.html"));
        // The same version saves the H5 URLs, "aboutUs" among them, but shows no update dialog.
        assertNull(updateDialog());
    }

    @Test
    public void eyeCountdownStartsForLoggedInUserAndAgainOnEveryReturn() {
        AppRun.laterRun("token-grade");
        SpHelper data = new SpHelper(RuntimeEnvironment.getApplication(), "zjx_data");
        // The study window covers the whole day with a 30-minute maximum, so the countdown must
        // start.
        data.putString("eyeStartTime", "00:00");
        data.putString("eyeEndTime", "23:59");
        data.putString("eyeMaxTime", "30");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the screen with a token starts CountdownService.
        assertEquals(CountdownService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());

        // coming back posts the restart event on the bus, which MainActivity subscribes to
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(controller.get()).getNextStartedService());

        controller.pause().stop().destroy();
        // After the activity is destroyed, the restart event starts nothing, so a destroyed
        // MainActivity no longer reacts to the bus.
        BusManager.getBus().post(new MessageEvent().setRestartEyeModelTime(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedService());

        // study hours without a maximum time: the countdown starts all the same
        data.putString("eyeMaxTime", "");
        // A new MainActivity is built, and with an empty maximum time it still starts the service.
        assertNotNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedService());
    }
}
