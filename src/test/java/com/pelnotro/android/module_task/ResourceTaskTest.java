/*
 * Robolectric tests of the resource-task screens, driven by tapping their own views.
 * openResourceTask calls AppRun.laterRun with the test token and starts ResTaskDetailActivity for
 * message 201 as type 0. videoStatus reads a video's play status out of the task JSON that
 * StubServer returns for 201, so the first test can see video 401 move from 0 to 2 once it has
 * played on the main looper. The second test opens the parent centre's homework page and calls the
 * page's registered getJsVideoPath by reflection, as the page script would. It then checks that
 * TaskVideoActivity plays the clip, stops at GSYVideoManager.DEFAULT_LENGTH and closes from its
 * back button.
 */
package com.pelnotro.android.module_task;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_task.R;
import com.example.module_task.view.ResTaskDetailActivity;
import com.example.module_task.view.ResTaskVideoActivity;
import com.example.module_task.view.ResTaskVideoListActivity;
import com.example.module_task.view.TaskVideoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_mine.view.ParentCenterActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A resource task (ResTaskDetailActivity, opened from the list by the Intent it builds): its
 * resources and who finished; a video of it played to its end reports it
 * (messageResource/finishMessageResourceVideo).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTaskTest {

    static ResTaskDetailActivity openResourceTask() {
        AppRun.laterRun("token-grade");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResTaskDetailActivity.class)
                .putExtra("messageId", 201).putExtra("type", 0);
        ResTaskDetailActivity task = Robolectric.buildActivity(ResTaskDetailActivity.class, intent).setup().get();
        // Only the adapter's presence is awaited; the count of three is asserted by the caller
        // once this returns.
        Wait.until("messageResource/getMessageTaskInfo", () -> ((RecyclerView) task.findViewById(R.id.res_task_detail_rv)).getAdapter() != null);
        return task;
    }

    /**
     * Re-parses StubServer.task(201) on every call, so it reflects the status as it is now. It
     * searches only the "videos" array of the first resource and returns -1 when no entry has the
     * id, so a missing video fails the equality checks against 0 or 2 instead of throwing.
     */
    static int videoStatus(int chapterVideoId) {
        JsonObject t = JsonParser.parseString(StubServer.task(201)).getAsJsonObject();
        for (com.google.gson.JsonElement v : t.getAsJsonArray("resources").get(0).getAsJsonObject().getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("chapterVideoId").getAsInt() == chapterVideoId) {
                return v.getAsJsonObject().get("videoPlayStatus").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void showsResourcesAndWhoFinishedAndAVideoPlayedToItsEndIsReported() {
        ResTaskDetailActivity task = openResourceTask();
        assertEquals("春天来了（资源任务）", ((TextView) task.findViewById(R.id.res_task_detail_title)).getText().toString());
        RecyclerView resources = task.findViewById(R.id.res_task_detail_rv);
        // Three resources are shown; the one at position 0 is the one that leads to the video list
        // below.
        assertEquals(3, resources.getAdapter().getItemCount());
        RecyclerView finished = task.findViewById(R.id.res_task_detail_class_rv);
        // The list of who finished has its own wait, with a lower bound, because it is filled by a
        // second request after the resource list.
        Wait.until("messageResource/getFinishMessageTaskInfo", () -> finished.getAdapter() != null && finished.getAdapter().getItemCount() >= 2);

        // the videos: the list, then the first played to its end
        HandInTest.pastThrottle();
        // findViewByPosition gives null for a row that is not laid out; row 0 is laid out because
        // setup has already run.
        resources.getLayoutManager().findViewByPosition(0).performClick();
        ResTaskVideoListActivity list = AppRun.follow(ResTaskVideoListActivity.class);
        RecyclerView videos = list.findViewById(R.id.res_task_video_list_rv);
        Wait.until("messageResource/getTaskVideoResource", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        HandInTest.pastThrottle();
        videos.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_res_task_video_cover).performClick();
        ResTaskVideoActivity video = AppRun.follow(ResTaskVideoActivity.class);
        // Status 0 before playing; video 402 is checked at the end to show that only the played
        // video changed.
        assertEquals(0, videoStatus(401));
        // Twelve seconds on the app's clock carry the player past the clip's end. The report to
        // the server follows from that, so the status is waited for rather than asserted at once;
        // 2 is the value it must reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Wait.until("messageResource/finishMessageResourceVideo", () -> videoStatus(401) == 2);
        assertEquals(0, videoStatus(402));
    }

    /**
     * "/task/TaskVideoActivity" as the parent centre's page opens it (its call with a video): the
     * video plays to its end (the screen reports nothing); its back button closes it.
     */
    @Test
    public void theParentPagesVideoOpensTaskVideoActivityWhichPlaysItToItsEnd() throws Exception {
        AppRun.laterRun("token-grade");
        // Removing the "app/api/" part of the API base URL leaves the server root, under which the
        // static homework page and the clip are served.
        String root = StubServer.baseUrl().replace("app/api/", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentCenterActivity.class).putExtra("parentUrl", root + "static/task/homework.html");
        ParentCenterActivity parent = Robolectric.buildActivity(ParentCenterActivity.class, intent).setup().get();
        // The interface is looked up from the decor view, so the web view is found wherever it
        // sits in the page's layout.
        Object js = WebHomeworkTest.pageInterface(parent.getWindow().getDecorView(), "ZjxAndroidWebView");
        java.lang.reflect.Method m = js.getClass().getMethod("getJsVideoPath", String.class);
        // getMethod finds only public methods; setAccessible still lets invoke run if the class
        // that declares it is not public.
        m.setAccessible(true);
        // The argument is the JSON shape the page passes: the clip's URL and an empty cover image.
        m.invoke(js, "{\"videoSrc\":\"" + root + "static/task/v1.mp4\",\"coverImg\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TaskVideoActivity video = AppRun.follow(TaskVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GSYVideoManager.instance().isPlaying());
        // Idling 500 ms past DEFAULT_LENGTH runs the clip beyond its end, so the player has
        // stopped and its position is pinned at the full length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GSYVideoManager.DEFAULT_LENGTH + 500));
        assertFalse(GSYVideoManager.instance().isPlaying());
        assertEquals(GSYVideoManager.DEFAULT_LENGTH, GSYVideoManager.instance().getCurrentPosition());
        // The screen has reported nothing, so closing it is the last thing the test checks.
        video.getVideoPlayer().getBackButton().performClick();
        assertTrue(video.isFinishing());
    }
}
