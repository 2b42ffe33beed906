/*
 * Opens the tree tab, waters the tree once and then opens the stage screen to check the stage, the
 * next stage and the rule list. The watering raises the server's score from 90 to 100, which the
 * expected texts depend on. The test waits for that score before it taps, so the stage screen
 * loads after the watering is recorded.
 */
package com.pelnotro.android.module_growtree;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_growtree.fragment.GrowingTreeFragment;
import com.pelnotro.android.module_growtree.view.GrowTreeBrandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The growth stage screen opened from the tree tab: the current stage, the next one and what it
 * takes, and the rules (growth/growthRuleList); the stage follows the tree's score.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowTreeBrandTest {

    /**
     * Casts whatever view has this id in the activity, so an id that is missing or is not a
     * TextView fails the test with an exception rather than an assertion.
     */
    private static String text(GrowTreeBrandActivity brand, int id) {
        return ((TextView) brand.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStageTheNextOneAndTheRules() {
        GrowingTreeFragment tree = GrowingTreeTest.openTreeTab();
        View view = tree.getView();
        // watering takes the score from 90 to 100: the next stage
        view.findViewById(R.id.grow_tree_watering_iv).performClick();
        // Polls the server's score rather than the view, because the stage screen reads the stage
        // from the server.
        Wait.until("growth/watering", () -> StubServer.treeScore("token-grade") == 100);

        view.findViewById(R.id.grow_tree_brand_iv).performClick();
        final GrowTreeBrandActivity brand = AppRun.follow(GrowTreeBrandActivity.class);
        // The stage text stays empty until the growth/growthRuleList answer is bound, so a
        // non-empty text means the rules have arrived too.
        Wait.until("growth/growthRuleList", () -> text(brand, R.id.gt_brand_current_stage_tv).length() > 0);
        assertEquals(brand.getString(R.string.current_status_text) + "幼苗", text(brand, R.id.gt_brand_current_stage_tv));
        assertEquals(brand.getString(R.string.next_stage_text) + "小树", text(brand, R.id.gt_brand_next_stage_tv));
        assertEquals("500", text(brand, R.id.gt_brand_flower_tv));
        RecyclerView rules = brand.findViewById(R.id.gt_brand_rv);
        // Four rules are expected. getChildAt(0) on the next line reads the first row that is laid
        // out, which is also adapter position 0 here.
        assertEquals(4, rules.getAdapter().getItemCount());
        assertEquals("每日浇水", ((TextView) rules.getChildAt(0).findViewById(R.id.item_grow_tree_brand_title_tv)).getText().toString());
    }
}
