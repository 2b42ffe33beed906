package com.pelnotro.android.module_growtree;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_growtree.view.GrowTreeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth details opened from the tree tab: the parents' behaviour records page by page, a
 * comment added (an empty one refused) and one's own comment deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowTreeDetailsTest {

    private static RecyclerView list(GrowTreeDetailsActivity details) {
        return details.findViewById(R.id.grow_tree_details_rv);
    }

    /** The shown row that holds this text in the view with this id, or null. */
    private static View row(GrowTreeDetailsActivity details, int id, String text) {
        RecyclerView list = list(details);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void recordsPageAndACommentIsAddedAndDeleted() throws InterruptedException {
        GrowingTreeTest.openTreeTab().getView().findViewById(R.id.grow_tree_growth_details_iv).performClick();
        final GrowTreeDetailsActivity details = AppRun.follow(GrowTreeDetailsActivity.class);

        // page 1: the ten newest records; scrolling to its end loads page 2 with the oldest
        Wait.until("page 1", () -> row(details, R.id.item_grow_details_list_title, "完成了口算比赛") != null);
        assertEquals(10, list(details).getAdapter().getItemCount() - 1);
        list(details).scrollToPosition(list(details).getAdapter().getItemCount() - 1);
        Wait.until("page 2", () -> {
            list(details).scrollToPosition(list(details).getAdapter().getItemCount() - 1);
            return row(details, R.id.item_grow_details_item_content, "宝贝真棒") != null;
        });
        // a comment of one's own can be deleted, another's not
        assertEquals(View.VISIBLE, row(details, R.id.item_grow_details_item_content, "宝贝真棒")
                .findViewById(R.id.item_grow_details_item_delete).getVisibility());
        assertEquals(View.GONE, row(details, R.id.item_grow_details_item_content, "继续加油")
                .findViewById(R.id.item_grow_details_item_delete).getVisibility());

        // comment on the newest record: an empty comment is refused, then one is sent
        list(details).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        row(details, R.id.item_grow_details_list_title, "完成了口算比赛").findViewById(R.id.item_grow_details_list_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment comment = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("comment");
        View dialog = comment.getView();
        ((EditText) dialog.findViewById(R.id.comment_dialog_et)).setText("  ");
        dialog.findViewById(R.id.comment_dialog_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(details.getString(R.string.comment_cannot_be_empty_text), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("宝贝真棒！", "继续加油"), StubServer.treeComments("token-grade"));

        Thread.sleep(1100); // past the send button's tap throttle
        ((EditText) dialog.findViewById(R.id.comment_dialog_et)).setText("今天真努力");
        dialog.findViewById(R.id.comment_dialog_btn).performClick();
        Wait.until("the comment in the list", () -> row(details, R.id.item_grow_details_item_content, "今天真努力") != null);
        assertTrue(StubServer.treeComments("token-grade").contains("今天真努力"));
        assertTrue(comment.isRemoving() || comment.getDialog() == null || !comment.getDialog().isShowing());

        // delete it: asked first, then gone from the server and the list
        row(details, R.id.item_grow_details_item_content, "今天真努力").findViewById(R.id.item_grow_details_item_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialog_round_rightbtn).performClick();
        assertFalse(ask.isShowing());
        Wait.until("the comment deleted", () -> !StubServer.treeComments("token-grade").contains("今天真努力")
                && row(details, R.id.item_grow_details_list_title, "完成了口算比赛") != null
                && row(details, R.id.item_grow_details_item_content, "今天真努力") == null);
        assertEquals(Arrays.asList("宝贝真棒！", "继续加油"), StubServer.treeComments("token-grade"));
        assertNull(row(details, R.id.item_grow_details_item_content, "今天真努力"));
    }
}
