/*
 * Opens the rankings from the tree tab and walks its three tabs: total, growth and regional lists.
 * Rows are found by nickname among the views each RecyclerView has laid out, and likes are read
 * from both the row text and the server's count. A like is sent once per child: the second tap on
 * the same child sends nothing on the total list, and the regional list only shows a toast. The
 * tap throttle has to be cleared or outlasted before each tap, by AppRun.forgetLastTap or by
 * advancing the main looper 600 ms.
 */
package com.pelnotro.android.module_growtree;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.module_growtree.fragment.ComprehensiveListFragment;
import com.pelnotro.android.module_growtree.fragment.GrowthListFragment;
import com.pelnotro.android.module_growtree.fragment.RegionalListFragment;
import com.pelnotro.android.module_growtree.view.GrowTreeRankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rankings opened from the tree tab: total, growth and regional lists, and likes that count
 * once per child.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowTreeRankingTest {

    /**
     * Returns the first fragment of the requested type among those attached to the activity. It
     * throws AssertionError naming the type, so a missing tab fails with a readable message and
     * not a NullPointerException.
     */
    private static <T extends Fragment> T page(GrowTreeRankingActivity ranking, Class<T> type) {
        for (Fragment f : ranking.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list that shows this nickname, or null while there is none. */
    private static View row(Fragment page, int listId, String nickname) {
        // Only laid-out children are searched, not adapter positions, so a row scrolled out of
        // view or not yet bound gives null. That is why callers poll with Wait.until.
        RecyclerView list = page.getView().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.item_gt_ranking_nickname_tv);
            if (name != null && nickname.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.item_gt_ranking_good_tv)).getText().toString();
    }

    @Test
    public void tabsRankByTotalGrowthAndRegionAndALikeCountsOnce() {
        GrowingTreeTest.openTreeTab().getView().findViewById(R.id.grow_tree_ranking_iv).performClick();
        final GrowTreeRankingActivity ranking = AppRun.follow(GrowTreeRankingActivity.class);

        // total: the child's own place, then everyone by score
        Wait.until("the total ranking", () -> ((TextView) ranking.findViewById(R.id.grow_tree_rangking_defeated_tv)).getText().length() > 0);
        // The defeated text is filled only once the total ranking answer is in, and it must
        // mention 40.
        assertTrue(((TextView) ranking.findViewById(R.id.grow_tree_rangking_defeated_tv)).getText().toString().contains("40"));
        final ComprehensiveListFragment total = page(ranking, ComprehensiveListFragment.class);
        Wait.until("the total rows", () -> row(total, R.id.gt_fm_comprehensive_rv, "小刚") != null);
        RecyclerView totalList = total.getView().findViewById(R.id.gt_fm_comprehensive_rv);
        // The first child is the top of the total list. 小军 leads it, ahead of 小刚 further down.
        assertEquals("小军", ((TextView) totalList.getChildAt(0).findViewById(R.id.item_gt_ranking_nickname_tv)).getText().toString());
        assertEquals("12", likes(row(total, R.id.gt_fm_comprehensive_rv, "小刚")));

        // a like goes to the server and shows on the row; a second tap sends nothing
        AppRun.forgetLastTap();
        row(total, R.id.gt_fm_comprehensive_rv, "小刚").findViewById(R.id.item_gt_ranking_good_iv).performClick();
        Wait.until("growth/doThumb", () -> "13".equals(likes(row(total, R.id.gt_fm_comprehensive_rv, "小刚"))));
        // The server's count for 101 moves from 12 to 13, in step with the row.
        assertEquals(13, StubServer.treeThumbs(101));
        row(total, R.id.gt_fm_comprehensive_rv, "小刚").findViewById(R.id.item_gt_ranking_good_iv).performClick();
        // Running the main looper to idle lets any request the second tap could post go out. The
        // count staying 13 shows that none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, StubServer.treeThumbs(101));

        // growth: by this week's growth
        CaterpillarIndicator tabs = ranking.findViewById(R.id.grow_tree_rangking_title_bar);
        // Child 1 of the indicator is the growth tab and child 2 the regional one.
        tabs.getChildAt(1).performClick();
        final GrowthListFragment growth = page(ranking, GrowthListFragment.class);
        Wait.until("the growth rows", () -> row(growth, R.id.gt_fm_growth_list_rv, "小丽") != null);
        RecyclerView growthList = growth.getView().findViewById(R.id.gt_fm_growth_list_rv);
        assertEquals("小丽", ((TextView) growthList.getChildAt(0).findViewById(R.id.item_gt_ranking_nickname_tv)).getText().toString());
        // Advances the looper clock 600 ms so the fast-tap guard no longer blocks the like on 小丽's
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // past the fast-tap guard
        row(growth, R.id.gt_fm_growth_list_rv, "小丽").findViewById(R.id.item_gt_ranking_good_iv).performClick();
        // Waits for both the server's count of 6 for 102 and the row text, since the server
        // changes first and the row follows.
        Wait.until("the like on the growth list", () -> StubServer.treeThumbs(102) == 6
                && "6".equals(likes(row(growth, R.id.gt_fm_growth_list_rv, "小丽"))));

        // region: the children of the same area only; the one liked already says so
        tabs.getChildAt(2).performClick();
        final RegionalListFragment region = page(ranking, RegionalListFragment.class);
        Wait.until("the regional rows", () -> row(region, R.id.gt_fm_regional_list_rv, "小丽") != null);
        // 小军 is not in this area, so no regional row shows that name.
        assertEquals(null, row(region, R.id.gt_fm_regional_list_rv, "小军"));
        View liked = row(region, R.id.gt_fm_regional_list_rv, "小丽");
        assertNotNull(liked);
        liked.findViewById(R.id.item_gt_ranking_good_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 小丽 was liked on the growth tab, so tapping again only shows the already-liked toast and
        // the server's count stays at 6.
        assertEquals(ranking.getString(R.string.already_liked_it_text), ShadowToast.getTextOfLatestToast());
        assertEquals(6, StubServer.treeThumbs(102));
    }
}
