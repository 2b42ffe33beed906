/*
 * Robolectric test of the teacher's task detail screen, reached through its ARouter route as the
 * list and the push messages reach it. openDetail navigates with messageId and type 0, picks the
 * started activity up with AppRun.follow, and returns once the title has text. The text helpers
 * read a TextView by id, either under a given view or from the activity's whole window. classNames
 * walks the class hand-ins list row by row. The test checks the task's fields first. It then waits
 * for the first ten names and scrolls the outer NestedScrollView to its bottom until twelve are
 * shown.
 */
package com.pelnotro.android.module_task;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_task.R;
import com.example.module_task.view.StudyTaskDetailActivityCopy;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher's task ("/task/StudyTaskDetailActivityCopy", which the list and the push messages
 * open): the task, its parts, and the class's hand-ins page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    /** The detail of a task to do of the signed-in child, opened through its route. */
    static StudyTaskDetailActivityCopy openDetail(int messageId) {
        AppRun.laterRun("token-grade");
        ARouter.getInstance().build("/task/StudyTaskDetailActivityCopy").withInt("messageId", messageId).withInt("type", 0)
                .navigation(RuntimeEnvironment.getApplication());
        StudyTaskDetailActivityCopy detail = AppRun.follow(StudyTaskDetailActivityCopy.class);
        // A non-empty title is taken as the sign that the detail request has answered; the caller
        // asserts the other fields without waiting again.
        Wait.until("parentTask/taskDetail", () -> text(detail, R.id.task_detail_title).length() > 0);
        return detail;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Going through the decor view finds the id anywhere in the window, not only under the content
     * view.
     */
    static String text(StudyTaskDetailActivityCopy detail, int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    /** The names on the class's hand-ins shown so far. */
    static List<String> classNames(RecyclerView list) {
        // Rebuilt on each call, so a wait that calls it repeatedly always sees the list as it is
        // at that moment.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and idling the main looper binds that row before
            // findViewByPosition asks for it; a row still not laid out comes back null and is
            // skipped.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView name = row == null ? null : row.findViewById(R.id.item_task_detail_name);
            // Rows whose name is hidden or empty are left out, so the size counts only rows that
            // show a name, not the adapter's item count.
            if (name != null && name.getVisibility() == View.VISIBLE && name.getText().length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void showsTheTaskItsPartsAndTheClassHandInsPageByPage() {
        StudyTaskDetailActivityCopy detail = openDetail(101);
        assertEquals("背诵古诗《静夜思》", text(detail, R.id.task_detail_title));
        assertEquals("来源：王老师", text(detail, R.id.task_detail_origin));
        assertEquals("12/30人完成", text(detail, R.id.task_detail_completion));
        assertTrue(text(detail, R.id.task_detail_introduction).contains("背诵古诗"));
        RecyclerView parts = detail.findViewById(R.id.task_detail_images_rv);
        // The task has a single part, shown as one item in the images list.
        assertEquals(1, parts.getAdapter().getItemCount());
        assertEquals("开始做任务", text(detail, R.id.task_detail_bottom_btn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.task_detail_bottom_btn).getVisibility());

        // page 1 of the class's hand-ins: ten; scrolled to the end, page 2 brings the other two
        RecyclerView list = detail.findViewById(R.id.task_detail_student_completion_list);
        // Ten filled names means the whole first page has been bound.
        Wait.until("parentTask/taskList", () -> classNames(list).size() == 10);
        assertEquals("李华", classNames(list).get(0));
        NestedScrollView scroll = detail.findViewById(R.id.task_detail_scroll);
        Wait.until("page 2", () -> {
            // The offset is the content height minus the viewport height, the lowest scroll
            // position: for example, 3000 px of content in a 1000 px view scrolls to 2000. It is
            // repeated inside the wait because the content grows when page 2 arrives, and reaching
            // the bottom is what asks for it.
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
            return classNames(list).size() == 12;
        });
        // Index 11 is the last of the twelve, so it comes from page 2.
        assertEquals("同学12", classNames(list).get(11));
    }
}
