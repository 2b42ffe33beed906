/*
 * Opens the growth records from the tree tab, which list two past grades, then taps each grade. A
 * grade without a tree only shows a toast and opens no dialog. A grade with a tree opens a
 * DialogFragment tagged "record" that lists three growth entries, and its close button removes the
 * fragment again.
 */
package com.pelnotro.android.module_growtree;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_growtree.view.GrowTreeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth records opened from the tree tab: the trees of past grades, and the growth list of
 * one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowTreeRecordTest {

    /**
     * Searches only rows that are laid out and matches the whole title text exactly, returning
     * null until the list is bound.
     */
    private static View grade(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_grow_tree_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pastGradesShowTheirTreesAndOneOpensItsGrowthList() {
        GrowingTreeTest.openTreeTab().getView().findViewById(R.id.grow_tree_growth_record_iv).performClick();
        final GrowTreeRecordActivity record = AppRun.follow(GrowTreeRecordActivity.class);
        final RecyclerView list = record.findViewById(R.id.grow_tree_record_rv);
        // The grade rows appear only after the growth/growthResults answer is bound.
        Wait.until("growth/growthResults", () -> grade(list, "二年级") != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // a grade without a tree has no history to show
        grade(list, "二年级").performClick();
        // The toast is posted, so the looper must go idle before the latest toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(record.getString(R.string.no_growth_history_text), ShadowToast.getTextOfLatestToast());
        // No fragment tagged "record" means the empty grade opened no dialog.
        assertEquals(null, record.getSupportFragmentManager().findFragmentByTag("record"));

        grade(list, "一年级").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) record.getSupportFragmentManager().findFragmentByTag("record");
        assertNotNull(dialog);
        RecyclerView growth = dialog.getView().findViewById(R.id.grow_tree_growth_course_rv);
        assertEquals(3, growth.getAdapter().getItemCount());
        // The adapter already reports three entries, but its rows are laid out only after this
        // idle. getChildAt(1) needs them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("学完《拼音 a o e》", ((TextView) growth.getChildAt(1).findViewById(R.id.item_grow_dialog_title_tv)).getText().toString());

        dialog.getView().findViewById(R.id.grow_tree_growth_course_close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the fragment from the manager, not just its dialog window.
        assertEquals(null, record.getSupportFragmentManager().findFragmentByTag("record"));
    }
}
