package com.pelnotro.android.module_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_study.fragment.StudyFragment;
import com.pelnotro.android.module_study.view.AfterSchoolAnalysisActivity;
import com.pelnotro.android.module_study.view.AfterSchoolExercisesActivity;
import com.pelnotro.android.module_study.view.CorrectRecordHtmlActivity;
import com.pelnotro.android.module_study.view.ExercisesResultActivity;
import com.pelnotro.android.module_study.view.ErrorCorrectionRecordActivity;
import com.pelnotro.android.module_study.view.ModifyResultActivity;
import com.pelnotro.android.module_study.view.NewMsgDynamicActivity;
import com.pelnotro.android.module_study.view.WrongBookActivity;
import com.pelnotro.android.module_study.view.WrongListActivity;
import com.pelnotro.android.module_study.view.spoken.SpokenEvaluationDetailsActivity;
import com.pelnotro.android.module_study.view.spoken.SpokenSentenceListActivity;
import com.pelnotro.android.module_study.view.spoken.StudyHistoryScoreActivity;
import com.pelnotro.android.module_study.view.spoken.StudyOralPracticeActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * Returns the BaseQuickAdapter behind the RecyclerView with the given id, or null while that
     * list has no adapter; the polls that use it check for null first.
     */
    private static BaseQuickAdapter list(Activity screen, int id) {
        return (BaseQuickAdapter) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    @Test
    public void newMessagesListTheRepliesToOnesOwnEntries() throws Exception {
        AppRun.laterRun("token-grade");
        // The screen reads the nickName and newMsgNo extras; here one new message is announced.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMsgDynamicActivity.class);
        intent.putExtra("nickName", "小明");
        intent.putExtra("newMsgNo", 1);
        NewMsgDynamicActivity screen = Robolectric.buildActivity(NewMsgDynamicActivity.class, intent).setup().get();
        BaseQuickAdapter adapter = list(screen, R.id.new_msg_dynamic_rv);
        Wait.until("the replies", () -> adapter.getData().size() == 1);
        DataListBean entry = (DataListBean) adapter.getData().get(0);
        // The one entry is the reply to the user's own entry with id 102, and its first comment is
        // "加油".
        assertEquals(102, entry.getId());
        assertEquals("加油", entry.getComment_list().get(0).getContent());
        // the replies have been read
        assertEquals(0, StudyTabTest.call("user/behaviorList", "token-grade", "{\"pageNum\":\"1\",\"pageSize\":\"10\"}")
                .getAsJsonObject().get("newMsgNo").getAsInt());
    }

    @Test
    public void aScannedStudyCardIsRefusedByTheLicenceServer() throws Exception {
        AppRun.laterRun("token-grade");
        // The camera permission is granted up front so the scan button's path can start the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_study).performClick();
        StudyFragment tab = StudyTabTest.openedTab(main);
        // The card link is fetched from the server directly to build the scanned text, but the tab
        // must hold its own copy (read by field name) before the scan, hence the wait.
        String cardLink = StudyTabTest.call("home/middleHome", "token-grade", "{}").getAsJsonObject().get("studyCardLink").getAsString();
        Wait.until("the tab's links", () -> AppRun.field(tab, "studyCardLink") != null);
        tab.getView().findViewById(R.id.study_scanning_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Delivers the scanner's result as RESULT_OK with codedContent set to the card link plus
        // "?no=SC20261216"; the app then sends "card_no=SC20261216" to the server, which is the
        // only code it tries.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", cardLink + "?no=SC20261216"));
        Wait.until("the licence server's answer", () -> StubServer.channelCodesTried("token-grade").size() == 1);
        assertEquals("card_no=SC20261216", StubServer.channelCodesTried("token-grade").get(0));
        // Lets the server's refusal be handled on the main thread before checking that no further
        // screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        // refused: the success page is not opened
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongBookShowsTheCountsTheQuestionsAndTheCorrections() {
        AppRun.laterRun("token-grade");
        WrongBookActivity book = Robolectric.buildActivity(WrongBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongBookActivity.class).putExtra("wrongType", 2)).setup().get();
        // With wrongType 2 the count reads "1" and the subject button reads 数学.
        Wait.until("the counts", () -> "1".equals(((TextView) book.findViewById(R.id.wrong_book_number)).getText().toString()));
        assertEquals("数学", ((TextView) book.findViewById(R.id.wrong_book_math_btn)).getText().toString());
        book.findViewById(R.id.wrong_book_eliminate_btn).performClick();
        Intent eliminate = shadowOf(book).getNextStartedActivity();
        assertEquals(CorrectRecordHtmlActivity.class.getName(), eliminate.getComponent().getClassName());
        // The eliminate button opens the corrections page, whose URL carries courseId=2, the same
        // number as the wrongType extra.
        assertTrue(eliminate.getStringExtra("htmls").endsWith("/static/study/errorList.html?courseId=2"));

        WrongListActivity wrong = Robolectric.buildActivity(WrongListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongListActivity.class).putExtra("wrongType", 2)).setup().get();
        BaseQuickAdapter questions = list(wrong, R.id.wrong_list_rv);
        Wait.until("the wrong questions", () -> questions.getData().size() == 1);
        assertEquals("356 + 278 = ?", ((DataListBean) questions.getData().get(0)).getContent());

        ErrorCorrectionRecordActivity corrections = Robolectric.buildActivity(ErrorCorrectionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErrorCorrectionRecordActivity.class)).setup().get();
        // The RecyclerView is looked up again on each poll and checked for null along with its
        // adapter, because either can be missing before the screen's data arrives.
        Wait.until("the corrections", () -> {
            RecyclerView rv = corrections.findViewById(R.id.error_correction_rv);
            return rv != null && rv.getAdapter() != null && ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 1;
        });
    }

    @Test
    public void correctingAWrongQuestionGoesOnToItsResult() throws Exception {
        AppRun.laterRun("token-grade");
        // Element 1 of the server's error-count array holds the errorList page that the
        // corrections screen is opened with.
        String page = StudyTabTest.call("question/getUserErrorNo", "token-grade", "{}").getAsJsonArray().get(1)
                .getAsJsonObject().get("errorList").getAsString();
        CorrectRecordHtmlActivity correct = Robolectric.buildActivity(CorrectRecordHtmlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CorrectRecordHtmlActivity.class)
                        .putExtra("htmls", page).putExtra("typeName", "消灭错题").putExtra("classType", 2)).setup().get();
        X5WebView web = correct.findViewById(R.id.study_exercises_wv);
        // The web view starts on that page, with or without added query text.
        assertTrue(web.getUrl().startsWith(page));
        // the page's submit link
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"(zjxstudent://show/correctResult[^\"]*)\"")
                .matcher(StudyTabTest.text(new java.net.URL(page).openStream()));
        assertTrue(link.find());
        String submit = link.group(1).replace("&amp;", "&");
        // Hands the link to the screen's WebViewClient as though the page had navigated to it; the
        // client answers by starting ModifyResultActivity with a score of "3".
        shadowOf((android.webkit.WebView) web.getView()).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) web.getView(), submit);
        Intent result = shadowOf(correct).getNextStartedActivity();
        assertEquals(ModifyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("3", result.getStringExtra("score"));
        // The result screen is only built to check that it sets up from that Intent without
        // throwing.
        Robolectric.buildActivity(ModifyResultActivity.class, result).setup();
    }

    /**
     * Fetches the page and returns the first href starting with the given scheme, with "&amp;"
     * decoded; it fails the test if the page has no such link.
     */
    private static String link(String page, String scheme) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"(" + scheme + "[^\"]*)\"")
                .matcher(StudyTabTest.text(new java.net.URL(page).openStream()));
        assertTrue(m.find());
        return m.group(1).replace("&amp;", "&");
    }

    private static void follow(Activity screen, String url) {
        // the pages' links pass a guard against quick repeats, which keeps the time of the last one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // X5WebView wraps an android WebView; its shadow holds the WebViewClient that handles the
        // link.
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) screen.findViewById(R.id.study_exercises_wv)).getView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void theWrongBookPageAnswersItsJavaScriptCalls() {
        AppRun.laterRun("token-grade");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_study).performClick();
        StudyFragment tab = StudyTabTest.openedTab(main);
        // Both the wrong book entry's text and the class list must be filled before the click, and
        // the tab's gradeId field must be positive.
        Wait.until("the class's entries", () -> ((TextView) tab.getView().findViewById(R.id.item_study_fg_wrong_book)).getText().length() > 0
                && ((BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.study_fg_rv)).getAdapter()).getData().size() > 0);
        Wait.until("the user's grade", () -> (int) AppRun.field(tab, "gradeId") > 0);
        tab.getView().findViewById(R.id.item_study_fg_wrong_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.pelnotro.android.module_study.view.StudyWrongBookActivity book =
                com.pelnotro.android.AppRun.follow(com.pelnotro.android.module_study.view.StudyWrongBookActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) book.findViewById(R.id.study_wrong_web)).getView();
        assertTrue(web.getUrl().endsWith("/static/study/errorBook.html?appType=0"));
        // the page reports that it shows a course's list; going back then reloads that course
        Object page = shadowOf(web).getJavascriptInterface("WrongBookActivity");
        try {
            java.lang.reflect.Method call = page.getClass().getMethod("backPrvePage", String.class);
            call.setAccessible(true);
            // The page reports backPrveFlag 1 with courseId 2; the toolbar's back button then
            // reloads the wrong book with courseCurrent=2 appended instead of leaving the screen.
            call.invoke(page, "{\"backPrveFlag\":1,\"courseId\":2}");
        } catch (ReflectiveOperationException e) {
            // A missing method or a failed call fails the test rather than being skipped.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        book.findViewById(R.id.layout_toolbar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getUrl().endsWith("/static/study/errorBook.html?appType=0&courseCurrent=2"));
    }

    @Test
    public void anExercisePageGoesOnToItsResultAndAnalysis() throws Exception {
        AppRun.laterRun("token-grade");
        // The exercise page's URL is derived from the server's API base, for example a base ending
        // in "app/api/" becomes one ending in "static/study/exercises.html".
        String exercises = StubServer.baseUrl().replace("app/api/", "static/study/exercises.html");
        AfterSchoolExercisesActivity page = Robolectric.buildActivity(AfterSchoolExercisesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSchoolExercisesActivity.class)
                        .putExtra("exercises", exercises).putExtra("typeName", "课后练习").putExtra("classType", 2)).setup().get();
        // Following the page's practiceResult link starts ExercisesResultActivity, whose Intent is
        // reused below both to build the result screen and for its "exercises" extra.
        follow(page, link(exercises, "zjxstudent://show/practiceResult"));
        Intent resultIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(ExercisesResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        // Each of the four raw sounds is registered with a 1000 ms duration under its
        // android.resource URI, the form the player is given them in.
        for (int sound : new int[]{R.raw.good, R.raw.excellent, R.raw.come_on, R.raw.jiayou}) {
            // the player has no decoder here: it is told how long the cheering sounds last
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                    "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ExercisesResultActivity result = Robolectric.buildActivity(ExercisesResultActivity.class, resultIntent).setup().get();
        // Two seconds of fake time let the result screen's posted work run before the earned
        // points are read as "x5".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("x5", ((TextView) result.findViewById(R.id.exercises_result_integral)).getText().toString());
        // the analysis is for paid reports: an unpaid user is sent to the parents' centre instead
        result.findViewById(R.id.exercises_result_rtv).performClick();
        // The parent centre start is read from the application's shadow, since the start is not
        // recorded on the result screen.
        assertEquals("com.pelnotro.android.module_mine.view.ParentCenterActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The result Intent's "exercises" extra is the analysis page, and its back link must
        // finish the analysis screen.
        String analysis = resultIntent.getStringExtra("exercises");
        AfterSchoolAnalysisActivity analysisScreen = Robolectric.buildActivity(AfterSchoolAnalysisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSchoolAnalysisActivity.class)
                        .putExtra("exercises", analysis).putExtra("typeName", "解析")).setup().get();
        follow(analysisScreen, link(analysis, "zjxstudent://show/back"));
        assertTrue(analysisScreen.isFinishing());
    }

    @Test
    public void spokenPracticeRecordsASentenceAndScoresIt() throws Exception {
        AppRun.laterRun("token-grade");
        StudyOralPracticeActivity chapters = Robolectric.buildActivity(StudyOralPracticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyOralPracticeActivity.class)).setup().get();
        Wait.until("the chapters", () -> list(chapters, R.id.study_oral_practice_rv) != null
                && list(chapters, R.id.study_oral_practice_rv).getData().size() == 3);
        BaseQuickAdapter chapterList = list(chapters, R.id.study_oral_practice_rv);
        // a locked chapter opens the membership offer, not the sentences
        chapterList.getOnItemChildClickListener().onItemChildClick(chapterList, chapters.findViewById(R.id.item_study_oral_practice), 1);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(chapters).getNextStartedActivity());
        // Position 0 is open and starts the sentence list.
        chapterList.getOnItemChildClickListener().onItemChildClick(chapterList, chapters.findViewById(R.id.item_study_oral_practice), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sentencesIntent = shadowOf(chapters).getNextStartedActivity();
        assertEquals(SpokenSentenceListActivity.class.getName(), sentencesIntent.getComponent().getClassName());

        SpokenSentenceListActivity sentences = Robolectric.buildActivity(SpokenSentenceListActivity.class, sentencesIntent).setup().get();
        Wait.until("the sentences", () -> list(sentences, R.id.spoken_sentence_rv) != null
                && list(sentences, R.id.spoken_sentence_rv).getData().size() == 3);
        BaseQuickAdapter sentenceList = list(sentences, R.id.spoken_sentence_rv);
        // The item listener is called for the first sentence with a null view.
        sentenceList.getOnItemClickListener().onItemClick(sentenceList, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detailIntent = shadowOf(sentences).getNextStartedActivity();
        assertEquals(SpokenEvaluationDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());

        SpokenEvaluationDetailsActivity detail = Robolectric.buildActivity(SpokenEvaluationDetailsActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.spoken_detail_recording_start).performClick();
        // Thread.sleep passes real time, not the looper's fake clock, so one and a half seconds of
        // real time pass between start and stop; the idle then runs what was posted meanwhile.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.spoken_detail_recording_stop).performClick();
        // Once the shown score is all digits, the server must hold exactly one take for part 3011
        // with that same score.
        Wait.until("the score", () -> ((TextView) detail.findViewById(R.id.spoken_detail_score_tv)).getText().toString().matches("\\d+"));
        com.google.gson.JsonArray takes = StudyTabTest.call("practice/myPracticeRecord", "token-grade",
                "{\"pageNum\":\"1\",\"pageSize\":\"10\",\"chapter_dub_part_id\":\"3011\"}").getAsJsonObject().getAsJsonArray("practiceList");
        assertEquals(1, takes.size());
        assertEquals(takes.get(0).getAsJsonObject().get("score").getAsString(), ((TextView) detail.findViewById(R.id.spoken_detail_score_tv)).getText().toString());

        // the history lists the take and deletes the chosen ones
        detail.findViewById(R.id.spoken_detail_history_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent historyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudyHistoryScoreActivity.class.getName(), historyIntent.getComponent().getClassName());
        StudyHistoryScoreActivity history = Robolectric.buildActivity(StudyHistoryScoreActivity.class, historyIntent).setup().get();
        Wait.until("the history", () -> ((TextView) history.findViewById(R.id.ram_tv)).getText().toString().startsWith("已使用"));
        // The toolbar's right text, then select-all, then delete, and the round dialog's right
        // button confirms the deletion.
        history.findViewById(R.id.layout_toolbar_right_text).performClick();
        history.findViewById(R.id.delete_bottom_all_check).performClick();
        history.findViewById(R.id.delete_bottom_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        // Polls the server until part 3011 has no takes left; any exception from the call fails
        // the test as an AssertionError.
        Wait.until("the deletion", () -> {
            try {
                return StudyTabTest.call("practice/myPracticeRecord", "token-grade",
                        "{\"pageNum\":\"1\",\"pageSize\":\"10\",\"chapter_dub_part_id\":\"3011\"}").getAsJsonObject().getAsJsonArray("practiceList").size() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theIntensivePracticeRouteOpensItsPage() throws Exception {
        AppRun.laterRun("token-grade");
        // The practice page link comes from the server's home data and is passed to the route
        // under mIntensifyPageLink.
        String page = StudyTabTest.call("home/middleHome", "token-grade", "{}").getAsJsonObject().get("intensifyPage").getAsString();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/study/StudyIntensivePracticeActivity")
                .withString("mIntensifyPageLink", page).navigation(RuntimeEnvironment.getApplication());
        com.pelnotro.android.module_study.view.StudyIntensivePracticeActivity practice =
                com.pelnotro.android.AppRun.follow(com.pelnotro.android.module_study.view.StudyIntensivePracticeActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) practice.findViewById(R.id.study_practice_web)).getView();
        // The web view loads that link with "?appType=0" added.
        assertEquals(page + "?appType=0", web.getUrl());
        // The page's HTML calls StudyIntensivePracticeActivity.JumpToParentCenter, and an
        // interface is registered under that name on the web view.
        assertTrue(StudyTabTest.text(new java.net.URL(page).openStream()).contains("StudyIntensivePracticeActivity.JumpToParentCenter"));
        assertTrue(shadowOf(web).getJavascriptInterface("StudyIntensivePracticeActivity") != null);
    }
}
