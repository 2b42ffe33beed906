package com.pelnotro.android.module_task;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_task.R;
import com.example.module_task.photo.PhotoPickerCustomActivity;
import com.example.module_task.view.StudyTaskDetailActivityCopy;
import com.example.module_task.view.SubmitNewTaskActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.utils.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import photopicker.PhotoPickerActivity;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Handing in a teacher's task from its detail (SubmitNewTaskActivity): the text and the photos
 * picked through the photo picker (previewed, one removed) and a voice take go to parentTask/commitTask; the task
 * then shows as handed in. An empty hand-in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HandInTest {

    static JsonObject work(int messageId) {
        return JsonParser.parseString(StubServer.task(messageId)).getAsJsonObject().getAsJsonObject("work");
    }

    /** A small picture on the device, as the gallery holds it. */
    static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF4A90E2);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Taps the item of the latest selection dialog that has this text. */
    static void choose(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button b = find(dialog.getWindow().getDecorView(), item);
        assertNotNull("no item " + item, b);
        b.performClick();
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Past the taps' throttles: ClickGuard's (on the app's clock, which starts again with each test
     * while ClickGuard keeps the last tap of an earlier one) and RxView's throttleFirst (real time).
     */
    static void pastThrottle() {
        try {
            java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void textAndPickedPhotosAreHandedInAndTheTaskShowsAsHandedIn() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StudyTaskDetailActivityCopy detail = TaskDetailTest.openDetail(101);
        pastThrottle();
        detail.findViewById(R.id.task_detail_bottom_btn).performClick();
        SubmitNewTaskActivity submit = AppRun.follow(SubmitNewTaskActivity.class);

        // an empty hand-in is refused
        pastThrottle();
        submit.findViewById(R.id.layout_toolbar_right_text).performClick();
        assertEquals(submit.getString(R.string.please_input_content_text), ShadowToast.getTextOfLatestToast());
        assertFalse(work(101).get("handed").getAsBoolean());

        // photos from the picker: the Intent the screen builds, answered with two pictures
        ((EditText) submit.findViewById(R.id.submit_new_task_edit)).setText("床前明月光，疑是地上霜。");
        pastThrottle();
        submit.findViewById(R.id.submit_new_task_add_picture).performClick();
        choose(submit.getString(R.string.take_photo_from_select_text));
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerCustomActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a.png"));
        picked.add(photo("b.png"));
        picked.add(photo("c.png"));
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        RecyclerView photos = submit.findViewById(R.id.submit_new_task_photos_rv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, photos.getAdapter().getItemCount());

        // one previewed full size, one removed
        photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_submit_new_task_img).performClick();
        Intent preview = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), preview.getComponent().getClassName());
        photos.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_submit_new_task_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos.getAdapter().getItemCount());

        // a voice take: recorded in the dialog, stopped, played back, kept with "complete"
        // (the device's player reads the take as 2 s long)
        ShadowMediaPlayer.setMediaInfoProvider(take -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        pastThrottle();
        submit.findViewById(R.id.submit_new_task_record_voice).performClick();
        View voice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        voice.findViewById(R.id.dialog_submit_new_task_record_voice).performClick();
        pastThrottle();
        pastThrottle(); // about 2 s of the app's clock
        voice.findViewById(R.id.dialog_submit_new_task_record_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the take plays back once by itself
        assertEquals(View.VISIBLE, voice.findViewById(R.id.dialog_submit_new_task_complete).getVisibility());
        voice.findViewById(R.id.dialog_submit_new_task_complete).performClick();
        assertEquals("2”", TaskDetailTest.text(submit.getWindow().getDecorView(), R.id.submit_new_task_record_show_voice_time));

        pastThrottle();
        submit.findViewById(R.id.layout_toolbar_right_text).performClick();
        Wait.until("parentTask/commitTask", () -> work(101).get("handed").getAsBoolean());
        JsonObject w = work(101);
        assertEquals("床前明月光，疑是地上霜。", w.get("content").getAsString());
        assertTrue(w.has("img2"));
        assertFalse(w.has("img3"));
        // the voice file as recorded (its length in seconds) reached the server
        File[] takes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Record").listFiles();
        File got = new File(takes[0].getParentFile().getParentFile(), "got.mp3");
        try (java.io.InputStream in = new java.net.URL(w.get("audio_url").getAsString()).openStream()) {
            java.nio.file.Files.copy(in, got.toPath());
        }
        assertArrayEquals(java.nio.file.Files.readAllBytes(takes[0].toPath()), java.nio.file.Files.readAllBytes(got.toPath()));
        assertEquals(2, w.get("audio_length").getAsInt());
        Wait.until("the screen closes", submit::isFinishing);
        assertEquals(SubmitNewTaskActivity.RESULT_SAVED, shadowOf(submit).getResultCode());

        // the task shows as handed in: my work with its text, no button to start it again
        shadowOf(detail).receiveResult(shadowOf(detail).peekNextStartedActivityForResult() == null
                ? new Intent(detail, SubmitNewTaskActivity.class) : shadowOf(detail).getNextStartedActivityForResult().intent,
                SubmitNewTaskActivity.RESULT_SAVED, null);
        Wait.until("the detail again", () -> detail.findViewById(R.id.task_detail_bottom_btn).getVisibility() == View.GONE
                && TaskDetailTest.text(detail, R.id.task_detail_completion).startsWith("13/"));
    }
}
