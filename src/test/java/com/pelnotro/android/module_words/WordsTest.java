/*
 * Robolectric tests of the words module's screens, each reached through its ARouter route or its
 * Intent after signIn. signIn stores the token and puts it into the request headers. Shared
 * helpers lay a RecyclerView out at 1080×6000 px to reach rows by adapter position, tap views
 * after moving the shadow clock a second ahead, and call a web view's registered JavaScript
 * interface by reflection, since no page script runs. The @Before step runs before each test: it
 * resets ClickGuard's static last-tap time and gives media players an 800 ms clip. Results are
 * checked on screen and in the records StubServer keeps for the token.
 */
package com.pelnotro.android.module_words;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.module_words.dialog.LiteracyHandWritingFragment;
import com.pelnotro.android.module_words.view.LiteracyDetailActivity;
import com.pelnotro.android.module_words.view.LiteracyListActivity;
import com.pelnotro.android.module_words.view.oral.ListOfOralCalculationActivity;
import com.pelnotro.android.module_words.view.oral.ListOfOralCalculationActivity3_0_20;
import com.pelnotro.android.module_words.view.oral.OralCalculationDetailActivity;
import com.pelnotro.android.module_words.view.oral.OralCalculationGradeActivity;
import com.pelnotro.android.module_words.view.oral.OralCalculationHistoryActivity;
import com.pelnotro.android.module_words.view.oral.OralCalculationReportActivity;
import com.pelnotro.android.module_words.view.RightWordsSelectActivity;
import com.pelnotro.android.module_words.view.WordsActivity;
import com.pelnotro.android.module_words.view.WordsDetailActivity;
import com.pelnotro.android.module_words.view.WordsSelectGradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The words part's jobs, each from the route or Intent that leads to it, against the server
 * stand-in: English units, follow-reading, the picture quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    /**
     * One token both signs in and keys every read of StubServer's per-user records in these tests.
     */
    private static final String TOKEN = "token-grade";

    /** The row at an adapter position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080×6000 px measure and layout lets the list bind all rows that fit in that
        // height, so findViewHolderForAdapterPosition returns a holder for rows that a real screen
        // might not lay out; a position beyond 6000 px still gives null and fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * ClickGuard keeps the time of the last tap in a static, which outlives a test while the
     * clock starts again with the next; and media players get a clip to play.
     */
    @Before
    public void freshRun() throws Exception {
        // The field is private and static, so it is made accessible and written with a null
        // target; it must be a long for setLong to work.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Every data source gets the same media info: a length of 800 ms and a preparation delay
        // of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(800, 0));
    }

    /** Taps come farther apart than ClickGuard's interval. */
    static void tap(View view) {
        // Moving the app's clock on by a second before each click puts the click past the last
        // one's interval. assertTrue fails the test when performClick reports that no click
        // listener ran.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    /** Signed in: the token stored and in the request headers, as the login leaves them. */
    static void signIn() {
        AppRun.laterRun(TOKEN);
        // The headers are built after the token is stored, so requests sent from here on carry it;
        // the two calls must stay in this order.
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()));
    }

    private WordsSelectGradeActivity openUnits() {
        // The picker's route is opened signed in, and the test waits until the grade rows and
        // units are loaded.
        signIn();
        ARouter.getInstance().build("/words/WordsSelectGradeActivity").navigation(RuntimeEnvironment.getApplication());
        WordsSelectGradeActivity grades = AppRun.follow(WordsSelectGradeActivity.class);
        RecyclerView list = grades.findViewById(R.id.words_select_grade_rv);
        // Grade three (the user's) opens unfolded: its row, its three units, then grade four.
        Wait.until("the grades", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        return grades;
    }

    /** Whether the view shows wholly inside its window, as the window lays it out. */
    private static boolean onScreen(View view) {
        // at[1] is the view's top in window coordinates, and adding its height gives its bottom,
        // which must not pass the root view's height. For example, a top of 1700 and a height of
        // 300 in a 1920-high window ends at 2000, so the view is not on screen.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The unit page of grade three's free unit, opened from the units list. */
    private WordsActivity openFreeUnit() {
        WordsSelectGradeActivity grades = openUnits();
        // Row 0 is grade three's own row, so row 1 is its first unit, the free one.
        tap(row(grades.findViewById(R.id.words_select_grade_rv), 1).findViewById(R.id.words_select_grade_child_rcl));
        WordsActivity unit = AppRun.follow(WordsActivity.class);
        Wait.until("the unit", () -> ((TextView) unit.findViewById(R.id.aty_words_grade)).getText().toString().contains("Unit 1 Fruit"));
        // The check uses the window's own layout rather than the forced measure of row(), so it
        // shows that the unit's name and cards fit the real screen.
        assertTrue("the unit's name and its two cards on the screen", onScreen(unit.findViewById(R.id.aty_words_grade))
                && onScreen(unit.findViewById(R.id.aty_words_select_words_rcl)));
        return unit;
    }

    @Test
    public void followReadingRecordsEachWordScoresItAndTheUnitShowsItDone() throws Exception {
        // RECORD_AUDIO is granted before the detail screen starts, so recording can begin without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WordsActivity unit = openFreeUnit();
        assertEquals(View.GONE, unit.findViewById(R.id.aty_words_practice_success).getVisibility());

        tap(unit.findViewById(R.id.aty_words_practice_rcl));
        // Peeking leaves the Intent queued instead of taking it; the same Intent is handed back
        // with receiveResult at the end, so the result matches the request the unit page made.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        WordsDetailActivity detail = AppRun.follow(WordsDetailActivity.class);
        TextView word = detail.findViewById(R.id.words_detail_word);
        // The first word is waited for because the detail loads its words after it opens.
        Wait.until("the first word", () -> "apple".equals(word.getText().toString()));
        String[] words = {"apple", "banana", "orange", "pear"};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], word.getText().toString());
            // The screen lets a take start a second after the last stop, and stop a second after
            // it started (wall clock).
            Thread.sleep(1100);
            tap(detail.findViewById(R.id.words_details_recording_start));
            Thread.sleep(1100);
            tap(detail.findViewById(R.id.words_details_recording_stop));
            // The loop variable is copied into an effectively final local so the lambda below can
            // capture it.
            int taken = i + 1;
            // The wait needs both the record count at the server and the star on screen. With the
            // count rising by exactly one per word, each take is stored once.
            Wait.until("the score of " + words[i], () -> StubServer.englishRecordsOf(TOKEN).size() == taken
                    && detail.findViewById(R.id.words_detail_star_img).getVisibility() == View.VISIBLE);
            Map<String, String> record = StubServer.englishRecordsOf(TOKEN).get(i);
            assertEquals(words[i], record.get("word"));
            // Progress is "1" for each word but the last; with four words, the fourth record (i =
            // 3) carries "2".
            assertEquals(i == words.length - 1 ? "2" : "1", record.get("progress"));
            assertTrue(Integer.parseInt(record.get("score")) > 0);
            // Tapping next on the fourth word finishes the detail screen, which is asserted after
            // the loop.
            tap(detail.findViewById(R.id.words_details_next_ll));
        }
        assertTrue(detail.isFinishing());

        // Result code 110 with no data is delivered to the unit page against the Intent it
        // started; the page then shows the practice as done.
        shadowOf(unit).receiveResult(started, 110, null);
        Wait.until("the unit's progress", () -> unit.findViewById(R.id.aty_words_practice_success).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pictureQuizMarksRightAndWrongReportsThemAndOffersTheNextUnit() throws Exception {
        // The unit page is opened first so the session state matches a real visit; the quiz itself
        // is then built from the Intent directly.
        openFreeUnit();
        // The Intent that the unit page (and the continue bar) builds for the quiz.
        RightWordsSelectActivity quiz = Robolectric.buildActivity(RightWordsSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RightWordsSelectActivity.class).putExtra("currentWordId", 0)).setup().get();
        // The quiz shows the Chinese word, and this map gives the English option that is right for
        // each one.
        Map<String, String> wordOf = new HashMap<>();
        wordOf.put("苹果", "apple");
        wordOf.put("香蕉", "banana");
        wordOf.put("橙子", "orange");
        wordOf.put("梨", "pear");
        TextView picture = quiz.findViewById(R.id.right_words_select_word);
        int[] options = {R.id.right_words_select_options1, R.id.right_words_select_options2,
                R.id.right_words_select_options3, R.id.right_words_select_options4};
        Wait.until("the first word", () -> "苹果".equals(picture.getText().toString()));
        for (int i = 0; i < 4; i++) {
            String right = wordOf.get(picture.getText().toString());
            TextView chosen = null;
            for (int id : options) {
                TextView option = quiz.findViewById(id);
                // The second word is answered wrongly, the others rightly.
                if (right.equals(option.getText().toString()) != (i == 1)) {
                    chosen = option;
                }
            }
            // A button takes a tap again after its throttle (wall clock).
            Thread.sleep(1100);
            tap(chosen);
            // The loop index is copied to a final local so the wait's lambda can use it.
            int answered = i + 1;
            Wait.until("the answer reported", () -> StubServer.englishRecordsOf(TOKEN).size() == answered);
            Map<String, String> record = StubServer.englishRecordsOf(TOKEN).get(i);
            assertEquals(right, record.get("word"));
            assertEquals(chosen.getText().toString(), record.get("selectOption"));
            // rightWrong is "1" for a right answer and "2" for a wrong one, while right holds the
            // boolean as the text "true" or "false".
            assertEquals(i == 1 ? "2" : "1", record.get("rightWrong"));
            assertEquals(String.valueOf(i != 1), record.get("right"));
            // Right is green, wrong red.
            assertEquals(quiz.getResources().getColor(i == 1 ? R.color.color_EB5F59 : R.color.color_5FC361),
                    ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor());
            // After the fourth word there is no next-word tap; the next-unit button is checked
            // instead.
            if (i < 3) {
                tap(quiz.findViewById(R.id.right_words_select_bottom_next_word));
            }
        }
        // As in follow-reading, the last word's record carries progress "2".
        assertEquals("2", StubServer.englishRecordsOf(TOKEN).get(3).get("progress"));
        View nextUnit = quiz.findViewById(R.id.right_words_select_bottom_next);
        assertEquals(View.VISIBLE, nextUnit.getVisibility());
        tap(nextUnit);
        WordsActivity unit = AppRun.follow(WordsActivity.class);
        // The next-unit button opens the unit page again, now on the following unit.
        Wait.until("the next unit", () -> ((TextView) unit.findViewById(R.id.aty_words_grade)).getText().toString().contains("Unit 2 Animals"));
    }

    /**
     * What a page loaded in the WebView does through the JavaScript interface that the screen
     * registered (Robolectric runs no JavaScript).
     */
    static void pageCalls(X5WebView web, String bridge, String method, Object arg) throws Exception {
        // The bridge object is fetched from the shadow of the android WebView that the X5WebView
        // wraps.
        Object object = shadowOf((WebView) web.getView()).getJavascriptInterface(bridge);
        assertNotNull("no JavaScript interface " + bridge, object);
        Method m = null;
        // Methods are matched by name only, and the last public method with that name wins. The
        // argument must fit its parameter, for example an Integer for getTitleData.
        for (Method candidate : object.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                m = candidate;
            }
        }
        // A missing name leaves m null and ends the test with an exception here. setAccessible
        // lets invoke work when the interface's class is not public.
        m.setAccessible(true);
        m.invoke(object, arg);
    }

    @Test
    public void charactersShowOneGoOnTraceItReportsAndLeavingReportsTheDone() throws Exception {
        signIn();
        // The chapter name given on the route is later found in the behaviour record that leaving
        // the list reports.
        ARouter.getInstance().build("/words/LiteracyListActivity").withInt("chapterId", 501)
                .withString("chapterName", "第一课 天地人").navigation(RuntimeEnvironment.getApplication());
        LiteracyListActivity chapter = AppRun.follow(LiteracyListActivity.class);
        RecyclerView list = chapter.findViewById(R.id.literacy_list_rv);
        // A header and three characters to recognise, a header and two to write.
        Wait.until("the characters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        // The headers take the whole row of the five-column grid, the characters a cell each.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // The layout is header, three characters, header, two characters, so position 4 is the
        // second header, spanning all 5 columns, and position 5 is the first character to write,
        // taking 1.
        assertEquals(5, spans.getSpanSize(4));
        assertEquals(1, spans.getSpanSize(5));
        // Row 1 is the first character after the first header.
        TextView first = row(list, 1).findViewById(R.id.item_body_literacy_text);
        assertEquals("天", first.getText().toString());

        tap(first);
        LiteracyDetailActivity detail = AppRun.follow(LiteracyDetailActivity.class);
        TextView pinyin = detail.findViewById(R.id.literacy_detail_py_tv);
        Wait.until("天", () -> "tiān".equals(pinyin.getText().toString()));
        assertEquals("横、横、撇、捺", ((TextView) detail.findViewById(R.id.literacy_detail_writing_order)).getText().toString());
        // Next moves to the second character, which has two readings.
        tap(detail.findViewById(R.id.literacy_detail_next));
        Wait.until("地", () -> "dì".equals(pinyin.getText().toString()));
        // 地 has two readings: the list of them shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.literacy_detail_polyphone_rv).getVisibility());
        // Previous and next take a press a second after the other one (wall clock).
        Thread.sleep(1100);
        tap(detail.findViewById(R.id.literacy_detail_previous));
        Wait.until("天 again", () -> "tiān".equals(pinyin.getText().toString()));

        tap(detail.findViewById(R.id.literacy_detail_trace));
        // Idling lets the tracing dialog's fragment transaction commit before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        LiteracyHandWritingFragment tracing = (LiteracyHandWritingFragment) detail.getSupportFragmentManager().findFragmentByTag("literacyHandWriting");
        assertNotNull(tracing);
        X5WebView page = tracing.getDialog().findViewById(R.id.literacy_dialog_tzg_web);
        // This is the completion call that the tracing page makes when the stroke is finished.
        pageCalls(page, "LiteracyWriting", "JSFinishDrawing", "finish");
        Wait.until("the tracing reported", () -> "书写完成".equals(ShadowToast.getTextOfLatestToast()));
        // After the tracing, StubServer's done list for the token must hold this exact entry.
        assertTrue(StubServer.charactersDoneOf(TOKEN).contains("501|801|1"));
        // The tracing closes itself two seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(tracing.isAdded());

        // Closing the detail returns to the list, where the traced 天 changes its text colour to
        // the opaque 0xFF5FC361.
        detail.finish();
        Wait.until("天 done in the list", () -> ((TextView) row(list, 1).findViewById(R.id.item_body_literacy_text)).getCurrentTextColor() == 0xFF5FC361);
        // Leaving reports the characters done first, and closes when the server has answered.
        chapter.finish();
        // Right after finish() the list is not yet finishing; it becomes so only once the server
        // has replied, which the next wait catches.
        assertFalse(chapter.isFinishing());
        Wait.until("the list closed", chapter::isFinishing);
        // Exactly one behaviour record is kept, naming 天 and the chapter name that came in on the
        // route.
        assertEquals(1, StubServer.literacyBehaviorsOf(TOKEN).size());
        assertEquals("天", StubServer.literacyBehaviorsOf(TOKEN).get(0).get("words"));
        assertEquals("第一课 天地人", StubServer.literacyBehaviorsOf(TOKEN).get(0).get("chapterName"));
    }

    @Test
    public void oralCatalogueOfTheUserGradeLocksAndChangingTheGradeReloadsIt() {
        signIn();
        ARouter.getInstance().build("/words/ListOfOralCalculationActivity").navigation(RuntimeEnvironment.getApplication());
        ListOfOralCalculationActivity catalogue = AppRun.follow(ListOfOralCalculationActivity.class);
        RecyclerView list = catalogue.findViewById(R.id.oral_calculation_list_rv);
        TextView grade = catalogue.findViewById(R.id.oral_calculation_list_grade);
        Wait.until("grade three's catalogue", () -> "三年级".equals(grade.getText().toString())
                && list.getAdapter().getItemCount() == 2);
        // The lock count reads "1/2" for the two-item catalogue of grade three.
        assertEquals("1/2", ((TextView) catalogue.findViewById(R.id.oral_calculation_list_lock_num)).getText().toString());
        // The second item waits for the first to be done: the code's "locked" dialog.
        tap(row(list, 1).findViewById(R.id.item_oral_calculation_list_cv_bg));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(catalogue.findViewById(R.id.oral_calculation_list_change_iv));
        // Peeked rather than taken, so the same Intent can carry the grade screen's result back
        // below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        OralCalculationGradeActivity grades = AppRun.follow(OralCalculationGradeActivity.class);
        RecyclerView gradeList = grades.findViewById(R.id.oral_calculation_grade_rv);
        Wait.until("the grades", () -> gradeList.getAdapter() != null && gradeList.getAdapter().getItemCount() == 2);
        // Tapping grade row 0 chooses that grade, and the grade screen finishes at once.
        tap(row(gradeList, 0));
        assertTrue(grades.isFinishing());
        // The grade screen's result code and Intent are passed to the catalogue with
        // receiveResult, against the Intent that started it; this is how the catalogue learns the
        // chosen grade here.
        shadowOf(catalogue).receiveResult(started, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
        // Grade one's catalogue has three items against grade three's two.
        Wait.until("grade one's catalogue", () -> "一年级".equals(grade.getText().toString())
                && list.getAdapter().getItemCount() == 3);
    }

    /** Keys of the answer typed on the screen's keypad (each key takes a tap again after its throttle). */
    private static void type(OralCalculationDetailActivity practice, String answer) throws Exception {
        for (char c : answer.toCharArray()) {
            Thread.sleep(600);
            // Each character names its key's id, so "80" taps oral_calculation_detail_keyboard_8
            // and then oral_calculation_detail_keyboard_0; a character with no such id has no key
            // to tap.
            int id = practice.getResources().getIdentifier("oral_calculation_detail_keyboard_" + c, "id", practice.getPackageName());
            tap(practice.findViewById(id));
        }
    }

    @Test
    public void oralPracticeTimesTheAnswersThroughThePageSubmitsAndReportsThenRedoes() throws Exception {
        signIn();
        ARouter.getInstance().build("/words/ListOfOralCalculationActivity3_0_20").navigation(RuntimeEnvironment.getApplication());
        ListOfOralCalculationActivity3_0_20 catalogue = AppRun.follow(ListOfOralCalculationActivity3_0_20.class);
        RecyclerView list = catalogue.findViewById(R.id.oral_calculation_list_rv);
        // This variant is opened by its own route; its catalogue has two items.
        Wait.until("the catalogue", () -> list.getAdapter().getItemCount() == 2);
        // This catalogue has no grade picker.
        assertEquals(View.GONE, catalogue.findViewById(R.id.oral_calculation_list_change_iv).getVisibility());
        tap(row(list, 0).findViewById(R.id.item_oral_calculation_list_cv_bg));
        OralCalculationDetailActivity practice = AppRun.follow(OralCalculationDetailActivity.class);
        X5WebView page = practice.findViewById(R.id.oral_calculation_detail_web);
        // The wait needs both the local count.html URL and the bridge registered on the inner
        // WebView, because pageCalls fails without the bridge.
        Wait.until("the questions on the page", () -> "file:///android_asset/web/mathquestion/count.html".equals(page.getUrl())
                && shadowOf((WebView) page.getView()).getJavascriptInterface("ZjxAndroidWebView") != null);
        TextView title = practice.findViewById(R.id.layout_toolbar_title);
        // What count.html does: shows each question, judges the answer typed so far once it is as
        // long as the right one, then goes on; after the last it reports the practice complete.
        String[][] questions = {{"31", "60", "60"}, {"32", "80", "80"}, {"33", "90", "80"}};
        for (int i = 0; i < questions.length; i++) {
            // getTitleData takes the 1-based question number, and the toolbar title then reads it
            // out of three, as in "2/3".
            pageCalls(page, "ZjxAndroidWebView", "getTitleData", i + 1);
            int shown = i + 1;
            Wait.until("question " + shown, () -> (shown + "/3").equals(title.getText().toString()));
            type(practice, questions[i][2]);
            boolean right = questions[i][1].equals(questions[i][2]);
            // The question id is passed as an int to JSCorrectData or JSErrorData, depending on
            // whether the typed answer matches.
            pageCalls(page, "ZjxAndroidWebView", right ? "JSCorrectData" : "JSErrorData", Integer.parseInt(questions[i][0]));
        }
        // Five seconds on the app's clock pass before completion, so the practice has a measurable
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pageCalls(page, "ZjxAndroidWebView", "getCompleteData", "{\"total\":3}");
        Wait.until("the record kept", () -> StubServer.oralRecordsOf(TOKEN).size() == 1);
        String record = StubServer.oralRecordsOf(TOKEN).get(0);
        // Two right out of three questions give rightNum 2 and questionNum 3; starAmount 1 is the
        // value the record holds for this result.
        assertTrue(record, record.contains("\"rightNum\":2") && record.contains("\"questionNum\":3") && record.contains("\"starAmount\":1"));
        // The wrong answer is kept with the answer typed, 80, and rightWrong 2.
        assertTrue(record, record.contains("\"userAnswer\":\"80\",\"rightWrong\":2"));

        // The report opens once the app has the server's answer.
        OralCalculationReportActivity report = AppRun.follow(OralCalculationReportActivity.class);
        TextView right = report.findViewById(R.id.oral_calculation_report_right);
        // The report opens first and is filled when its own request answers, so its text is waited
        // for.
        Wait.until("the report", () -> right.getText().toString().equals("答对：2/3"));
        assertEquals("整十数乘一位数", ((TextView) report.findViewById(R.id.oral_calculation_report_title)).getText().toString());
        // The next item is locked for the unpaid user: no "next".
        assertEquals(View.GONE, report.findViewById(R.id.oral_calculation_report_next).getVisibility());
        // Redoing opens a new practice screen, which follow picks up.
        tap(report.findViewById(R.id.oral_calculation_report_reanswer));
        AppRun.follow(OralCalculationDetailActivity.class);
    }

    @Test
    public void practiceRecordsPageOpenAReportAndDeleteTheChosen() throws Exception {
        signIn();
        // Eleven practices done before, as the practice screen submits them.
        for (int i = 0; i < 11; i++) {
            // Each body has the shape the practice screen submits. The time runs from 20 to 30, so
            // the eleven records differ.
            Map<String, String> params = new HashMap<>();
            params.put("catalogId", "311");
            params.put("unitId", "31");
            params.put("gradeId", "3");
            params.put("time", String.valueOf(20 + i));
            params.put("questionDetails", "[{\"calculationQuestionId\":\"31\",\"rightWrong\":\"1\",\"userAnswer\":\"60\"}]");
            int done = i + 1;
            // The callbacks do nothing because the test reads the outcome from StubServer's
            // records instead.
            new PostRequest("mentalArithmetic/mouthQuestionRecord").jsonBody(GsonHolder.getGson().toJson(params))
                    .execute(new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
            // Waiting for each record before sending the next keeps their order; the eleventh sent
            // is the one with recordId 11 below.
            Wait.until("practice " + done, () -> StubServer.oralRecordsOf(TOKEN).size() == done);
        }
        ARouter.getInstance().build("/words/ListOfOralCalculationActivity3_0_20").navigation(RuntimeEnvironment.getApplication());
        ListOfOralCalculationActivity3_0_20 catalogue = AppRun.follow(ListOfOralCalculationActivity3_0_20.class);
        tap(catalogue.findViewById(R.id.layout_toolbar_right_text));
        OralCalculationHistoryActivity history = AppRun.follow(OralCalculationHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.oral_calculation_history_rv);
        // A page of ten, and the row that asks for more.
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == 11);
        // Scrolled up to the end of a short list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        // The large scrollBy reaches the end; the short smoothScrollBy after it produces a further
        // scroll that the wait idles through.
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 10);
        Wait.until("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The count going from 11 to 12 shows that the second page arrived.
            return list.getAdapter().getItemCount() == 12;
        });

        // Row 0 is the newest practice, recordId 11, the last one submitted.
        tap(row(list, 0).findViewById(R.id.item_oral_history_parent));
        // getNextStartedActivity takes the Intent off the queue, unlike peek, so it is read here
        // and not followed.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OralCalculationReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(11, report.getIntExtra("recordId", 0));
        assertEquals("history", report.getStringExtra("from"));

        tap(history.findViewById(R.id.layout_toolbar_right_text));
        // Row 0 is marked for deletion, and the delete button then asks for confirmation in a
        // dialog.
        tap(row(list, 0).findViewById(R.id.item_oral_history_delete));
        tap(history.findViewById(R.id.oral_history_delete_btn));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        // The confirmation dialog's right button comes from lib_common's layout, so its id is that
        // module's R.
        sure.findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        Wait.until("the record deleted", () -> StubServer.oralRecordsOf(TOKEN).size() == 10);
        // The record now first in StubServer's list no longer carries recordId 11.
        assertFalse(StubServer.oralRecordsOf(TOKEN).get(0).contains("\"recordId\":11,"));
        // The reloaded list again has ten records and the row that asks for more.
        Wait.until("the list again", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void unitsListGradesALockedUnitAsksToPayAFreeOneOpensItsProgress() {
        WordsSelectGradeActivity grades = openUnits();
        RecyclerView list = grades.findViewById(R.id.words_select_grade_rv);
        // Row 3 is grade three's third unit, which is locked.
        assertEquals("Unit 3 Colours", ((TextView) row(list, 3).findViewById(R.id.words_select_grade_child_unit)).getText().toString());

        // Tapping the locked unit shows a dialog instead of opening the unit.
        tap(row(list, 3).findViewById(R.id.words_select_grade_child_rcl));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull(vip);
        assertTrue(vip.isShowing());

        tap(row(list, 1).findViewById(R.id.words_select_grade_child_rcl));
        WordsActivity unit = AppRun.follow(WordsActivity.class);
        TextView grade = unit.findViewById(R.id.aty_words_grade);
        Wait.until("the unit", () -> grade.getText().toString().contains("Unit 1 Fruit"));
        // The unit page shows the textbook edition and grade of the unit it opened.
        assertEquals("人教版 三年级上册", ((TextView) unit.findViewById(R.id.aty_words_teacher_version)).getText().toString());
    }
}
