package com.pelnotro.android.module_task;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_task.R;
import com.example.module_task.view.ResTaskFollowDetailActivity;
import com.example.module_task.view.ResTaskFollowReportActivity;
import com.example.module_task.view.TaskAssessmentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The read-aloud test of a resource task (TaskAssessmentActivity, opened by the Intent the
 * resource screen builds): each sentence recorded and committed (messageResource/commitDraft)
 * with the score the server measures; the report then opens, its details locked for the unpaid
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    static JsonArray parts() {
        JsonObject t = JsonParser.parseString(StubServer.task(201)).getAsJsonObject();
        return t.getAsJsonArray("resources").get(2).getAsJsonObject().getAsJsonArray("parts");
    }

    /** Past the buttons' throttles on real time only, so the take keeps its length on the app's clock. */
    static void realPause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Records a take of about this many seconds of the app's clock (after the countdown, if one shows), then commits it. */
    static void readSentence(TaskAssessmentActivity test, int seconds, boolean countdown) {
        HandInTest.pastThrottle();
        test.findViewById(R.id.task_assessment_recording_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (countdown) {
            // the countdown's dialog was shown; recording follows it
            assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timer_tv));
        }
        Wait.until("the countdown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return test.getSupportFragmentManager().findFragmentByTag("timer") == null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        realPause();
        test.findViewById(R.id.item_study_test_recording_cl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HandInTest.pastThrottle();
        test.findViewById(R.id.task_assessment_next_ll).performClick();
    }

    @Test
    public void eachSentenceIsRecordedAndScoredThenTheReportOpensLocked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRun.laterRun("token-grade");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAssessmentActivity.class).putExtra("messageId", 201);
        TaskAssessmentActivity test = Robolectric.buildActivity(TaskAssessmentActivity.class, intent).setup().get();
        RecyclerView sentences = test.findViewById(R.id.task_assessment_rv);
        Wait.until("messageResource/chapterDubPartListByMessageResource", () -> sentences.getAdapter() != null
                && sentences.getAdapter().getItemCount() == 2);

        // the first sentence (2 s long) read for 2 s after the countdown; the second cut short at 1 s
        readSentence(test, 2, true);
        Wait.until("the first take scored", () -> parts().get(0).getAsJsonObject().has("score"));
        readSentence(test, 1, false);
        Wait.until("the second take scored", () -> parts().get(1).getAsJsonObject().has("score"));
        int first = parts().get(0).getAsJsonObject().get("score").getAsInt();
        int second = parts().get(1).getAsJsonObject().get("score").getAsInt();
        assertTrue("a whole take scores more than a short one: " + first + " > " + second, first > second);
        assertTrue(parts().get(1).getAsJsonObject().get("user_audio_url").getAsString().contains("/static/"));

        // the last one opens the report; its details are for paid users
        ResTaskFollowReportActivity report = AppRun.follow(ResTaskFollowReportActivity.class);
        Wait.until("messageResource/dubReport", () -> ((TextView) report.findViewById(R.id.res_task_follow_report_detail_btn))
                .getText().toString().equals("开通会员查看详细报告"));
        assertEquals(201, report.getIntent().getIntExtra("messageId", 0));

        // opened again once every sentence is scored, it stands on the last: a new take replaces that one's, and the report opens
        TaskAssessmentActivity again = Robolectric.buildActivity(TaskAssessmentActivity.class, intent).setup().get();
        Wait.until("the scored sentences", () -> ((TextView) again.findViewById(R.id.task_assessment_next)).getText().toString().equals("结束录音"));
        readSentence(again, 2, false);
        Wait.until("the last take scored again", () -> parts().get(1).getAsJsonObject().get("score").getAsInt() != second);
        assertEquals(first, parts().get(0).getAsJsonObject().get("score").getAsInt());
        AppRun.follow(ResTaskFollowReportActivity.class);

        // a paid user's report opens each sentence with its score
        StubServer.setReportVip("token-grade", true);
        ResTaskFollowReportActivity paid = Robolectric.buildActivity(ResTaskFollowReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResTaskFollowReportActivity.class).putExtra("messageId", 201)).setup().get();
        Wait.until("the paid report", () -> ((TextView) paid.findViewById(R.id.res_task_follow_report_detail_btn))
                .getText().toString().equals("点击查看详情"));
        HandInTest.pastThrottle();
        paid.findViewById(R.id.res_task_follow_report_detail_btn).performClick();
        ResTaskFollowDetailActivity detail = AppRun.follow(ResTaskFollowDetailActivity.class);
        RecyclerView each = detail.findViewById(R.id.res_task_follow_detail_all_rv);
        Wait.until("messageResource/dubPartList", () -> each.getAdapter() != null && each.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(first), ((TextView) each.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.item_res_task_follow_detail_score)).getText().toString());
    }
}
