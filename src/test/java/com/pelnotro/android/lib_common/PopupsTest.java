/*
 * Drives lib_common's pop-up screens against StubServer, building each started activity with
 * Robolectric from the intent that the step before it started. StubServer.popWindows sets the
 * windows the server returns for a token, and AppRun.started takes the next started intent. One
 * test shows the server's windows one after another over two launches, where a window shown once
 * under rule 2 is skipped the second time. Another routes deep links through JumpActivity. The
 * last two run UpdateFlowController: first its update step with the storage permission, download
 * and install, then its later steps through the grade change, the parents' thumbs and the windows
 * until it reports being finished.
 */
package com.pelnotro.android.lib_common;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.example.module_task.view.StudyTaskActivity;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.listener.LayoutListener;
import com.pelnotro.android.lib_common.pop.JumpActivity;
import com.pelnotro.android.lib_common.pop.MyPopPermissionActivity;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopWebActivity;
import com.pelnotro.android.lib_common.pop.UpdateFlowController;
import com.pelnotro.android.lib_common.service.DownloadService;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_main.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pop-ups that lib_common opens over the app: the server's windows (code 6000), deep links
 * through JumpActivity, and the start-up flow of UpdateFlowController.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private static String staticUrl(String name) {
        return StubServer.baseUrl().replace("app/api/", "static/" + name);
    }

    private static Dialog showingDialog(String what) {
        // The latest dialog can exist before it is shown, so the wait also needs isShowing.
        Wait.until(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverWindowsShowInTurnAndTheirRuleHoldsAcrossLaunches() {
        AppRun.laterRun("token-grade");
        // Two windows for token-grade: id 11, style 1, with a title and one button linking to
        // static/ad.html, and id 12, style 2, a picture with the same link; their show_rule values
        // are 1 and 2, which the second launch depends on.
        StubServer.popWindows("token-grade", "["
                + "{\"id\":11,\"style\":1,\"show_rule\":1,\"window_type\":1,\"window_title\":\"新课上线\","
                + "\"window_words\":\"快来看看\",\"button_1\":\"去看看\",\"button_1_link\":\"static/ad.html\"},"
                + "{\"id\":12,\"style\":2,\"show_rule\":2,\"window_type\":1,"
                + "\"window_pic_url\":\"static/splash.png\",\"window_link\":\"static/ad.html\"}]");
        // Setting up MainActivity fetches the windows and starts PopActivity; Robolectric does not
        // build started activities, so the intent is taken from the queue and built here.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent popIntent = AppRun.started("the pop-up screen");
        assertEquals(PopActivity.class.getName(), popIntent.getComponent().getClassName());
        PopActivity pop = Robolectric.buildActivity(PopActivity.class, popIntent).setup().get();

        // first window: a button dialog whose button reports the click and opens its link
        Dialog first = showingDialog("the button window");
        assertEquals("新课上线", ((TextView) first.findViewById(R.id.dialog_round_title)).getText().toString());
        // The button both reports the click to StubServer (one click for id 11) and starts
        // PopWebActivity with the relative link made absolute, so static/ad.html becomes
        // staticUrl("ad.html").
        first.findViewById(R.id.dialog_round_singlebtn).performClick();
        Intent web = AppRun.started("the window's web page");
        assertEquals(PopWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(staticUrl("ad.html"), web.getStringExtra("url"));
        assertEquals(1, StubServer.windowClicks("11", "1"));

        // second window: the picture, which reports and opens its link the same way
        Wait.until("the picture window", () -> pop.getSupportFragmentManager().findFragmentByTag("popImageFragment") != null);
        Fragment picture = pop.getSupportFragmentManager().findFragmentByTag("popImageFragment");
        assertFalse(pop.isFinishing());
        picture.getView().findViewById(R.id.fragment_pop_img).performClick();
        Intent web2 = AppRun.started("the picture's web page");
        assertEquals(staticUrl("ad.html"), web2.getStringExtra("url"));
        assertEquals(1, StubServer.windowClicks("12", "1"));
        // Once the last window has been handled, PopActivity finishes itself.
        Wait.until("the pop-up screen to close after the last window", pop::isFinishing);

        // next launch: the picture (rule 2) was shown once and is skipped; a new window still shows
        StubServer.popWindows("token-grade", "["
                + "{\"id\":12,\"style\":2,\"show_rule\":2,\"window_type\":1,"
                + "\"window_pic_url\":\"static/splash.png\",\"window_link\":\"static/ad.html\"},"
                + "{\"id\":13,\"style\":1,\"show_rule\":1,\"window_type\":3,\"window_title\":\"假期通知\","
                + "\"window_words\":\"放假啦\"}]");
        Robolectric.buildActivity(MainActivity.class).setup();
        PopActivity pop2 = Robolectric.buildActivity(PopActivity.class, AppRun.started("the pop-up screen again")).setup().get();
        Dialog notice = showingDialog("the new window");
        assertEquals("假期通知", ((TextView) notice.findViewById(R.id.dialog_round_title)).getText().toString());
        // No picture fragment is added, so window 12 was skipped.
        assertNull(pop2.getSupportFragmentManager().findFragmentByTag("popImageFragment"));
        // Window 13 has no button link, so its button closes PopActivity at once and no click is
        // counted for id 13.
        notice.findViewById(R.id.dialog_round_singlebtn).performClick();
        assertTrue(pop2.isFinishing());
        assertEquals(0, StubServer.windowClicks("13", "1"));
    }

    /**
     * Saves a user row through the app's DAO; the grade step reads this row and updates its grade
     * id.
     */
    private static void storeUser(String token, String gradeId) {
        UserBean user = new UserBean();
        user.setToken(token);
        user.setGradeId(gradeId);
        AppDataManager.getInstance().getDatabase().getUserBeanDao().insert(user);
    }

    @Test
    public void deepLinkOpensItsTargetAndAnUnknownOneTheSplash() {
        AppRun.laterRun("token-grade");
        // The link must resolve through the manifest's intent filters to JumpActivity, or the test
        // fails with the message below.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zjxstudent://show/tab?page=4"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity handles the app's scheme", target);
        assertEquals(JumpActivity.class.getName(), target.activityInfo.name);

        // Building the activity does not resolve the intent, so the component is set to the
        // activity that was resolved.
        link.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
        JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, link).setup().get();
        Intent main = AppRun.started("the link's tab");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // page=4 is passed on as MainActivity's position extra; the default -1 would mean the
        // extra is missing.
        assertEquals(4, main.getIntExtra("position", -1));
        assertTrue(jump.isFinishing());

        // a push link to the task list opens the tab that it names (2: expired)
        Intent taskLink = new Intent(Intent.ACTION_VIEW, Uri.parse("zjxstudent://show/TaskList?finishStatus=2"))
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), JumpActivity.class));
        // finishStatus=2 selects page index 2 of StudyTaskActivity's ViewPager, which is checked
        // on the activity that the link started.
        Robolectric.buildActivity(JumpActivity.class, taskLink).setup();
        StudyTaskActivity tasks = AppRun.follow(StudyTaskActivity.class);
        assertEquals(2, ((ViewPager) tasks.findViewById(com.example.module_task.R.id.study_task_vp)).getCurrentItem());

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("zjxstudent://show/nothingHere"))
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), JumpActivity.class));
        // A path JumpActivity does not know falls back to SplashActivity.
        Robolectric.buildActivity(JumpActivity.class, unknown).setup();
        Intent splash = AppRun.started("the splash screen");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    /** The way HomeFragment and StudyFragment start it, with a newer version in the data. */
    @Test
    public void newerVersionInTheFlowAsksForStorageDownloadsAndOffersTheInstall() {
        AppConstants.FLAG_CACHE_INIT = false;
        // External storage is placed at the parent folder of EXTERNAL_PROJECT_PATH, so the project
        // folder lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.EXTERNAL_PROJECT_PATH).getParentFile().toPath());
        // bindService in Robolectric hands back only the binder that is registered here, so it is
        // taken from a DownloadService set up by Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataBean data = JSON.parseObject("{\"versionMap\":{\"androidVersion\":\"3.1.0\",\"forceUpdate\":0,"
                + "\"updateDescription\":\"新功能\",\"apkUrl\":\"" + staticUrl("app.apk") + "\"}}", DataBean.class);
        // The flow starts at step 1 with data whose versionMap holds 3.1.0, forceUpdate 0 and an
        // apk in StubServer's static folder.
        UpdateFlowController flow = new UpdateFlowController(data, main, main, 2);
        flow.runStep(1);

        Dialog update = showingDialog("the update dialog");
        // The version is shown with a leading V: 3.1.0 becomes V3.1.0.
        assertEquals("V3.1.0", ((TextView) update.findViewById(R.id.update_dialog_version_code)).getText().toString());
        // The right button starts MyPopPermissionActivity for a result before anything is
        // downloaded.
        update.findViewById(R.id.update_dialog_rightbtn).performClick();

        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyPopPermissionActivity.class.getName(), ask.intent.getComponent().getClassName());
        MyPopPermissionActivity storage = Robolectric.buildActivity(MyPopPermissionActivity.class, ask.intent).setup().get();
        // MyPopPermissionActivity shows its own notice first; only its right button makes the
        // permission request.
        showingDialog("the storage notice").findViewById(R.id.dialog_round_rightbtn).performClick();
        String[] asked = shadowOf(storage).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Granting in the shadow and then calling onRequestPermissionsResult by hand plays the
        // system's answer; the new int array is all zeros, and 0 is PERMISSION_GRANTED for each
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        storage.onRequestPermissionsResult(shadowOf(storage).getLastRequestedPermission().requestCode, asked, granted);
        assertTrue(storage.isFinishing());
        assertEquals(MyPopPermissionActivity.RESULT_GRANTED, shadowOf(storage).getResultCode());
        // The permission result is handed back to MainActivity as the flow expects it.
        shadowOf(main).receiveResult(ask.intent, shadowOf(storage).getResultCode(), null);
        // Clears earlier starts, so the next intent taken is the installer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // A progress dialog shows while app.apk downloads from StubServer; afterwards an
        // ACTION_VIEW intent with the package-archive type asks to install the file.
        Wait.until("the download's progress dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_progress_text) != null);
        Intent install = AppRun.started("the installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The rest of the flow, from the step where HomeFragment and StudyFragment start it. */
    @Test
    public void graduationThenParentsThumbsThenTheWindowsThenDone() {
        // The stored grade is 3, so the data's upGradeId 4 is a change of grade.
        storeUser("token-grade", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataBean data = JSON.parseObject("{\"upGradeMap\":{\"title\":\"恭喜升入四年级\",\"subTitle\":\"新学期加油\","
                + "\"upGradeId\":\"4\",\"graduation\":0},\"thumbNo\":5,\"windowMap\":[{\"id\":31,\"style\":1,"
                + "\"show_rule\":1,\"window_type\":3,\"window_title\":\"开学礼包\",\"window_words\":\"已发放\"}]}", DataBean.class);
        List<String> reported = new ArrayList<>();
        UpdateFlowController flow = new UpdateFlowController(data, main, main, 2);
        flow.setListener(new LayoutListener() {
            @Override
            public void onStateChanged(boolean isFinished) {
                reported.add("finished " + isFinished);
            }

            @Override
            public void onOffsetChanged(int graduation, int grade) {
                reported.add("grade " + graduation + "/" + grade);
            }
        });
        // The flow starts at step 2, past the version check, with data that holds no versionMap.
        flow.runStep(2);

        Dialog grade = showingDialog("the graduation dialog");
        assertEquals("恭喜升入四年级", ((TextView) grade.findViewById(R.id.finish_school_dialog_title)).getText().toString());
        // The grade step saves upGradeId 4 into the stored user and tells the listener graduation
        // 0 and grade 4.
        assertEquals("4", AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll().get(0).getGradeId());
        assertEquals("[grade 0/4]", reported.toString());
        grade.findViewById(R.id.finish_school_dialog_confirm).performClick();

        // thumbNo 5 is shown in the parents' DialogFragment, tagged parentEndpointsFlag, which
        // opens after the grade dialog is confirmed.
        Wait.until("the parents' thumbs", () -> main.getSupportFragmentManager().findFragmentByTag("parentEndpointsFlag") != null);
        DialogFragment thumbs = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("parentEndpointsFlag");
        assertEquals("5", ((TextView) thumbs.getView().findViewById(R.id.parent_endpoints_thumb)).getText().toString());
        thumbs.getView().findViewById(R.id.parent_endpoints_dialog_back).performClick();

        // Polled by hand instead of with Wait.until, because getNextStartedActivityForResult
        // removes what it returns, so the same call is both the check and the value.
        ShadowActivity.IntentForResult windows = null;
        long end = System.currentTimeMillis() + 10_000;
        while (windows == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            windows = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull("the windows were not opened", windows);
        assertEquals(PopActivity.class.getName(), windows.intent.getComponent().getClassName());
        PopActivity pop = Robolectric.buildActivity(PopActivity.class, windows.intent).setup().get();
        Dialog gift = showingDialog("the window");
        assertEquals("开学礼包", ((TextView) gift.findViewById(R.id.dialog_round_title)).getText().toString());
        gift.findViewById(R.id.dialog_round_singlebtn).performClick();
        assertTrue(pop.isFinishing());
        assertEquals("[grade 0/4]", reported.toString());
        // The flow reports being finished only when MainActivity receives PopActivity's result,
        // here with result code 101; until then the listener holds only the grade entry.
        shadowOf(main).receiveResult(windows.intent, 101, null);
        assertEquals("[grade 0/4, finished true]", reported.toString());
    }
}
