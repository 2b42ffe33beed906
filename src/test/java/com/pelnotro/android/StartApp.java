/*
 * Drives one launch of the app under Robolectric with native graphics, so that drawing into a
 * Bitmap yields real pixels. It grants the start permissions, builds SplashActivity and taps the
 * permission dialog's button. It then waits on the skip control and advances the main looper clock
 * until the splash finishes. Finally it builds the Activity named by the Intent the splash
 * started, and it saves the window as a PNG at each of those three points.
 */
package com.pelnotro.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelnotro.android.module_main.R;
import com.pelnotro.android.module_main.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start run (README): boots the app's Application with the server stand-in, opens
 * SplashActivity, follows the app to the screen it goes to and writes a screenshot of each screen
 * to target/screens. Not one of the tests: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Granting these up front lets the app's permission checks succeed without system prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screenshot(splash, "1-splash");
        // getLatestDialog returns null if no dialog was shown, and this step then throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_dialog_btn).performClick();
        View skip = splash.findViewById(R.id.splash_skip_rll);
        Wait.until("the ad", () -> skip.getVisibility() == View.VISIBLE);
        screenshot(splash, "2-splash-ad");
        while (!splash.isFinishing()) {
            // Each pass moves the paused main looper one second on and runs whatever fell due; the
            // loop ends only once the splash is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        Wait.until("the next screen to settle", () -> true);
        screenshot(screen, "3-" + screen.getClass().getSimpleName());
        System.out.println("StartApp: SplashActivity went on to " + screen.getClass().getName()
                + "; screenshots in target/screens");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The cast is unchecked, and a missing class surfaces as IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a first draw starts cross-fades, which the second draw shows finished
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(new Canvas(bitmap));
        // A relative folder, resolved against the working directory; mkdirs just returns false
        // when the folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
