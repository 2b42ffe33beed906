package com.pelnotro.android.module_words;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.module_words.view.WordsActivity;
import com.pelnotro.android.module_words.view.WordsSelectGradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The words part's jobs, each from the route or Intent that leads to it, against the server
 * stand-in: English units, follow-reading, the picture quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    private static final String TOKEN = "token-grade";

    /** The row at an adapter position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps come farther apart than ClickGuard's interval. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    /** Signed in: the token stored and in the request headers, as the login leaves them. */
    static void signIn() {
        AppRun.laterRun(TOKEN);
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()));
    }

    private WordsSelectGradeActivity openUnits() {
        signIn();
        ARouter.getInstance().build("/words/WordsSelectGradeActivity").navigation(RuntimeEnvironment.getApplication());
        WordsSelectGradeActivity grades = AppRun.follow(WordsSelectGradeActivity.class);
        RecyclerView list = grades.findViewById(R.id.words_select_grade_rv);
        // Grade three (the user's) opens unfolded: its row, its two units, then grade four.
        Wait.until("the grades", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return grades;
    }

    @Test
    public void unitsListGradesALockedUnitAsksToPayAFreeOneOpensItsProgress() {
        WordsSelectGradeActivity grades = openUnits();
        RecyclerView list = grades.findViewById(R.id.words_select_grade_rv);
        assertEquals("Unit 2 Animals", ((TextView) row(list, 2).findViewById(R.id.words_select_grade_child_unit)).getText().toString());

        tap(row(list, 2).findViewById(R.id.words_select_grade_child_rcl));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull(vip);
        assertTrue(vip.isShowing());

        tap(row(list, 1).findViewById(R.id.words_select_grade_child_rcl));
        WordsActivity unit = AppRun.follow(WordsActivity.class);
        TextView grade = unit.findViewById(R.id.aty_words_grade);
        Wait.until("the unit", () -> grade.getText().toString().contains("Unit 1 Fruit"));
        assertEquals("人教版 三年级上册", ((TextView) unit.findViewById(R.id.aty_words_teacher_version)).getText().toString());
    }
}
