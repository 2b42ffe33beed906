/*
 * Robolectric tests for the study module's follow-read assessment, run against StubServer. They
 * cover taking the test, being refused when no attempts are left, reopening from a report's draft,
 * the report and its share card, the per-sentence detail, an older report, and the drafts list.
 * openTest, fragment, alert and readSentence are shared helpers that drive the screens. Every test
 * first calls AppRun.laterRun with "token-grade", and that same token is passed to
 * StudyTabTest.call when a test checks server state after the UI steps.
 */
package com.pelnotro.android.module_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.bean.DraftPartListBean;
import com.pelnotro.android.module_study.fragment.DraftListFragment;
import com.pelnotro.android.module_study.fragment.StudyExerciseFragment;
import com.pelnotro.android.module_study.fragment.StudyTestFragment;
import com.pelnotro.android.module_study.view.AssessmentDetailActivity;
import com.pelnotro.android.module_study.view.AssessmentReportActivity;
import com.pelnotro.android.module_study.view.AssessmentShareActivity;
import com.pelnotro.android.module_study.view.FollowDetailActivity;
import com.pelnotro.android.module_study.view.MyAssessmentListActivity;
import com.pelnotro.android.module_study.view.StudyAssessmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.StubServer;

/**
 * Each test builds its screen from an Intent shaped like the one the app's own opener sends, so
 * the screen receives the extras it expects.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessTest {

    /** The follow-read test as SectionDetailsCopyActivity opens it for a chapter's type-2 item. */
    private static StudyAssessmentActivity openTest(int videoId) {
        // The token passed here is the one the server-side checks in the tests use, so they read
        // the state this session created.
        AppRun.laterRun("token-grade");
        // Microphone permission is granted before the activity starts, so readSentence's recording
        // taps do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each part id gives a URL such as baseUrl + "static/assess/part5011.mp3", and each is
        // registered with a 1000 ms duration and no preparation delay.
        for (int part : new int[]{5011, 5012, 5021, 5022}) {
            // the player has no decoder here: it is told how long each sentence's sound lasts
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "static/assess/part" + part + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyAssessmentActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("chapterName", "Lesson 1 Hello");
        intent.putExtra("classType", 1);
        intent.putExtra("hasNextItem", true);
        // setup() runs the activity through create, start and resume, so its first requests go out
        // before the waits below.
        StudyAssessmentActivity screen = Robolectric.buildActivity(StudyAssessmentActivity.class, intent).setup().get();
        // The exercise fragment shows the chapter's sentences, and its test button must be on
        // screen before it is clicked.
        Wait.until("the sentences", () -> fragment(screen) instanceof StudyExerciseFragment);
        screen.findViewById(R.id.study_assessment_test_btn).performClick();
        // Clicking the test button starts a check of the remaining attempts. The caller reads the
        // resulting dialog, which differs by video: 501 offers attempts and 502 refuses.
        Wait.until("the attempts check", () -> alert() != null);
        return screen;
    }

    private static Fragment fragment(StudyAssessmentActivity screen) {
        // The single container swaps between the exercise and test fragments, so callers check the
        // fragment's type to see which stage is showing.
        return screen.getSupportFragmentManager().findFragmentById(R.id.study_assessment_fg);
    }

    /** The app's message dialog on screen (NormalChangeBtnAlertDialog), or null. */
    private static Dialog alert() {
        // Dismissed dialogs and dialogs without the round content view are skipped, so only the
        // app's message dialog that is still showing is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_round_content) != null) {
                return d;
            }
        }
        return null;
    }

    private static String dialogText() {
        // There is no null check, so callers must first make sure an alert is showing. openTest
        // waits for one before returning.
        return ((TextView) alert().findViewById(R.id.dialog_round_content)).getText().toString();
    }

    /** Records the current sentence for the given time and sends it. */
    private static void readSentence(StudyAssessmentActivity screen, int seconds) throws InterruptedException {
        // the buttons take one tap a second (throttleFirst, on the real clock)
        Thread.sleep(1100);
        // The fragment is read once so that the lambda below polls the same fragment instance that
        // was tapped.
        Fragment test = fragment(screen);
        test.getView().findViewById(R.id.study_test_fg_recording_ll).performClick();
        // Advancing the main looper's clock makes the recording last this many simulated seconds.
        // For example, 2 gives a two-second take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Tapping the recording item stops the take. The idle that follows runs the callbacks it
        // posts.
        test.getView().findViewById(R.id.item_study_test_recording_cl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The next button is shown only once the take has been handled, so tapping it earlier
        // would do nothing.
        Wait.until("the recording", () -> test.getView().findViewById(R.id.study_test_fg_next_ll).getVisibility() == android.view.View.VISIBLE);
        // The next tap comes sooner after the stop tap than the one-second spacing, so the last
        // tap is cleared first.
        AppRun.forgetLastTap();
        test.getView().findViewById(R.id.study_test_fg_next_ll).performClick();
    }

    @Test
    public void theFollowReadTestScoresEachSentenceAndFinishingOpensTheReport() throws Exception {
        // Video 501 is the one with two free attempts in the stub data.
        StudyAssessmentActivity screen = openTest(501);
        // two free attempts
        assertTrue(dialogText(), dialogText().contains("2"));
        // The right button accepts the attempt, and the container switches to the test fragment.
        alert().findViewById(R.id.dialog_round_rightbtn).performClick();
        Wait.until("the test", () -> fragment(screen) instanceof StudyTestFragment);
        readSentence(screen, 2);
        // After the first sentence, the next button's label becomes the end-recording text, which
        // shows this chapter has two sentences and the second is now current.
        Wait.until("the second sentence", () -> ((TextView) fragment(screen).getView().findViewById(R.id.study_test_fg_next)).getText().toString()
                .equals(screen.getString(R.string.end_recording_text)));
        RecyclerView rows = fragment(screen).getView().findViewById(R.id.study_test_fg_rv);
        // The first row's score is read before the report replaces the screen.
        String firstScore = ((TextView) rows.getChildAt(0).findViewById(R.id.item_study_test_score)).getText().toString();
        // Sending the last sentence finishes the dub, which starts the report activity.
        readSentence(screen, 2);
        Intent report = AppRun.started("the report");
        assertEquals(AssessmentReportActivity.class.getName(), report.getComponent().getClassName());
        // -1 stands for a missing extra and would make the server comparison below fail.
        int id = report.getIntExtra("chapterUserDubId", -1);
        JsonObject detect = StudyTabTest.call("chapter/detectDub", "token-grade", "{\"chapterVideoId\":\"501\"}").getAsJsonObject();
        // Status 2 and one attempt left (two minus the one just used) show that the finished dub
        // was recorded for this user.
        assertEquals(2, detect.get("status").getAsInt());
        assertEquals(id, detect.get("chapterUserDubId").getAsInt());
        assertEquals(1, detect.get("leftNo").getAsInt());
        JsonObject scores = StudyTabTest.call("chapter/dubReport", "token-grade", "{\"chapterUserDubId\":\"" + id + "\"}").getAsJsonObject();
        assertTrue(scores.toString(), scores.get("totalScore").getAsInt() > 0);
        // the first sentence's row shows the score the server gave it
        JsonObject parts = StudyTabTest.call("chapter/draftPartList", "token-grade", "{\"chapterUserDubId\":\"" + id + "\"}").getAsJsonObject();
        // The score is compared as a string, since the row shows the server's value as text.
        assertEquals(parts.getAsJsonArray("lists").get(0).getAsJsonObject().get("score").getAsString(), firstScore);
    }

    @Test
    public void againFromAReportWithADraftOpensTheTestOnTheDraftsScoresWithNoDubId() {
        AppRun.laterRun("token-grade");
        // as the report's "again" button opens it when the report has a draft
        java.util.ArrayList<DraftPartListBean> drafts = new java.util.ArrayList<>();
        // The draft carries a score of 80 and its part scores, which the test fragment shows
        // instead of fresh recordings.
        drafts.add(new DraftPartListBean().setScore(80).setAccuracy("80").setComplete("90").setFluency("70"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyAssessmentActivity.class);
        intent.putExtra("videoId", 501);
        intent.putExtra("classType", 1);
        // These flags mark the launch as coming from a report that has a draft, so the attempts
        // check is skipped and the test fragment opens directly.
        intent.putExtra("hasDraft", 1);
        intent.putExtra("draftPartList", drafts);
        intent.putExtra("isFromAssessmentReport", 1);
        intent.putExtra("isAssessmentReport", 1);
        StudyAssessmentActivity screen = Robolectric.buildActivity(StudyAssessmentActivity.class, intent).setup().get();
        Wait.until("the test", () -> fragment(screen) instanceof StudyTestFragment);
        // StudyTestFragment's dub id: empty, no "null"
        assertEquals("", fragment(screen).getArguments().getString("param9"));
    }

    @Test
    public void withNoFreeAttemptLeftTheTestIsRefusedWithTheCodesMessage() {
        StudyAssessmentActivity screen = openTest(502);
        // Video 502 has no free attempt in the stub data, so the refusal text is shown.
        assertEquals(screen.getString(R.string.no_chance_to_evaluate_text), dialogText());
        alert().findViewById(R.id.dialog_round_singlebtn).performClick();
        // Dismissing the refusal leaves the exercise fragment in place, so the test never starts.
        assertTrue(fragment(screen) instanceof StudyExerciseFragment);
    }

    @Test
    public void theReportShowsTheScoresKeepsTheDetailLockedAndListsEachSentence() {
        AppRun.laterRun("token-grade");
        // as the test's end opens it (StudyTestFragment.onDubFinished)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessmentReportActivity.class);
        // Report 9002 is a stub report with two sentences. Its first sentence scores 90.
        intent.putExtra("chapterUserDubId", 9002);
        intent.putExtra("classType", 1);
        AssessmentReportActivity report = Robolectric.buildActivity(AssessmentReportActivity.class, intent).setup().get();
        Wait.until("the report", () -> ((TextView) report.findViewById(R.id.assessment_report_experience)).getText().length() > 0);
        assertEquals("x2", ((TextView) report.findViewById(R.id.assessment_report_experience)).getText().toString());
        TextView detail = report.findViewById(R.id.assessment_report_detail_btn);
        // the detailed report is for paid users: the unpaid one is sent to the parents' centre
        assertEquals("去家长端查看详细配音报告", detail.getText().toString());
        detail.performClick();
        // The started intent is taken straight after the click, before anything else starts an
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelnotro.android.module_mine.view.ParentCenterActivity", next.getComponent().getClassName());
        // the share card is drawn from the report, saved (a device has its DCIM folder) and handed to the share screen
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // The share card is built only after the user data arrives, and AppRun.field reads the
        // private field to tell when that has happened.
        Wait.until("the share card, made once the user is read", () -> AppRun.field(report, "shareView") != null);
        // This extra second lets the posted drawing and saving of the card finish before the share
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        report.findViewById(R.id.layout_toolbar_right_btn).performClick();
        Intent share = AppRun.started("the share screen");
        assertEquals(AssessmentShareActivity.class.getName(), share.getComponent().getClassName());
        // A non-empty file at sharePath shows the card image was written, not just named.
        assertTrue(new java.io.File(share.getStringExtra("sharePath")).length() > 0);

        Intent each = new Intent(RuntimeEnvironment.getApplication(), AssessmentDetailActivity.class);
        each.putExtra("chapterUserDubId", 9002);
        AssessmentDetailActivity sentences = Robolectric.buildActivity(AssessmentDetailActivity.class, each).setup().get();
        RecyclerView list = sentences.findViewById(R.id.assessment_detail_all_rv);
        Wait.until("the sentences", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Idling lets the RecyclerView lay out its rows, since before layout getChildAt(0) can be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90", ((TextView) list.getChildAt(0).findViewById(R.id.item_assessment_detail_score)).getText().toString());
    }

    @Test
    public void anOlderReportOpensFromMyReportsWithItsScoreAndSentences() {
        AppRun.laterRun("token-grade");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "static/assess/v503.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // as AssessmentListFragment opens an entry whose oldData is 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowDetailActivity.class);
        // Report 9001 is the stub's older-format entry, whose score is 78 and which has two
        // sentences.
        intent.putExtra("chapterUserDubId", 9001);
        intent.putExtra("classType", 1);
        FollowDetailActivity older = Robolectric.buildActivity(FollowDetailActivity.class, intent).setup().get();
        TextView score = older.findViewById(R.id.follow_detail_fraction);
        Wait.until("the older report", () -> score.getText().length() > 0);
        assertEquals("78", score.getText().toString());
        assertEquals(2, ((RecyclerView) older.findViewById(R.id.follow_detail_right_rv)).getAdapter().getItemCount());
    }

    @Test
    public void myDraftsListWithTheSpaceUsedContinueADraftAndDeleteTheChosenOnes() throws Exception {
        AppRun.laterRun("token-grade");
        // as the mine tab opens it
        ARouter.getInstance().build("/study/MyAssessmentListActivity").navigation(RuntimeEnvironment.getApplication());
        MyAssessmentListActivity screen = AppRun.follow(MyAssessmentListActivity.class);
        TextView space = screen.findViewById(R.id.follow_ram_tv);
        Wait.until("the space used", () -> space.getText().toString().startsWith("已使用"));
        Fragment draftPage = null;
        // The loop keeps the last DraftListFragment among the pager's fragments. If there were
        // none, draftPage would stay null and the next line would fail.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            draftPage = f instanceof DraftListFragment ? f : draftPage;
        }
        RecyclerView drafts = draftPage.getView().findViewById(R.id.assessment_list_fg_rv);
        // The stub holds exactly one draft, for video 503.
        Wait.until("the drafts", () -> drafts.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Animals 跟读测评", ((TextView) drafts.getChildAt(0).findViewById(R.id.item_follow_default_title)).getText().toString());

        // continuing the draft opens the test of its video
        drafts.getChildAt(0).findViewById(R.id.item_follow_list_default_parent_cl).performClick();
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudyAssessmentActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(503, test.getIntExtra("videoId", 0));
        // isFromDraft tells the test screen to resume the draft rather than start a fresh attempt.
        assertTrue(test.getBooleanExtra("isFromDraft", false));

        // edit, choose it, delete
        screen.findViewById(R.id.layout_toolbar_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drafts.getChildAt(0).findViewById(R.id.item_follow_list_default_check).performClick();
        screen.findViewById(R.id.my_assessment_list_delete).performClick();
        // Deletion needs the confirm dialog's right button to be tapped.
        alert().findViewById(R.id.dialog_round_rightbtn).performClick();
        TextView empty = draftPage.getView().findViewById(R.id.tvEmptyText);
        Wait.until("the empty draft box", () -> "暂无测评草稿记录".equals(empty.getText().toString()));
        // The empty server list shows that the deletion reached the server, not just the local
        // list.
        assertEquals(0, StudyTabTest.call("user/draftOrReportList", "token-grade", "{\"pageNum\":\"1\",\"pageSize\":\"10\",\"draft\":\"1\"}")
                .getAsJsonObject().getAsJsonArray("lists").size());
    }
}
