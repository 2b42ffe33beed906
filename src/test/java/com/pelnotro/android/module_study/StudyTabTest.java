/*
 * Drives the study tab of MainActivity against StubServer and checks each change twice: once in
 * the feed adapter's beans and once in what the server reports back. The steps are the task count
 * and task-list button, the feed's two pages, a like on the first row, and adding and deleting
 * comments. call posts JSON as a token's user and returns the reply's "data"; feedItem uses it to
 * read one feed row as the server holds it. openedTab and withText find the fragment and views,
 * and child idles the main looper before fetching a row's subview. The single test shares one
 * activity, one adapter and the server's state across its steps, so they must run in the order
 * written: each later step relies on the comments that earlier steps left on row 112.
 */
package com.pelnotro.android.module_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.view.StudyTaskActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.bean.BehaviorListBean;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_study.fragment.StudyCommentDialogFragment;
import com.pelnotro.android.module_study.fragment.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    /** One call to the server stand-in as the user of the token; answers its "data". */
    static JsonElement call(String path, String token, String json) throws Exception {
        // Every call is a POST with a JSON body, and the user is chosen only by the "token"
        // header; every call here uses "token-grade".
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", token);
        // The body is written and its stream closed before the reply is read; getInputStream
        // throws an IOException on an error status, so a refused call fails the test instead of
        // returning null.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Only the "data" member is returned; Gson's get gives null when the reply has no "data".
        return JsonParser.parseString(text(c.getInputStream())).getAsJsonObject().get("data");
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8, closing the stream in the
     * finally block even when a read fails.
     */
    static String text(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; with a 4096-byte buffer a blocking read
            // never returns 0, so the loop ends only there.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Decoding happens once, after all the bytes are gathered, so a multi-byte character split
        // across two reads still decodes whole.
        return bytes.toString("UTF-8");
    }

    private static JsonObject feedItem(int id) throws Exception {
        // Reads one page of 20 rows of the type "2" feed as token-grade, so a row beyond the first
        // 20 gives null.
        JsonArray list = call("user/behaviorList", "token-grade", "{\"type\":\"2\",\"justMe\":\"0\",\"pageNum\":\"1\",\"pageSize\":\"20\"}")
                .getAsJsonObject().getAsJsonArray("behaviorList");
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A later run of the app signed in as the user of the token, with the user row that login stores.
     */
    private static StudyFragment studyTab(MainActivity main) {
        // Scans the fragments currently in the activity's manager and gives null until the study
        // tab has been added, which openedTab waits out.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                return (StudyFragment) f;
            }
        }
        return null;
    }

    /** The study tab of MainActivity once its view is made. */
    static StudyFragment openedTab(MainActivity main) {
        // Both conditions are needed because getView stays null until the fragment has created its
        // view.
        Wait.until("the study tab", () -> studyTab(main) != null && studyTab(main).getView() != null);
        return studyTab(main);
    }

    /**
     * Depth-first, parent before children: returns the first TextView, including subclasses such
     * as Button, whose whole text equals text. For example "删除" does not match "删除评论"; null if
     * none matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View child(RecyclerView list, int position, int id) {
        // Idling first lets pending layout run so the row's view holder exists;
        // findViewHolderForAdapterPosition gives null for a row not laid out, which would throw
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void studyTabShowsTheClassFeedAndItsLikesAndComments() throws Exception {
        AppRun.laterRun("token-grade");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the study item of the bottom navigation is what adds StudyFragment, hence the
        // wait in openedTab.
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_study).performClick();
        StudyFragment tab = openedTab(main);
        // user 1 sits in a passed class with tasks to do: the task button opens the task list
        TextView tasks = tab.getView().findViewById(R.id.item_study_fg_task_content);
        // The count arrives from the server asynchronously, so it is polled: 12 tasks to do for
        // this user.
        Wait.until("the task count", () -> "你有 12 个待完成任务".equals(tasks.getText().toString()));
        tab.getView().findViewById(R.id.item_study_fg_task_ll).performClick();
        AppRun.follow(StudyTaskActivity.class);
        RecyclerView feed = tab.getView().findViewById(R.id.study_fg_rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) feed.getAdapter();
        // The first page holds 10 rows; row 0 is id 112, the row every later step likes and
        // comments on.
        Wait.until("the first page of the feed", () -> adapter.getData().size() == 10);
        assertEquals(112, ((BehaviorListBean) adapter.getData().get(0)).getId());
        assertEquals("小刚", ((BehaviorListBean) adapter.getData().get(0)).getChild_name());

        // the next page comes from the footer
        child(feed, 0, R.id.item_study_fg_dynamic_like_iv);
        ((View) withText(feed, "查看更多动态").getParent()).performClick();
        // The second page adds 2 rows: 10 + 2 = 12.
        Wait.until("the second page", () -> adapter.getData().size() == 12);

        // a like: the row and the server's state change
        child(feed, 0, R.id.item_study_fg_dynamic_like_iv).performClick();
        // The bean's is_thumb goes from unliked to 1; the next line confirms the server stored the
        // same like.
        Wait.until("the like", () -> ((BehaviorListBean) adapter.getData().get(0)).getIs_thumb() == 1);
        assertEquals(1, feedItem(112).get("is_thumb").getAsInt());

        // an empty comment is refused by the dialog; a written one reaches the server and the row
        child(feed, 0, R.id.item_study_fg_dynamic_comment_iv).performClick();
        // Idling commits the dialog fragment, so findFragmentByTag("comment") can find it.
        shadowOf(Looper.getMainLooper()).idle();
        StudyCommentDialogFragment dialog = (StudyCommentDialogFragment) tab.getChildFragmentManager().findFragmentByTag("comment");
        assertNotNull(dialog);
        // A send with an empty field only shows the toast; the dialog stays open for the next
        // step.
        dialog.getView().findViewById(R.id.study_comment_dialog_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.comment_cannot_be_empty_text), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getView().findViewById(R.id.study_comment_dialog_et)).setText("写得真好");
        // Waits out the send button's real-time throttle (as pastThrottle does in HandInTest), or
        // the second tap would be dropped.
        Thread.sleep(1100);
        dialog.getView().findViewById(R.id.study_comment_dialog_btn).performClick();
        // The test keeps this bean and polls its comment_list, so it relies on the adapter
        // updating the same bean rather than replacing it.
        BehaviorListBean first = (BehaviorListBean) adapter.getData().get(0);
        Wait.until("the comment", () -> first.getComment_list().size() == 1);
        UserBehaviorCommentListBean mine = first.getComment_list().get(0);
        assertEquals("写得真好", mine.getContent());
        assertEquals(1, feedItem(112).getAsJsonArray("comment_list").size());

        // deleting one's own comment removes it from the row and the server
        RecyclerView comments = (RecyclerView) child(feed, 0, R.id.item_study_fg_dynamic_comment_rv);
        ((BaseQuickAdapter) comments.getAdapter()).getOnItemClickListener()
                .onItemClick((BaseQuickAdapter) comments.getAdapter(), null, 0);
        // The item click opens an action menu as the latest dialog; its "删除" entry then opens a
        // confirmation, which becomes the new latest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), "删除").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button of the round dialog confirms the deletion.
        confirm.findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        Wait.until("the deletion", () -> first.getComment_list().isEmpty());
        assertTrue(feedItem(112).getAsJsonArray("comment_list").size() == 0);

        // a comment deleted elsewhere while its confirmation is open: the deletion fails, and the
        // feed keeps its last page and that page's end footer
        child(feed, 0, R.id.item_study_fg_dynamic_comment_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh lookup, since the earlier dialog fragment is gone once it has sent.
        StudyCommentDialogFragment again = (StudyCommentDialogFragment) tab.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) again.getView().findViewById(R.id.study_comment_dialog_et)).setText("再写一句");
        Thread.sleep(1100);
        again.getView().findViewById(R.id.study_comment_dialog_btn).performClick();
        Wait.until("the second comment", () -> first.getComment_list().size() == 1);
        RecyclerView second = (RecyclerView) child(feed, 0, R.id.item_study_fg_dynamic_comment_rv);
        ((BaseQuickAdapter) second.getAdapter()).getOnItemClickListener().onItemClick((BaseQuickAdapter) second.getAdapter(), null, 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        // The comment is deleted on the server as the same user between the menu and the
        // confirmation, so the app's own delete then targets a missing comment.
        call("parent/deleteComment", "token-grade", "{\"id\":\"" + first.getComment_list().get(0).getId() + "\"}");
        ShadowDialog.getLatestDialog().findViewById(com.pelnotro.android.lib_common.R.id.dialog_round_rightbtn).performClick();
        // The toast shows the server's refusal text, 评论不存在.
        Wait.until("the refusal", () -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed deletion leaves the feed as it was, so the single end footer of its last page
        // is still there.
        assertEquals(1, adapter.getFooterLayoutCount());
    }
}
