/*
 * Tests correcting a handed-in task whose photos the teacher marked. openCorrection signs in, sets
 * the stored user's nickname and routes to the detail of task 120, then taps its bottom button
 * once it reads 订正任务 to reach RevisedActivity. replaceFromGallery taps a photo slot, picks the
 * gallery option and answers the ACTION_PICK intent with a PNG made by HandInTest.photo. save taps
 * save and waits for StubServer's work on task 120 to hold one handleList entry, then returns that
 * entry's imgList.
 */
package com.pelnotro.android.module_task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_task.R;
import com.example.module_task.view.RevisedActivity;
import com.example.module_task.view.StudyTaskDetailActivityCopy;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Correcting a handed-in task whose photos the teacher marked (RevisedActivity, from the task's
 * detail): a new photo for a marked mistake goes to parentTask/fixTask and shows as a correction.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectTest {

    @Test
    public void aNewPhotoForAMarkedMistakeIsSentAsACorrection() throws IOException {
        RevisedActivity revised = openCorrection();

        // the handed-in photos, each with its number; the first gets a new photo from the gallery
        RecyclerView photos = revised.findViewById(R.id.revised_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Task 120 was handed in with two photos, so the list shows two slots.
        assertEquals(2, photos.getAdapter().getItemCount());
        replaceFromGallery(revised, 0, "fixed.png");

        JsonArray imgs = save(revised);
        assertEquals(1, imgs.size());
        // Slot 0 is sent with mark 1, the photo's number counted from 1.
        assertEquals(1, imgs.get(0).getAsJsonObject().get("mark").getAsInt());
        // The picture is sent as the server's own url, not as the device path of the picked file.
        assertTrue(imgs.get(0).getAsJsonObject().get("imgUrl").getAsString().contains("/static/"));
        // The screen finishes only after the fixTask reply arrives, so this is polled.
        Wait.until("the screen closes", revised::isFinishing);
        assertEquals(RevisedActivity.RESULT_SAVED, shadowOf(revised).getResultCode());
    }

    @Test
    public void aPhotoReplacedTwiceIsSentOnceWithItsMark() throws IOException {
        RevisedActivity revised = openCorrection();
        shadowOf(Looper.getMainLooper()).idle();
        replaceFromGallery(revised, 0, "fixed1.png");
        // Replacing the same slot a second time replaces the first pick, so one image is still
        // sent, as the asserts below check.
        replaceFromGallery(revised, 0, "fixed2.png");

        JsonArray imgs = save(revised);
        assertEquals(1, imgs.size());
        assertEquals(1, imgs.get(0).getAsJsonObject().get("mark").getAsInt());
    }

    private static RevisedActivity openCorrection() {
        // Granted up front so no permission request stands between a tap and the camera or gallery
        // choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.laterRun("token-grade");
        // the signed-in child's row holds the nickname, as the login stores it
        UserBean me = AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll().get(0);
        me.setNickname("小明");
        AppDataManager.getInstance().getDatabase().getUserBeanDao().update(me);
        // the handed-in task, from the "done" tab
        ARouter.getInstance().build("/task/StudyTaskDetailActivityCopy").withInt("messageId", 120).withInt("type", 1)
                .navigation(RuntimeEnvironment.getApplication());
        StudyTaskDetailActivityCopy detail = AppRun.follow(StudyTaskDetailActivityCopy.class);
        // The button reads 订正任务 only once the detail from parentTask/taskDetail has loaded.
        Wait.until("parentTask/taskDetail", () -> TaskDetailTest.text(detail, R.id.task_detail_bottom_btn).equals("订正任务"));
        HandInTest.pastThrottle();
        detail.findViewById(R.id.task_detail_bottom_btn).performClick();
        return AppRun.follow(RevisedActivity.class);
    }

    /** The photo in the given slot is tapped and replaced by a picture picked from the gallery. */
    private static void replaceFromGallery(RevisedActivity revised, int slot, String name) throws IOException {
        RecyclerView photos = revised.findViewById(R.id.revised_rv);
        // findViewByPosition gives null for a slot not laid out, so callers idle the main looper
        // before this.
        photos.getLayoutManager().findViewByPosition(slot).findViewById(R.id.item_revised_default_layout).performClick();
        HandInTest.choose(revised.getString(R.string.take_photo_from_select_text));
        Intent pick = shadowOf(revised).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String fixed = HandInTest.photo(name);
        shadowOf(revised).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(fixed))));
    }

    /** Saves the correction and answers the pictures that parentTask/fixTask stored. */
    private static JsonArray save(RevisedActivity revised) {
        // Resets the click throttles so the save tap is not dropped.
        HandInTest.pastThrottle();
        // Reads the activity's private "nickname" field; saving before it is set would send
        // without it.
        Wait.until("the nickname, read from the user", () -> AppRun.field(revised, "nickname") != null);
        revised.findViewById(R.id.revised_save_btn).performClick();
        // Exactly one handleList entry: one save, whatever the number of replacements.
        Wait.until("parentTask/fixTask", () -> HandInTest.work(120).getAsJsonArray("handleList").size() == 1);
        JsonObject w = HandInTest.work(120);
        // After the correction is saved, the task's fixing flag is back at 0.
        assertEquals(0, w.get("fixing").getAsInt());
        return w.getAsJsonArray("handleList").get(0).getAsJsonObject().getAsJsonArray("imgList");
    }
}
