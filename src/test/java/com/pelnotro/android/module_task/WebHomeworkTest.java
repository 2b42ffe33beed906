package com.pelnotro.android.module_task;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.module_task.R;
import com.example.module_task.view.TaskHomeWorkActivity;
import com.example.module_task.view.TaskShowResultHtmlActivity;
import com.pelnotro.android.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web homework of a resource task (TaskHomeWorkActivity, opened by the Intent the resource
 * screen builds): the page's call with its result shows the result dialog, whose button opens
 * the result page ("/task/TaskShowResultHtmlActivity"); that page's call closes it. The pages'
 * script can't run here, so the test makes the calls that the pages make.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHomeworkTest {

    /** What the page registered under this name on the screen's web view. */
    static Object pageInterface(View root, String name) {
        WebView web = systemWebView(root);
        assertNotNull("no web view", web);
        Object js = shadowOf(web).getJavascriptInterface(name);
        assertNotNull("no interface " + name, js);
        return js;
    }

    private static WebView systemWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageResultShowsTheDialogWhichOpensTheResultPage() throws Exception {
        AppRun.laterRun("token-grade");
        String homework = StubServer.baseUrl().replace("app/api/", "") + "static/task/homework.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskHomeWorkActivity.class).putExtra("taskHomeworkUrl", homework);
        TaskHomeWorkActivity page = Robolectric.buildActivity(TaskHomeWorkActivity.class, intent).setup().get();
        assertEquals(homework, shadowOf(systemWebView(page.findViewById(R.id.task_home_web))).getLastLoadedUrl());

        // the page's call with the result (as homework.html makes it)
        String result = homework.replace("homework", "result");
        Object js = pageInterface(page.findViewById(R.id.task_home_web), "ZjxAndroidWebView");
        js.getClass().getMethod("getTaskHomeWorkPractice", String.class)
                .invoke(js, "{\"totalNum\":\"2\",\"rightNum\":\"2\",\"avgRate\":\"100\",\"url\":\"" + result + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("taskResultFragmentDialog");
        assertNotNull(dialog);
        View d = dialog.getDialog().getWindow().getDecorView();
        assertTrue(((TextView) d.findViewById(R.id.task_result_dialog_exercise_num)).getText().toString().contains("2"));

        // its button opens the result page, whose call closes it
        HandInTest.pastThrottle();
        d.findViewById(R.id.task_result_dialog_parsing_rtv).performClick();
        TaskShowResultHtmlActivity resultPage = AppRun.follow(TaskShowResultHtmlActivity.class);
        assertEquals(result, resultPage.getIntent().getStringExtra("taskShowResultUrl"));
        assertTrue(page.isFinishing());
        Object back = pageInterface(resultPage.findViewById(R.id.task_home_web), "ZjxAndroidWebView");
        java.lang.reflect.Method m = back.getClass().getMethod("backTaskDetailPage", String.class);
        m.setAccessible(true);
        m.invoke(back, "ok");
        assertTrue(resultPage.isFinishing());
    }
}
