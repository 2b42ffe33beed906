/*
 * Drives the study module's classroom screens under Robolectric against StubServer, with each test
 * set up by AppRun.laterRun for the "token-grade" user whose server records are later read back.
 * The first test goes from the main screen's study tab into the language classroom, then checks
 * its grade, chapters, free and locked rows and grade switching, and finally opens the maths and
 * English classrooms directly. The second opens chapter 201 by route, collects its video, lets two
 * clips end so their finished progress reaches the server, and opens the chapter's exercises and
 * test rows. The helpers idle the main looper before reading rows and look for started screens on
 * both the activity and the application.
 */
package com.pelnotro.android.module_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_mine.view.LearningRightsActivity;
import com.pelnotro.android.module_study.adapter.SectionDetailsAdapter;
import com.pelnotro.android.module_study.view.AfterSchoolExercisesActivity;
import com.pelnotro.android.module_study.view.EnglishClassRoomActivity;
import com.pelnotro.android.module_study.view.LanguageClassRoomActivity;
import com.pelnotro.android.module_study.view.MathClassRoomActivity;
import com.pelnotro.android.module_study.view.SectionDetailsCopyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    /**
     * Starts made through the application context are recorded on the application's shadow rather
     * than the activity's, so this checks the activity first and falls back to the application; it
     * returns null only if neither recorded a start.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the user's progress has this video of chapter 201 watched to its end. */
    private static boolean finished(String videoId) {
        // Scans every progress record the server holds for "token-grade"; a record counts only if
        // all three fields match, so a record for video 2011 with studyStatus "0", or one from
        // another chapter, is ignored.
        for (Map<String, String> r : StubServer.progressRecords("token-grade")) {
            if (videoId.equals(r.get("chapterVideoId")) && "1".equals(r.get("studyStatus")) && "201".equals(r.get("chapterId"))) {
                return true;
            }
        }
        return false;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Pending layout and adapter updates sit on the paused main looper; without this idle the
        // requested row may not be laid out yet, findViewHolderForAdapterPosition returns null and
        // the next call throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String chapterName(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void eachClassroomListsItsGradesUnitsAndChaptersAndOpensOnlyFreeOnes() {
        AppRun.laterRun("token-grade");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_study).performClick();
        StudyTabTest.openedTab(main).getView().findViewById(R.id.study_fg_language_tv).performClick();
        LanguageClassRoomActivity room = AppRun.follow(LanguageClassRoomActivity.class);
        RecyclerView list = room.findViewById(R.id.study_language_class_rv);
        TextView grade = room.findViewById(R.id.layout_white_toolbar_right_text);
        // The adapter is checked for null before counting because the poll can run before the list
        // has one.
        Wait.until("the chapters of the user's grade", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("二年级上学期", grade.getText().toString());
        assertEquals("第1单元 识字", chapterName(list, 0, R.id.study_lc_right_title));
        assertEquals("天地人", chapterName(list, 0, R.id.study_lc_right_section_tv));

        // the free chapter opens its section page
        AppRun.forgetLastTap();
        // Row 0 is the chapter checked just above, and its start carries chapterId 201, the same
        // chapter that finished() matches in the second test.
        row(list, 0, R.id.rl_right_study).performClick();
        Intent section = nextStarted(room);
        assertEquals(SectionDetailsCopyActivity.class.getName(), section.getComponent().getClassName());
        assertEquals(201, section.getIntExtra("chapterId", 0));

        // a locked one: the unpaid user is offered the learning rights
        AppRun.forgetLastTap();
        row(list, 1, R.id.rl_left_study).performClick();
        // The lock dialog's button is found by its text in the latest dialog's window; the start
        // that follows is read through nextStarted, so it is found whether it went through the
        // activity or the application.
        StudyTabTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开通").performClick();
        assertEquals(LearningRightsActivity.class.getName(), nextStarted(room).getComponent().getClassName());

        // another grade reloads the list
        grade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grade picker is a DialogFragment found by its tag, and its view exists only after
        // the idle above.
        DialogFragment grades = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("languageChangeClass");
        RecyclerView gradeList = grades.getView().findViewById(R.id.fragment_class_change_rv);
        // Called only for its idle and to get row 3 laid out; the view it returns is not used.
        row(gradeList, 3, R.id.item_change_class_tv);
        gradeList.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The first row's section text changes from 天地人 to 天地人（二） once the new grade's chapters
        // load, and only then is the toolbar checked for the new grade name.
        Wait.until("the next grade's chapters", () -> "天地人（二）".equals(chapterName(list, 0, R.id.study_lc_right_section_tv)));
        assertEquals("二年级下学期", grade.getText().toString());

        // maths lists the user's grade; English starts at grade three
        MathClassRoomActivity math = org.robolectric.Robolectric.buildActivity(MathClassRoomActivity.class).setup().get();
        RecyclerView mathList = math.findViewById(R.id.study_math_class_rv);
        Wait.until("the maths chapters", () -> mathList.getAdapter() != null && mathList.getAdapter().getItemCount() == 4);
        assertEquals("不进位加", chapterName(mathList, 0, R.id.study_lc_right_section_tv));
        EnglishClassRoomActivity english = org.robolectric.Robolectric.buildActivity(EnglishClassRoomActivity.class).setup().get();
        View empty = english.findViewById(R.id.english_class_empty);
        // For this user's grade the English room first shows its empty view; its button then loads
        // grade three, and the list must be visible with "Say hello" in its first row.
        Wait.until("English's empty page below grade three", () -> empty.getVisibility() == View.VISIBLE);
        english.findViewById(R.id.english_class_empty_btn).performClick();
        RecyclerView englishList = english.findViewById(R.id.study_english_class_rv);
        Wait.until("grade three's English chapters", () -> englishList.getVisibility() == View.VISIBLE
                && englishList.getAdapter() != null && "Say hello".equals(chapterName(englishList, 0, R.id.study_lc_right_section_tv)));
    }

    @Test
    public void aChapterPlaysCollectsSavesProgressAndOpensItsExercisesAndTest() {
        AppRun.laterRun("token-grade");
        // the route as the home tab builds it
        ARouter.getInstance().build("/study/SectionDetailsCopyActivity").withInt("chapterId", 201)
                .withInt("classType", 1).withString("name", "天地人").withBoolean("isStartPlay", true)
                .navigation(RuntimeEnvironment.getApplication());
        // AppRun.follow hands back the screen that the route navigation above started.
        SectionDetailsCopyActivity chapter = AppRun.follow(SectionDetailsCopyActivity.class);
        RecyclerView items = chapter.findViewById(R.id.study_section_details_rv);
        // Four items in the chapter list; the experience text "x6" is read only after they arrive.
        Wait.until("the chapter's items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 4);
        assertEquals("x6", ((TextView) chapter.findViewById(R.id.study_section_details_experience_tv)).getText().toString());

        ((SectionDetailsVideo) chapter.findViewById(R.id.study_section_details_video)).collectionImage.performClick();
        Wait.until("the video collected", () -> StubServer.chapterCollected("token-grade", 2011));

        // the clip ends: its progress is saved as finished and the end-of-video dialog shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Wait.until("the finished video's progress", () -> finished("2011"));
        // The end-of-video dialog is looked up by the tag "videoComplete"; a null here fails the
        // test.
        DialogFragment ended = (DialogFragment) chapter.getSupportFragmentManager().findFragmentByTag("videoComplete");
        assertNotNull(ended);
        // its "next" plays the chapter's second video, which ends the same way
        ended.getDialog().findViewById(R.id.video_complete_dialog_next).performClick();
        // it starts once the first one's report is answered, 80 ms after: the chapter's list marks it playing
        Wait.until("the second video playing", () -> {
            // Each poll advances the clock by 100 ms, more than the 80 ms delay, so the second
            // video's start gets to run after at most a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((SectionDetailsAdapter) items.getAdapter()).isPlaying();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the second video its finished record must not exist yet, so its later
        // record comes from the clip's end and not from its start.
        assertFalse(finished("2012"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Wait.until("the second video's progress", () -> finished("2012"));
        // After the second clip ends, a different "videoComplete" fragment is under the tag, so
        // the dialog was shown again rather than left over.
        assertTrue(ended != chapter.getSupportFragmentManager().findFragmentByTag("videoComplete"));

        row(items, 3, R.id.item_sd_tv);
        // Row 3 opens the exercises page with an URL ending in static/study/exercises.html, and
        // row 2 opens the assessment screen with videoId 501.
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent exercises = nextStarted(chapter);
        assertEquals(AfterSchoolExercisesActivity.class.getName(), exercises.getComponent().getClassName());
        assertTrue(exercises.getStringExtra("exercises").endsWith("static/study/exercises.html"));
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent test = nextStarted(chapter);
        assertEquals("com.pelnotro.android.module_study.view.StudyAssessmentActivity", test.getComponent().getClassName());
        assertEquals(501, test.getIntExtra("videoId", 0));
    }
}
