package com.pelnotro.android.module_task;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_task.R;
import com.example.module_task.fragment.StudyTaskFragment;
import com.example.module_task.view.ResTaskDetailActivity;
import com.example.module_task.view.StudyTaskActivity;
import com.example.module_task.view.StudyTaskDetailActivityCopy;
import com.example.module_task.view.TaskRuleActivity;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task list ("/task/StudyTaskActivity", which the study tab and the push messages open): the
 * tasks to do, done and expired on three tabs, page by page; a task opens its detail screen by its
 * type; the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /** The task list of the signed-in child, opened through its route on the given tab. */
    static StudyTaskActivity openTaskList(int tab) {
        AppRun.laterRun("token-grade");
        ARouter.getInstance().build("/task/StudyTaskActivity").withInt("taskPosition", tab)
                .navigation(RuntimeEnvironment.getApplication());
        return AppRun.follow(StudyTaskActivity.class);
    }

    /** The list of the tab's fragment (0 to do, 1 done, 2 expired). */
    static RecyclerView list(StudyTaskActivity tasks, int tab) {
        int i = 0;
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyTaskFragment && i++ == tab) {
                return f.getView().findViewById(R.id.study_task_fg_rv);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.item_study_task_rv_title)).getText().toString();
    }

    @Test
    public void tabsListTasksByStatePageByPageAndOpenTheirDetail() {
        StudyTaskActivity tasks = openTaskList(0);
        RecyclerView todo = list(tasks, 0);
        // page 1: ten of the twelve tasks to do; the end of the list asks for page 2
        Wait.until("page 1", () -> todo.getAdapter() != null && todo.getAdapter().getItemCount() >= 10);
        assertEquals("背诵古诗《静夜思》", title(todo, 0));
        Wait.until("page 2", () -> {
            todo.scrollToPosition(todo.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return todo.getAdapter().getItemCount() >= 12;
        });
        assertTrue(title(todo, 11).startsWith("春天来了"));
        // the done and the expired tabs
        ViewPager tabs = tasks.findViewById(R.id.study_task_vp);
        tabs.setCurrentItem(1);
        Wait.until("done", () -> list(tasks, 1).getAdapter().getItemCount() >= 1);
        assertEquals("数学口算卡拍照", title(list(tasks, 1), 0));
        tabs.setCurrentItem(2);
        Wait.until("expired", () -> list(tasks, 2).getAdapter().getItemCount() >= 1);
        assertEquals("周末日记", title(list(tasks, 2), 0));

        tabs.setCurrentItem(0);
        // a teacher's task opens the task detail, a resource task the resource screen
        todo.scrollToPosition(0);
        HandInTest.pastThrottle();
        todo.getLayoutManager().findViewByPosition(0).performClick();
        StudyTaskDetailActivityCopy detail = AppRun.follow(StudyTaskDetailActivityCopy.class);
        assertEquals(101, detail.getIntent().getIntExtra("messageId", 0));
        todo.scrollToPosition(11);
        HandInTest.pastThrottle();
        todo.getLayoutManager().findViewByPosition(11).performClick();
        ResTaskDetailActivity resource = AppRun.follow(ResTaskDetailActivity.class);
        assertEquals(201, resource.getIntent().getIntExtra("messageId", 0));

        // the rules
        tasks.findViewById(R.id.layout_toolbar_right_btn).performClick();
        TaskRuleActivity rules = AppRun.follow(TaskRuleActivity.class);
        assertTrue(((TextView) rules.findViewById(R.id.task_rule_tv)).getText().toString().contains("作业规则"));
    }
}
