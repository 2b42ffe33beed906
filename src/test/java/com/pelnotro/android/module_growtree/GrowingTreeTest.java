package com.pelnotro.android.module_growtree;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_growtree.fragment.GrowingTreeFragment;
import com.pelnotro.android.module_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth tree tab of the main screen ("/tree/baseFg"): the child's tree from growth/growthTree,
 * watering it once a day, and its rules and share dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowingTreeTest {

    /** The main screen of a signed-in child, on the tree tab, with the tree loaded. */
    static GrowingTreeFragment openTreeTab() {
        AppRun.laterRun("token-grade");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav_bottom_tree).performClick();
        GrowingTreeFragment tree = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GrowingTreeFragment) {
                tree = (GrowingTreeFragment) f;
            }
        }
        assertNotNull("the tree tab resolves to GrowingTreeFragment", tree);
        final View view = tree.getView();
        Wait.until("the tree", () -> text(view, R.id.grow_tree_brand_tv).startsWith("种子"));
        // shown by its tab, the tree asks for its data twice (its first load and its visible hint): let the second answer in
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return tree;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void wateringGrowsTheTreeOnceADayAndTheStageFollows() throws InterruptedException {
        GrowingTreeFragment tree = openTreeTab();
        View view = tree.getView();
        assertEquals("90", text(view, R.id.grow_tree_integral_tv));
        assertEquals("9", text(view, R.id.grow_tree_flower_tv));

        view.findViewById(R.id.grow_tree_watering_iv).performClick();
        Wait.until("growth/watering", () -> StubServer.treeScore("token-grade") == 100);
        // the flower count goes up once the answer is in and the watering has played
        Wait.until("the flower", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(view, R.id.grow_tree_flower_tv).equals("10");
        });

        // watered today: a second tap only says so (after the tap throttle of a second)
        Thread.sleep(1100);
        view.findViewById(R.id.grow_tree_watering_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tree.getString(R.string.grow_tree_main_tv_text), text(view, R.id.grow_tree_main_tv));
        assertEquals(View.VISIBLE, view.findViewById(R.id.grow_tree_main_tv).getVisibility());

        // coming back to the tab reloads the tree: the score has reached the next stage
        tree.setUserVisibleHint(false);
        tree.setUserVisibleHint(true);
        Wait.until("the grown tree", () -> text(view, R.id.grow_tree_brand_tv).startsWith("幼苗"));
        assertEquals("100", text(view, R.id.grow_tree_integral_tv));
        Thread.sleep(1100);
        view.findViewById(R.id.grow_tree_watering_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(100, StubServer.treeScore("token-grade"));
    }

    @Test
    public void rulesAndShareDialogsOpenFromTheTree() {
        GrowingTreeFragment tree = openTreeTab();
        View view = tree.getView();

        view.findViewById(R.id.grow_tree_rule_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertEquals(tree.getString(R.string.treeRuleStr), text(rules.getWindow().getDecorView(), R.id.tree_rule_dialog_content));
        rules.findViewById(R.id.tree_rule_dialog_btn).performClick();
        assertFalse(rules.isShowing());

        // the share captures the tree, saves the picture (a device has its DCIM folder) and offers the platforms
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        view.findViewById(R.id.grow_tree_share_iv).performClick();
        Wait.until("the share dialog", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != rules && d.isShowing() && d.findViewById(R.id.share_wechat_tv) != null;
        });
        Dialog share = ShadowDialog.getLatestDialog();
        // no WeChat here: the tree says so and the dialog stays
        share.findViewById(R.id.share_wechat_tv).performClick();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_cancle_tv).performClick();
        assertFalse(share.isShowing());
    }
}
